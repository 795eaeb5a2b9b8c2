/*
 * Builds a JSON filter string for the item broker by appending clauses to a single StringBuilder.
 * Each clause is written as an object followed by a comma. and() and or() open a "$and" or "$or"
 * group and count it in arrayCount, endAndOr closes the innermost group, and create strips the
 * last comma, closes any groups still open and freezes the builder. The static eq and in shortcuts
 * produce a one-clause query. For example, buildAnd().eq("a","x").eq("b",2).create() gives
 * {"$and":[{"a":"x"},{"b":2}]}.
 */
package com.galdetix.api.project;

/**
 * Defines a very specific format used by the item broker service to query items.
 */
@SuppressWarnings("unused")
public class BrokerQuery {

    /**
     * The finished filter text, returned as is by toString.
     */
    private final String filter;
    /**
     * Only Builder.create makes instances, so filter always comes from a finished builder.
     */
    private BrokerQuery(String filter) {
        this.filter = filter;
    }

    public static Builder buildAnd() {
        return new Builder().and();
    }

    public static Builder buildOr() {
        return new Builder().or();
    }

    public static BrokerQuery eq(String attribute, String value) {
        return new Builder().eq(attribute, value).create();
    }

    public static BrokerQuery eq(String attribute, int value) {
        return new Builder().eq(attribute, value).create();
    }

    public static BrokerQuery eq(String attribute, boolean value) {
        return new Builder().eq(attribute, value).create();
    }

    public static BrokerQuery in(String attribute, String[] values) {
        return new Builder().in(attribute, values).create();
    }

    public static BrokerQuery in(String attribute, int[] values) {
        return new Builder().in(attribute, values).create();
    }

    public static BrokerQuery in(String attribute, long[] values) {
        return new Builder().in(attribute, values).create();
    }

    public String toString() {
        return filter;
    }

    public static class Builder {
        @SuppressWarnings("FieldCanBeLocal")
        private final StringBuilder stringBuilder = new StringBuilder();

        /**
         * Number of "$and"/"$or" groups opened and not yet closed with endAndOr.
         */
        private int arrayCount;
        /**
         * Set by create; from then on, any call that checks it throws.
         */
        private boolean finalized;

        private Builder() {}

        public Builder eq(String attribute, String value) {
            checkFinalized();
            stringBuilder.append("{")
                    .append("\"").append(escape(attribute)).append("\"").append(":")
                    .append("\"").append(escape(value)).append("\"")
                    .append("},");
            return this;
        }

        public Builder eq(String attribute, int value) {
            checkFinalized();
            stringBuilder.append("{")
                    .append("\"").append(escape(attribute)).append("\"").append(":")
                    .append(value)
                    .append("},");
            return this;
        }

        public Builder eq(String attribute, boolean value) {
            checkFinalized();
            stringBuilder.append("{")
                    .append("\"").append(escape(attribute)).append("\"").append(":")
                    .append(value ? "true" : "false")
                    .append("},");
            return this;
        }

        public Builder in(String attribute, String[] values) {
            checkFinalized();
            stringBuilder.append("{")
                    .append("\"").append(escape(attribute)).append("\"").append(":")
                    .append("{").append("\"$in\":[");

            String sep = "";
            // sep starts empty, so the first value gets no leading comma; an empty array yields
            // "$in":[].
            for (String value : values) {
                stringBuilder.append(sep).append("\"").append(escape(value)).append("\"");
                sep = ",";
            }

            stringBuilder.append("]}},");
            return this;
        }

        public Builder in(String attribute, int[] values) {
            checkFinalized();
            stringBuilder.append("{")
                    .append("\"").append(escape(attribute)).append("\"").append(":")
                    .append("{").append("\"$in\":[");

            String sep = "";
            // Each int is boxed and appended through its toString, so in("id", new int[]{3,7})
            // adds {"id":{"$in":[3,7]}},.
            for (Object value : values) {
                stringBuilder.append(sep).append(value);
                sep = ",";
            }

            stringBuilder.append("]}},");
            return this;
        }

        public Builder in(String attribute, long[] values) {
            checkFinalized();
            stringBuilder.append("{")
                    .append("\"").append(escape(attribute)).append("\"").append(":")
                    .append("{").append("\"$in\":[");

            String sep = "";
            for (Object value : values) {
                stringBuilder.append(sep).append(value);
                sep = ",";
            }

            stringBuilder.append("]}},");
            return this;
        }

        public Builder and() {
            checkFinalized();
            stringBuilder.append("{\"$and\":[");
            arrayCount++;
            return this;
        }

        public Builder or() {
            checkFinalized();
            stringBuilder.append("{\"$or\":[");
            arrayCount++;
            return this;
        }

        /**
         * Throws if no group is open. The closing "]}" gets its own trailing comma, so sibling
         * clauses can follow it and the next close or create strips it.
         */
        public Builder endAndOr() {
            if (arrayCount == 0) {
                throw new IllegalStateException("No current and/or to end.");
            }
            // Drops the comma left by the last clause, so that "[{..},{..}," becomes "[{..},{..}"
            // before the bracket.
            removeTrailingComma();
            stringBuilder.append("]},");
            arrayCount--;
            return this;
        }

        /**
         * A second create throws, because finalized is checked before it is set.
         */
        public BrokerQuery create() {
            checkFinalized();
            finalized = true;

            removeTrailingComma();
            endArrays();

            return new BrokerQuery(stringBuilder.toString());
        }

        private void endArrays() {
            // Appends "]}" once per open group with no comma, since nothing follows at the top
            // level.
            while (arrayCount-- > 0) {
                stringBuilder.append("]}");
            }
        }

        private void removeTrailingComma() {
            // Safe on the first character only because every builder is created by a static method
            // that has already appended text.
            if (stringBuilder.charAt(stringBuilder.length() - 1) == ',') {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }

        private static String escape(String s) {
            if (s == null) {
                return null;
            }
            // Backslashes are doubled first, so the backslash added before each quote is not
            // doubled again; for example, a"b becomes a\"b.
            return s.replace("\\", "\\\\").replace("\"", "\\\"");
        }

        private void checkFinalized() {
            if (finalized) {
                throw new IllegalStateException("Cannot add to Builder after create is called.");
            }
        }
    }
}
