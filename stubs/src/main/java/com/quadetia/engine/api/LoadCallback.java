package com.quadetia.engine.api;

/**
 * Stand-in for the theme engine's renderer (not rebuilt): callback of an asynchronous image load.
 */
public interface LoadCallback {
}
