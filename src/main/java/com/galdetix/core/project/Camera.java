/*
 * Declares camera movement commands and queries for stream and snapshot strings. Presets and click
 * positioning come in V1 and V2 forms that differ in command name or parameter keys, and the
 * caller must choose the form the device expects. The query methods set async = false and return
 * one reply field, either as a String or parsed into an object.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.camera.CameraSetup;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;

import io.reactivex.Single;

public interface Camera extends Device {
    String COMMAND_PRESET = "PRESET";

    String COMMAND_PAN_LEFT = "PAN_LEFT";

    String COMMAND_PAN_RIGHT = "PAN_RIGHT";

    String COMMAND_TILT_UP = "TILT_UP";

    String COMMAND_TILT_DOWN = "TILT_DOWN";

    String COMMAND_ZOOM_IN = "ZOOM_IN";

    String COMMAND_ZOOM_OUT = "ZOOM_OUT";

    String COMMAND_HOME = "HOME";

    String COMMAND_CLICK_POSITION = "CLICK_POSITION";

    String COMMAND_MOVE_TO = "MOVE_TO";

    String COMMAND_GET_MJPEG_QUERY_STRING = "GET_MJPEG_QUERY_STRING";

    String COMMAND_GET_H264_QUERY_STRING = "GET_RTSP_H264_QUERY_STRING";

    String COMMAND_GET_SNAPSHOT_QUERY_STRING = "GET_SNAPSHOT_QUERY_STRING";

    String COMMAND_GET_CAMERA_CAPABILITIES = "GET_CAPABILITIES";

    String COMMAND_GET_CAMERA_INFO = "GET_CAMERA_INFO";

    String COMMAND_GET_CAMERA_PROPERTIES = "GET_PROPERTIES";

    /*
     * Commands
     */
    @Command (name = COMMAND_PRESET)
    void presetV1(@Param ("Preset") int preset);

    /**
     * Both preset forms send PRESET; only the parameter key differs, Preset for V1 and INDEX for
     * V2.
     */
    @Command (name = COMMAND_PRESET)
    void presetV2(@Param ("INDEX") int preset);

    @Command (name = COMMAND_PAN_LEFT)
    void panLeft();

    @Command (name = COMMAND_PAN_RIGHT)
    void panRight();

    @Command (name = COMMAND_TILT_UP)
    void tiltUp();

    @Command (name = COMMAND_TILT_DOWN)
    void tiltDown();

    @Command (name = COMMAND_ZOOM_IN)
    void zoomIn();

    @Command (name = COMMAND_ZOOM_OUT)
    void zoomOut();

    @Command (name = COMMAND_HOME)
    void home();

    /**
     * V1 sends CLICK_POSITION with mixed-case keys and V2 sends MOVE_TO with uppercase keys; both
     * take width, height, x and y in the same order.
     */
    @Command (name = COMMAND_CLICK_POSITION)
    void moveToV1(@Param ("Width") int width, @Param ("Height") int height, @Param ("X") int x, @Param ("Y") int y);

    @Command (name = COMMAND_MOVE_TO)
    void moveToV2(@Param ("WIDTH") int width, @Param ("HEIGHT") int height, @Param ("X_INDEX") int x, @Param ("Y_INDEX") int y);

    /**
     * The MJPEG and H264 queries take the same size and delay ints and differ in command and reply
     * field.
     */
    @Command (name = COMMAND_GET_MJPEG_QUERY_STRING, responseType = String.class, responseField = "mjpeg_query_string", async = false)
    Single<String> getMjpegQuery(@Param ("SIZE_X") int sizeX, @Param ("SIZE_Y") int sizeY, @Param ("DELAY") int delay);

    @Command (name = COMMAND_GET_H264_QUERY_STRING, responseType = String.class, responseField = "rtsp_h264_query_string", async = false)
    Single<String> getH264Query(@Param ("SIZE_X") int sizeX, @Param ("SIZE_Y") int sizeY, @Param ("DELAY") int delay);

    /**
     * The snapshot query takes no DELAY parameter.
     */
    @Command (name = COMMAND_GET_SNAPSHOT_QUERY_STRING, responseType = String.class, responseField = "snapshot_query_string", async = false)
    Single<String> getSnapshotQuery(@Param ("SIZE_X") int sizeX, @Param ("SIZE_Y") int sizeY);

    /**
     * The capabilities field is parsed into CameraCapabilities.
     */
    @Command (name = COMMAND_GET_CAMERA_CAPABILITIES, responseType = CameraCapabilities.class, responseField = "capabilities", async = false)
    Single<CameraCapabilities> getCameraCapabilities();

    /**
     * getCameraInfo and getCameraProperties both return CameraSetup but read it from different
     * fields, Camera and camera_properties.
     */
    @Command (name = COMMAND_GET_CAMERA_INFO, responseType = CameraSetup.class, responseField = "Camera", async = false)
    Single<CameraSetup> getCameraInfo();

    @Command (name = COMMAND_GET_CAMERA_PROPERTIES, responseType = CameraSetup.class, responseField = "camera_properties", async = false)
    Single<CameraSetup> getCameraProperties();
}
