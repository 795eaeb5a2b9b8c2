/*
 * Computes a proxied method's return value from the method, its item and the call arguments.
 */
package com.galdetix.core.project.proxy;

import com.galdetix.core.project.Item;

import java.lang.reflect.Method;

public interface PropertyMethodHandler {
    Object getProperty(Method method, Item item, Object[] params);
}
