package com.quadetia.screen;

/**
 * Stand-in for the theme engine's renderer (not rebuilt): an overlay layer of a theme. The
 * stand-in renderer has none.
 */
public interface OverlayView {
}
