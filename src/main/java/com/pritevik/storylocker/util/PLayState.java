/*
 * Nests the State enum, whose constants NULL, PAUSE, PLAYER, PREPARE and STOP name playback
 * states.
 */
package com.pritevik.storylocker.util;

public class PLayState {
	public enum State{
		NULL, PAUSE, PLAYER, PREPARE, STOP
	}
}
