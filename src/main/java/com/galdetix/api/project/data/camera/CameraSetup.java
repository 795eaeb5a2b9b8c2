package com.galdetix.api.project.data.camera;

import com.google.gson.annotations.SerializedName;

public class CameraSetup {

    /**
     * IP / host address.
     */
    @SerializedName(value = "Hostname", alternate = "address")
    public String address;

    @SerializedName("aspect_ratio")
    public String aspectRatio;

    @SerializedName("aspect_ratios_list")
    public String aspectRatioList;

    /**
     * Each of these fields accepts either key name. When a payload carries both, the one read last
     * wins.
     */
    @SerializedName(value = "auth_required", alternate = "authentication_required")
    public boolean authRequired;

    @SerializedName(value = "auth_type", alternate = "authentication_type")
    public String authType;

    /**
     * An encoded string for basic authentication. Used to log in to the camera via HTTP.
     */
    @SerializedName("BasicAuth")
    public String basicAuth;

    @SerializedName("capture_file")
    public String captureFile;

    @SerializedName("DeviceID")
    public int deviceId;

    /**
     * The string name of this camera.
     */
    @SerializedName("Name")
    public String name;

    /**
     * The refresh rate of this camera.
     */
    @SerializedName(value = "REFRESH", alternate = {"snapshot_refresh_rate"})
    public int refresh;

    @SerializedName("GET_IMAGE")
    public String getImage;

    /**
     * If true, an image MJPEG URL will be retrieved and can be obtained in {@link #url}.
     * If false, the full image URL will be retrieved and can be obtained in {@link #url}.
     */
    @SerializedName("GET_MJPEG")
    public boolean getMjpeg;

    /**
     * The URL path to the static single image.
     *
     * <p>If this field starts with a hostname, use it. Otherwise, prepend the {@link #address}.
     */
    @SerializedName("URL")
    public String url;

    @SerializedName("password")
    public String password;

    /**
     * Whether the camera is publicly accessible.
     */
    @SerializedName("publically_accessible")
    public boolean publiclyAccessible;

    /**
     * Keys are case-sensitive. "refresh" fills this field and "REFRESH" fills refresh.
     * "snapshot_refresh_rate" also fills refresh, not this field.
     */
    @SerializedName(value = "snapshot_refresh", alternate = {"refresh"})
    public int snapshotRefresh;

    /**
     * The default port to use when creating image urls.
     */
    @SerializedName(value = "http_port", alternate = {"Port"})
    public int httpPort;

    /**
     * Port for RTSP addresses, kept apart from httpPort, which is used for image URLs.
     */
    @SerializedName("rtsp_port")
    public int rtspPort;

    @SerializedName("username")
    public String username;
}
