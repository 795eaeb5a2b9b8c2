package com.galdetix.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Reads the whole stream as UTF-8; an unreadable stream gives what was read before the error.
     */
    public static String convertStreamToString(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ignored) {
            // keep what was read
        }
        try {
            return out.toString("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return out.toString();
        }
    }

    /**
     * Turns a quoted gettext string, possibly several joined quoted parts ({@code "a" "b"}), into its text.
     */
    public static String stripExtraQuotes(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1);
        }
        return text.replaceAll("\"\\s+\"", "");
    }
}
