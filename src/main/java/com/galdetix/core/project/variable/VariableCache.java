/*
 * Declares a typed value store keyed by device id plus variable name: callers write with the put
 * overload matching the value's type and read back with the matching typed getter.
 */
package com.galdetix.core.project.variable;

public interface VariableCache {
    int getInt(int deviceId, String variableName);

    boolean getBoolean(int deviceId, String varType);

    float getFloat(int deviceId, String varType);

    double getDouble(int deviceId, String varType);

    long getLong(int deviceId, String varType);

    String getString(int deviceId, String varType);

    void put(int deviceId, String variableName, boolean value);

    void put(int deviceId, String variableName, float value);

    void put(int deviceId, String variableName, double value);

    void put(int deviceId, String variableName, long value);

    void put(int deviceId, String variableName, String value);

    void put(int deviceId, String variableName, int value);

    /**
     * Primitive getters cannot return null, so this check is how callers can detect an absent
     * entry.
     */
    boolean hasValue(int deviceId, String variableName);
}
