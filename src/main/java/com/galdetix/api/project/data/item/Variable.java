/*
 * Immutable record of one variable, with its ids, names, type, room name, and value and hidden
 * held as ints.
 */
package com.galdetix.api.project.data.item;

public final class Variable {
    public final int id;
    public final String varName;
    public final String type;
    /**
     * An int rather than a boolean; the shown code gives no meaning to its values.
     */
    public final int hidden;
    public final int value;
    public final String name;
    public final String roomName;

    public Variable(int id, String varName, String type, int hidden, int value, String name, String roomName) {
        this.id = id;
        this.varName = varName;
        this.type = type;
        this.hidden = hidden;
        this.value = value;
        this.name = name;
        this.roomName = roomName;
    }
}
