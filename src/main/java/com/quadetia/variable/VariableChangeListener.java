package com.quadetia.variable;

/**
 * 渲染器的变量变化时回调
 */
public interface VariableChangeListener {
    void onVariableChanged(String name, String value);
}
