/*
 * Wraps a context so that both it and its application context report EngineManager's class loader.
 * The application context is a ClassLoaderContext over the base's real application context, or
 * over the base itself when that is null.
 */
package com.quadetia.engine.manager;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context Wrapper class for EngineManager.
 */
public final class EngineContext extends ContextWrapper {
    private ClassLoaderContext loaderContext;

    public EngineContext(EngineManager engine, Context base) {
        super(base);
        Context applicationContext = base.getApplicationContext();
        loaderContext = new ClassLoaderContext(engine, applicationContext != null? applicationContext:base);
    }

    @Override
    public final ClassLoader getClassLoader() {
        return EngineManager.class.getClassLoader();
    }

    @Override
    public final Context getApplicationContext() {
        return loaderContext;
    }
}
