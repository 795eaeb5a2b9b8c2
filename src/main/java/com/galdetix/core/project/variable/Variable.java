/*
 * Holds one variable reading in final fields: id, variable name, type label, typed value, and
 * display and room names. The four-argument constructor fills both names with empty strings.
 */
package com.galdetix.core.project.variable;

public final class Variable<T> {
    /**
     * Labels used in the type field.
     */
    public static final String TYPE_STRING = "String";
    public static final String TYPE_BOOLEAN = "Boolean";
    public static final String TYPE_NUMBER = "Number";

    public final long id;
    public final String varName;
    public final String type;
    public final T value;

    public final String name;
    public final String roomName;

    public Variable(long id, String varName, String type, T value) {
        this(id, varName, type, value, "", "");
    }

    public Variable(long id, String varName, String type, T value, String name, String roomName) {
        this.id = id;
        this.varName = varName;
        this.type = type;
        this.value = value;
        this.name = name;
        this.roomName = roomName;
    }
}
