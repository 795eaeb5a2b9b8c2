package com.galdetix.api;

/**
 * Title and text to show a person for a service error.
 */
public final class ErrorMessage {
    public final String title;
    public final String message;

    public ErrorMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorMessage{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
