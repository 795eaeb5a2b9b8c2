/*
 * Runtime-retained annotation that DeviceDescription.handleCommand reads to turn a proxy method
 * into a device command.
 */
package com.galdetix.core.project.proxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Command {
    String name();

    boolean async() default true;

    String responseField() default "";

    Class responseType() default Void.class;
}
