/*
 * Preset video qualities, each pairing a display label and a library VideoSize with the width,
 * height, bandwidth and frame rate that go with it. VIDEO_SIZE_AUTO uses the 720p size but has
 * bandwidth 0 and frame rate 0.
 */
package com.galdetix.android.intercom.api;

import org.linphone.core.VideoSize;

public enum C4VideoParameters {

    VIDEO_SIZE_AUTO("Auto", VideoSize.VIDEO_SIZE_720P, 1280, 720, 0, 0f),
    VIDEO_SIZE_HIGH("High", VideoSize.VIDEO_SIZE_VGA, 640, 480, 1024, 15f),
    VIDEO_SIZE_LOW("Low", VideoSize.VIDEO_SIZE_QVGA, 320, 240, 384, 12f),
    VIDEO_SIZE_720P("720P", VideoSize.VIDEO_SIZE_720P, 1280, 720, 1536, 15f);

    /**
     * Display label kept apart from the enum's own name(): getName() on VIDEO_SIZE_HIGH returns
     * "High".
     */
    private final String name;

    private final int width;
    private final int height;
    private final int bandwidth;
    private final float frameRate;

    protected final VideoSize videoSize;

    C4VideoParameters(String name, VideoSize videoSize, int width, int height, int bandwidth, float frameRate) {
        this.name = name;

        this.videoSize = videoSize;
        this.width = width;
        this.height = height;
        this.bandwidth = bandwidth;
        this.frameRate = frameRate;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        // Formats the size as width, "x", height; for example, "640x480" for VIDEO_SIZE_HIGH and
        // "1280x720" for VIDEO_SIZE_AUTO.
        return this.width + "x" + this.height;
    }

    public int getBandwidth() {
        return this.bandwidth;
    }

    /**
     *
     * @return frame rate in frames per second
     */
    public float getFrameRate() {
        return this.frameRate;
    }

}
