/*
 * Static guards that each throw their own exception type: NullPointerException for nulls,
 * IllegalArgumentException for arguments and IllegalStateException for state.
 */
package com.galdetix.util;

/**
 * Argument and state checks that throw at once, returning the checked value where there is one.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T notNull(T value) {
        return notNull(value, "value == null");
    }

    public static <T> T notNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static String notBlank(String value) {
        // Whitespace alone counts as blank, so "  " throws while " a " passes and comes back
        // untrimmed. Null throws IllegalArgumentException here, not NullPointerException.
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException("value is blank");
        }
        return value;
    }

    public static void checkArg(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static long checkGreaterThan(long value, long bound) {
        // The bound is strict: checkGreaterThan(5, 5) throws with "5 is not greater than 5", while
        // 6 passes.
        if (value <= bound) {
            throw new IllegalArgumentException(value + " is not greater than " + bound);
        }
        return value;
    }

    public static long withinRange(long value, long min, long max, String message) {
        // Both ends are inclusive: with min 1 and max 10, the values 1 and 10 pass while 0 and 11
        // throw.
        if (value < min || value > max) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}
