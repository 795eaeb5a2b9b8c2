/*
 * Holds a single name and value pair of strings as public fields.
 */
package com.galdetix.api.project.data.user;

public class Preference {
    public String name;
    public String value;
}
