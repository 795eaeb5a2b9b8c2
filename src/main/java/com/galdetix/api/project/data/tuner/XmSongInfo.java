/*
 * Holds a name, channel number, title, artist and category text, each filled from the matching
 * JSON key.
 */
package com.galdetix.api.project.data.tuner;

public class XmSongInfo {

    public String name;
    public int    channel;
    public String title;
    public String artist;
    public String category;

}
