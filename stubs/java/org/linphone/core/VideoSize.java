// Stand-in for Linphone's video size (Linphone is not served).
package org.linphone.core;

public final class VideoSize {
    public static final VideoSize VIDEO_SIZE_QVGA = new VideoSize(320, 240);
    public static final VideoSize VIDEO_SIZE_VGA = new VideoSize(640, 480);
    public static final VideoSize VIDEO_SIZE_720P = new VideoSize(1280, 720);

    public int width;
    public int height;

    private VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public String toDisplayableString() {
        return width + "x" + height;
    }
}
