/*
 * Collects fragment arguments into one Android Bundle through chained value calls, then either
 * returns that Bundle with create or passes it to a Fragment with into. create returns the
 * builder's own Bundle, not a copy.
 */
package com.galdetix.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class ArgumentsBuilder {
    private final Bundle args = new Bundle();

    public static ArgumentsBuilder builder() {
        return new ArgumentsBuilder();
    }

    /**
     * Each value overload stores the value with the matching Bundle put method and returns this
     * for chaining, so putting the same key again replaces the earlier value.
     */
    public ArgumentsBuilder value(String key, int value) {
        args.putInt(key, value);
        return this;
    }

    public ArgumentsBuilder value(String key, String value) {
        args.putString(key, value);
        return this;
    }

    public ArgumentsBuilder value(String key, long value) {
        args.putLong(key, value);
        return this;
    }

    public ArgumentsBuilder value(String key, float value) {
        args.putFloat(key, value);
        return this;
    }

    public ArgumentsBuilder value(String key, boolean value) {
        args.putBoolean(key, value);
        return this;
    }

    public Bundle create() {
        return args;
    }

    public void into(Fragment frag) {
        frag.setArguments(args);
    }
}
