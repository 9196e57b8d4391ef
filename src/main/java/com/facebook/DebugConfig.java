/*
 * Declares an empty final class with no fields or methods.
 */
package com.facebook;

public final class DebugConfig {
}
