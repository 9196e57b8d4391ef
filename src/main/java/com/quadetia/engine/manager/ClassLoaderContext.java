/*
 * Context wrapper that reports EngineManager's class loader instead of the wrapped context's;
 * EngineContext returns it as its application context.
 */
package com.quadetia.engine.manager;

import android.content.Context;
import android.content.ContextWrapper;

final class ClassLoaderContext extends ContextWrapper{
	   public ClassLoaderContext(EngineManager engine, Context base) {
	       super(base);
	   }

	   @Override
	   public final ClassLoader getClassLoader() {
	       return EngineManager.class.getClassLoader();
	   }
	}
