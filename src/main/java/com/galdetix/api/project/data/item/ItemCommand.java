/*
 * Immutable command with a name, an async flag and named parameters, assembled through the fluent
 * Builder. build checks the name and hands back a Builder for more settings, while create returns
 * a finished command with no parameters and async true. The response field is transient, so Java
 * serialization and Gson by default leave it out.
 */
package com.galdetix.api.project.data.item;

import com.galdetix.util.Preconditions;

import java.util.HashMap;
import java.util.Map;

public class ItemCommand {
    public static Builder build(String command) {
        return new Builder(Preconditions.notBlank(command));
    }

    /**
     * Unlike build, this does not check the name, so a blank name passes through.
     */
    public static ItemCommand create(String command) {
        return new Builder(command).create();
    }

    public final String command;
    public final boolean async;
    /**
     * Holds the Builder's own map, not a copy, so params added to the same Builder after create
     * also show up here.
     */
    public final Map<String, Object> tParams;

    public transient ItemCommandResponse response;

    private ItemCommand(String command, boolean async, Map<String, Object> tParams) {
        this.command = command;
        this.async = async;
        this.tParams = tParams;
    }

    public static final class Builder {
        private final String command;
        private final Map<String, Object> params;
        /**
         * Defaults to true; BulkCommand, by contrast, always carries false.
         */
        private boolean async = true;

        public Builder(String command) {
            this.command = command;
            this.params = new HashMap<>();
        }

        public Builder async(boolean async) {
            this.async = async;
            return this;
        }

        /**
         * Each overload rejects a blank name, and primitive values are boxed. A repeated name
         * replaces the earlier value, because params is a HashMap.
         */
        public Builder param(String name, String value) {
            params.put(Preconditions.notBlank(name), value);
            return this;
        }

        public Builder param(String name, boolean value) {
            params.put(Preconditions.notBlank(name), value);
            return this;
        }

        public Builder param(String name, int value) {
            params.put(Preconditions.notBlank(name), value);
            return this;
        }

        public Builder param(String name, float value) {
            params.put(Preconditions.notBlank(name), value);
            return this;
        }

        public Builder param(String name, long value) {
            params.put(Preconditions.notBlank(name), value);
            return this;
        }

        public Builder param(String name, Object value) {
            params.put(Preconditions.notBlank(name), value);
            return this;
        }

        public ItemCommand create() {
            return new ItemCommand(command, async, params);
        }
    }

    @Override
    public String toString() {
        return "Command{" +
                "command='" + command + '\'' +
                ", async=" + async +
                ", tParams=" + tParams +
                '}';
    }
}
