/*
 * Gson-mapped description of what a camera supports, including home, pan, tilt, zoom, scanning and
 * presets, and its default ports and authentication settings. Fields with an alternate name accept
 * either key in JSON. A field missing from the JSON keeps its Java default of false, 0 or null.
 */
package com.galdetix.core.project;

import com.google.gson.annotations.SerializedName;

public class CameraCapabilities {
    @SerializedName ("num_image_list")
    public int numImageList;

    /**
     * If both the main and the alternate key appear in one JSON object, Gson keeps the last one it
     * reads.
     */
    @SerializedName (value = "has_home", alternate = "can_home")
    public boolean hasHome;

    @SerializedName (value = "has_pan", alternate = "can_pan")
    public boolean hasPan;

    @SerializedName (value = "has_tilt", alternate = "can_tilt")
    public boolean hasTilt;

    @SerializedName (value = "has_zoom", alternate = "can_zoom")
    public boolean hasZoom;

    @SerializedName (value = "has_pan_scan", alternate = "can_pan_scan")
    public boolean hasPanScan;

    @SerializedName (value = "has_tilt_scan", alternate = "can_title_scan")
    public boolean hasTiltScan;

    /**
     * The preset count is read from number_presets or presets.
     */
    @SerializedName (value = "number_presets", alternate = "presets")
    public int numberPresets;
    @SerializedName ("can_focus")
    public boolean canFocus;
    @SerializedName ("can_brightness")
    public boolean canBrightness;
    @SerializedName ("can_click_position")
    public boolean canClickPosition;
    @SerializedName ("is_camera")
    public boolean isCamera;
    @SerializedName ("default_username")
    public String defaultUsername;
    @SerializedName ("default_password")
    public String defaultPassword;
    @SerializedName ("update_seconds_not")
    public int updateSecondsNot;
    @SerializedName ("update_milliseconds")
    public int updateMilliseconds;
    /**
     * The default RTSP and HTTP ports are plain ints, so a missing key reads as 0.
     */
    @SerializedName ("default_rtsp_port")
    public int defaultRtspPort;
    @SerializedName ("default_http_port")
    public int defaultHttpPort;
    @SerializedName ("default_authentication_required")
    public boolean defaultAuthenticationRequired;
    /**
     * The authentication type is kept as a raw string and not checked against any set of values.
     */
    @SerializedName ("default_authentication_type")
    public String defaultAuthenticationType;
    @SerializedName ("use_http_for_h264")
    public boolean useHttpForH264;
    @SerializedName ("show_test_url")
    public boolean showTestUrl;
    /**
     * modes is kept as one raw string and is not parsed here.
     */
    @SerializedName ("modes")
    public String modes;
    @SerializedName ("address_readonly")
    public boolean addressReadOnly;
    @SerializedName ("http_port_readonly")
    public boolean httpPortReadonly;
}
