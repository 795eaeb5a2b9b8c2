/*
 * Holds a category's number and name, filled from JSON keys of the same names.
 */
package com.galdetix.api.project.data.tuner;

public class XmCategory {

    public int    number;
    public String name;

}
