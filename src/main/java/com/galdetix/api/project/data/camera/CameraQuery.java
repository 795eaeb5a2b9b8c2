/*
 * Holds three query strings read from JSON: one for MJPEG, one for RTSP H.264 and one for snapshot
 * camera requests.
 */
package com.galdetix.api.project.data.camera;

import com.google.gson.annotations.SerializedName;

public class CameraQuery {
    @SerializedName("mjpeg_query_string")
    public String mjpegQueryString;

    @SerializedName("rtsp_h264_query_string")
    public String rtspH264QueryString;

    @SerializedName("snapshot_query_string")
    public String snapshotQueryString;
}
