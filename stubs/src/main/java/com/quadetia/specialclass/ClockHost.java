package com.quadetia.specialclass;

import com.quadetia.variable.VariableChangeListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the theme engine's renderer (not rebuilt): the host of a clock plug-in, with the
 * theme's resource path and its variables (setVariable plays the renderer's clock).
 */
public class ClockHost {
    public final ScreenContext screenContext;
    public int digitWidth;
    public int digitHeight;

    public ClockHost(String resourcePath, float bitmapConfig) {
        screenContext = new ScreenContext(resourcePath, bitmapConfig);
    }

    public static class ScreenContext {
        public final String resourcePath;
        public final float bitmapConfig;
        public final Variables variables = new Variables();
        private final HashMap<String, ArrayList<VariableChangeListener>> listeners = new HashMap<String, ArrayList<VariableChangeListener>>();

        ScreenContext(String resourcePath, float bitmapConfig) {
            this.resourcePath = resourcePath;
            this.bitmapConfig = bitmapConfig;
        }

        public void registerVariableListener(String name, VariableChangeListener listener) {
            if (!listeners.containsKey(name)) {
                listeners.put(name, new ArrayList<VariableChangeListener>());
            }
            listeners.get(name).add(listener);
        }

        public void setVariable(String name, String value) {
            variables.values.put(name, value);
            if (listeners.containsKey(name)) {
                for (VariableChangeListener listener : listeners.get(name)) {
                    listener.onVariableChanged(name, value);
                }
            }
        }
    }

    public static class Variables {
        final HashMap<String, String> values = new HashMap<String, String>();

        public String getString(String name) {
            return values.get(name);
        }
    }
}
