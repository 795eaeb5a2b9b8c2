/*
 * Runtime retention keeps this name-carrying annotation readable through reflection.
 */
package com.galdetix.core.project.proxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Param {
    String value();
}
