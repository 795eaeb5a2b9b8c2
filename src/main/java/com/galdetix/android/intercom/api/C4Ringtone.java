package com.galdetix.android.intercom.api;

/**
 * A ringtone: its name and its file, a raw resource name or a content:// URI (read with Gson from R.raw.ringtones).
 */
public class C4Ringtone {
    private String name;
    private String filename;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
