/*
 * Callback that CarouselManager invokes when the carousel alarm broadcast arrives.
 */
package com.pritevik.storylocker.carousel;

public interface CarouselListener {
	void onAlarm();
}
