/*
 * Reads public static fields from another package's generated BuildConfig class by reflection, so
 * a value can be looked up by package name at run time. Lookup failures are logged as warnings and
 * turned into a fallback result instead of being thrown to the caller.
 */
package com.galdetix.app.util;

import android.util.Log;

import java.lang.reflect.Field;

public final class BuildConfigUtil {

    private static final String TAG = "BuildConfigUtil";

    private BuildConfigUtil() {

    }

    /**
     * Returns the field's String value, or null when the class or field cannot be found or the
     * field is not accessible.
     */
    public static String getStringValue(String packageName, String fieldName) {
        try {
            // The class name is the package name plus ".BuildConfig", so "com.example" looks up
            // com.example.BuildConfig.
            Class<?> clazz = Class.forName(packageName + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            return (String) field.get(null);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "Unable to find BuildConfig for package: " + packageName);
        } catch (NoSuchFieldException e) {
            Log.w(TAG, "BuildConfig does not contain field: " + fieldName);
        } catch (IllegalAccessException e) {
            Log.w(TAG, "BuildConfig field is not public: " + fieldName);
        }
        return null;
    }

    /**
     * Same lookup as getStringValue, but the value is unboxed to int and defaultValue is returned
     * on any of the three caught failures.
     */
    public static int getIntValue(String packageName, String fieldName, int defaultValue) {
        try {
            Class<?> clazz = Class.forName(packageName + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            return (int) field.get(null);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "Unable to find BuildConfig for package: " + packageName);
        } catch (NoSuchFieldException e) {
            Log.w(TAG, "BuildConfig does not contain field: " + fieldName);
        } catch (IllegalAccessException e) {
            Log.w(TAG, "BuildConfig field is not public: " + fieldName);
        }
        return defaultValue;
    }
}
