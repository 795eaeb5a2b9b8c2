package com.galdetix.core.project.proxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Must stay RUNTIME, or reflection cannot see these values at call time.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface VariableMethod {

    /**
     * Optional. The standard VariableMethod is to read from the standard variable updates observable.
     * Set this field to true to read from the dataToUi observable instead.
     */
    boolean dataToUi() default false;

    /**
     * The name of the variable to subscribe for changes to.
     */
    String value();


    /**
     * The class type of the variable.
     */
    Class type();

    /**
     * Optional. If true the resulting observable will map the variable returned to value.
     */
    boolean unwrap() default false;
}
