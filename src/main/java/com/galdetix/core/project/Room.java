package com.galdetix.core.project;

import com.galdetix.api.project.data.room.AlbumMediaInfo;
import com.galdetix.api.project.data.room.MediaInfo;
import com.galdetix.api.project.data.room.MovieMediaInfo;
import com.galdetix.api.project.data.room.RoomSceneItem;
import com.galdetix.api.project.data.room.Sources;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A room in the system. A room bundles devices together.
 */
public interface Room extends Device {

  /** Media types. */
  @Retention(RetentionPolicy.SOURCE)
  @interface MediaType {}
  String MEDIA_TYPE_MOVIE = "MOVIE";
  String MEDIA_TYPE_ALBUM = "ALBUM";

  /** Listen device group. */
  String DEVICE_GROUP_LISTEN = "listen";
  /** Watch device group. */
  String DEVICE_GROUP_WATCH = "watch";

  /** The control4 camera menu type. */
  int MENU_TYPE_CAMERAS = 0;
  /** The control4 light menu type. */
  int MENU_TYPE_LIGHTS = 1;
  /** The control4 blind menu type. */
  int MENU_TYPE_BLINDS = 2;
  /** The control4 comfort menu type. */
  int MENU_TYPE_COMFORT = 3;
  /** The control4 light scenes menu type. */
  int MENU_TYPE_LIGHT_SCENES = 4;
  /** The control4 pools menu type. */
  int MENU_TYPE_POOLS = 5;
  /** The control4 contact relay menu type. */
  int MENU_TYPE_CONTACTRELAY = 6;
  /** The control4 security menu type. */
  int MENU_TYPE_SECURITY = 7;
  /** The control4 listen menu type. */
  int MENU_TYPE_LISTEN = 8;
  /** The control4 watch menu type. */
  int MENU_TYPE_WATCH = 9;

  /** The device group menu type. */
  @Retention(RetentionPolicy.SOURCE)
  @interface MenuType {}

  /**
   * Many of these constants send a different string from the constant's name. For example,
   * COMMAND_SELECT sends ENTER, COMMAND_DVR sends PVR and COMMAND_SKIP_BACK sends SKIP_REV. When
   * matching commands, search by value, not by constant name.
   */
  String COMMAND_0 = "NUMBER_0";
  String COMMAND_1 = "NUMBER_1";
  String COMMAND_2 = "NUMBER_2";
  String COMMAND_3 = "NUMBER_3";
  String COMMAND_4 = "NUMBER_4";
  String COMMAND_5 = "NUMBER_5";
  String COMMAND_6 = "NUMBER_6";
  String COMMAND_7 = "NUMBER_7";
  String COMMAND_8 = "NUMBER_8";
  String COMMAND_9 = "NUMBER_9";
  String COMMAND_ASPECT_RATIO_PULSE = "PULSE_ASPECT_RATIO";
  /**
   * The colour buttons map as PROGRAM_A red, PROGRAM_B green, PROGRAM_C yellow and PROGRAM_D blue.
   * Alphabetical order spreads them across this list.
   */
  String COMMAND_BLUE_BUTTON = "PROGRAM_D";
  String COMMAND_CANCEL = "CANCEL";
  String COMMAND_CLOSED_CAPTIONED = "CLOSED_CAPTIONED";
  String COMMAND_CONTROL4 = "CONTROL4";
  String COMMAND_DVR = "PVR";
  String COMMAND_EJECT = "EJECT";
  String COMMAND_EXECUTE_WAKEUP = "EXECUTE_WAKEUP";
  /**
   * SCAN_FWD is the single-step form used by pulseForward(). startForward() and stopForward() send
   * START_SCAN_FWD and STOP_SCAN_FWD instead.
   */
  String COMMAND_FORWARD_PULSE = "SCAN_FWD";
  String COMMAND_GET_ADV_SCENES = "GET_ADV_SCENES";
  String COMMAND_GET_AUDIO_MEDIA = "GET_AUDIO_MEDIA";
  String COMMAND_GET_AUDIO_VOLUME_DEVICE = "GET_AUDIO_VOLUME_DEVICE";
  String COMMAND_GET_BLIND_DEVICES = "GET_BLIND_DEVICES";
  String COMMAND_GET_CAMERA_DEVICES = "GET_CAMERA_DEVICES";
  String COMMAND_GET_COMFORT_DEVICES = "GET_COMFORT_DEVICES";
  String COMMAND_GET_CONTACTRELAY_DEVICES = "GET_CONTACTRELAY_DEVICES";
  String COMMAND_GET_CURRENT_AUDIO_MEDIA = "GET_CURRENT_AUDIO_MEDIA";
  String COMMAND_GET_CURRENT_AUDIO_SOURCE = "GET_CURRENT_AUDIO_SOURCE";
  String COMMAND_GET_CURRENT_VIDEO_MEDIA = "GET_CURRENT_VIDEO_MEDIA";
  String COMMAND_GET_CURRENT_VIDEO_SOURCE = "GET_CURRENT_VIDEO_SOURCE";
  String COMMAND_GET_CURRENT_VOLUME_LEVEL = "GET_CURRENT_VOLUME_LEVEL";
  String COMMAND_GET_LIGHT_DEVICES = "GET_LIGHT_DEVICES";
  String COMMAND_GET_LIGHT_SCENES = "GET_LIGHT_SCENES";
  String COMMAND_GET_LISTEN_DEVICES = "GET_LISTEN_DEVICES";
  String COMMAND_GET_MEDIA_AVAILABLE = "GET_MEDIA_AVAILABLE";
  String COMMAND_GET_MEDIA_INFO = "GET_MEDIA_INFO";
  String COMMAND_GET_POOL_DEVICES = "GET_POOL_DEVICES";
  String COMMAND_GET_SECURITY_DEVICES = "GET_SECURITY_DEVICES";
  String COMMAND_GET_SETPOINT = "GET_SETPOINT";
  String COMMAND_GET_TEMPERATURE = "GET_TEMPERATURE";
  String COMMAND_GET_VIDEO_AUDIO_VOLUME_DEVICE = "GET_VIDEO_AUDIO_VOLUME_DEVICE";
  String COMMAND_GET_VIDEO_MEDIA = "GET_VIDEO_MEDIA";
  String COMMAND_GET_WATCH_DEVICES = "GET_WATCH_DEVICES";
  String COMMAND_GREEN_BUTTON = "PROGRAM_B";
  String COMMAND_GUIDE = "GUIDE";
  String COMMAND_INFO = "INFO";
  String COMMAND_IS_ANNOUNCEMENT_DND = "IS_ANNOUNCEMENT_DND";
  String COMMAND_MENU = "MENU";
  String COMMAND_MUTE_OFF = "MUTE_OFF";
  String COMMAND_MUTE_ON = "MUTE_ON";
  String COMMAND_MUTE_TOGGLE = "MUTE_TOGGLE";
  String COMMAND_NAVIGATE_DOWN = "DOWN";
  String COMMAND_NAVIGATE_LEFT = "LEFT";
  String COMMAND_NAVIGATE_RIGHT = "RIGHT";
  String COMMAND_NAVIGATE_UP = "UP";
  String COMMAND_PAUSE = "PAUSE";
  String COMMAND_PLAY = "PLAY";
  String COMMAND_POUND = "POUND";
  /**
   * The PULSE_ commands are single steps; START_ and STOP_ commands are separate sends made by
   * separate methods. For example, startChannelUp() and stopChannelUp() are two calls, and the
   * caller must issue both.
   */
  String COMMAND_PULSE_CHANNEL_DOWN = "PULSE_CH_DOWN";
  String COMMAND_PULSE_CHANNEL_UP = "PULSE_CH_UP";
  String COMMAND_PULSE_OUTPUT_VOL_DOWN = "PULSE_OUTPUT_VOL_DOWN";
  String COMMAND_PULSE_OUTPUT_VOL_UP = "PULSE_OUTPUT_VOL_UP";
  /**
   * This value has no PULSE_ prefix, yet pulsePageUp() and pulsePageDown() send it. startPageUp()
   * and startPageDown() send the START_PAGE_ values.
   */
  String COMMAND_PULSE_PAGE_DN = "PAGE_DOWN";
  String COMMAND_PULSE_PAGE_UP = "PAGE_UP";
  String COMMAND_PULSE_VOL_DOWN = "PULSE_VOL_DOWN";
  String COMMAND_PULSE_VOL_UP = "PULSE_VOL_UP";
  String COMMAND_RECALL = "RECALL";
  String COMMAND_RECORD = "RECORD";
  String COMMAND_RED_BUTTON = "PROGRAM_A";
  String COMMAND_REWIND_PULSE = "SCAN_REV";
  String COMMAND_ROOM_OFF = "ROOM_OFF";
  /**
   * select() sends ENTER.
   */
  String COMMAND_SELECT = "ENTER";
  String COMMAND_SELECT_AUDIO_DEVICE = "SELECT_AUDIO_DEVICE";
  String COMMAND_SELECT_LAST_TV = "SELECT_LAST_TV";
  String COMMAND_SELECT_VIDEO_DEVICE = "SELECT_VIDEO_DEVICE";
  String COMMAND_SET_ANNOUNCEMENT_DND = "SET_ANNOUNCEMENT_DND";
  String COMMAND_SET_COOL_SETPOINT = "SET_COOL_SETPOINT";
  String COMMAND_SET_HEAT_SETPOINT = "SET_HEAT_SETPOINT";
  String COMMAND_SET_OUTPUT_VOLUME_LEVEL = "SET_OUTPUT_VOLUME_LEVEL";
  String COMMAND_SET_POINT = "SET_POINT";
  String COMMAND_SET_VOLUME_LEVEL = "SET_VOLUME_LEVEL";
  String COMMAND_SKIP_BACK = "SKIP_REV";
  String COMMAND_SKIP_FORWARD = "SKIP_FWD";
  String COMMAND_STAR = "STAR";
  String COMMAND_START_CHANNEL_DOWN = "START_CH_DOWN";
  String COMMAND_START_CHANNEL_UP = "START_CH_UP";
  String COMMAND_START_FORWARD = "START_SCAN_FWD";
  String COMMAND_START_NAVIGATE_DOWN = "START_DOWN";
  String COMMAND_START_NAVIGATE_LEFT = "START_LEFT";
  String COMMAND_START_NAVIGATE_RIGHT = "START_RIGHT";
  String COMMAND_START_NAVIGATE_UP = "START_UP";
  String COMMAND_START_OUTPUT_VOL_DOWN = "START_OUTPUT_VOL_DOWN";
  String COMMAND_START_OUTPUT_VOL_UP = "START_OUTPUT_VOL_UP";
  String COMMAND_START_PAGE_DN = "START_PAGE_DOWN";
  String COMMAND_START_PAGE_UP = "START_PAGE_UP";
  String COMMAND_START_REWIND = "START_SCAN_REV";
  String COMMAND_START_VOL_DOWN = "START_VOL_DOWN";
  /**
   * startVolumeUp() and startVolumeDown() send these _LIMITED names. stopVolumeUp() and
   * stopVolumeDown() send STOP_VOL_UP and STOP_VOL_DOWN, because there is no STOP_..._LIMITED.
   */
  String COMMAND_START_VOL_DOWN_LIMITED = "START_VOL_DOWN_LIMITED";
  String COMMAND_START_VOL_UP = "START_VOL_UP";
  String COMMAND_START_VOL_UP_LIMITED = "START_VOL_UP_LIMITED";
  String COMMAND_STOP = "STOP";
  String COMMAND_STOP_CHANNEL_DOWN = "STOP_CH_DOWN";
  String COMMAND_STOP_CHANNEL_UP = "STOP_CH_UP";
  String COMMAND_STOP_FORWARD = "STOP_SCAN_FWD";
  String COMMAND_STOP_NAVIGATE_DOWN = "STOP_DOWN";
  String COMMAND_STOP_NAVIGATE_LEFT = "STOP_LEFT";
  String COMMAND_STOP_NAVIGATE_RIGHT = "STOP_RIGHT";
  String COMMAND_STOP_NAVIGATE_UP = "STOP_UP";
  String COMMAND_STOP_OUTPUT_VOL_DOWN = "STOP_OUTPUT_VOL_DOWN";
  String COMMAND_STOP_OUTPUT_VOL_UP = "STOP_OUTPUT_VOL_UP";
  String COMMAND_STOP_PAGE_DN = "STOP_PAGE_DOWN";
  String COMMAND_STOP_PAGE_UP = "STOP_PAGE_UP";
  String COMMAND_STOP_REWIND = "STOP_SCAN_REV";
  String COMMAND_STOP_VOL_DOWN = "STOP_VOL_DOWN";
  String COMMAND_STOP_VOL_UP = "STOP_VOL_UP";
  String COMMAND_TV_VIDEO = "TV_VIDEO";
  String COMMAND_VOL_DOWN = "VOL_DOWN";
  String COMMAND_VOL_UP = "VOL_UP";
  String COMMAND_YELLOW_BUTTON = "PROGRAM_C";

  /**
   * DataToUI key for scenes.
   */
  String DATATOUI_SCENES_VISIBLE = "data.scenes_visible.items";

  /**
   * Variable on a room containing a {@code Boolean} with the current mute state.
   */
  String VARIABLE_IS_MUTED = "IS_MUTED";
  /**
   * These strings are used verbatim as variable names. CURRENT MEDIA INFO keeps its space, and
   * VARIABLE_CURRENT_DEVICE reads CURRENT_SELECTED_DEVICE.
   */
  String VARIABLE_CURRENT_AUDIO_DEVICE = "CURRENT_AUDIO_DEVICE";
  String VARIABLE_CURRENT_DEVICE = "CURRENT_SELECTED_DEVICE";
  String VARIABLE_CURRENT_MEDIA_INFO = "CURRENT MEDIA INFO";
  /**
   * The device variables here are typed Integer, while selectVideoDevice() and selectAudioDevice()
   * take a long deviceId. A value read here widens to long without loss when passed back.
   */
  String VARIABLE_CURRENT_VIDEO_DEVICE = "CURRENT_VIDEO_DEVICE";
  String VARIABLE_CURRENT_VOLUME = "CURRENT_VOLUME";
  String VARIABLE_HAS_DISCRETE_VOLUME = "HAS_DISCRETE_VOLUME";
  String VARIABLE_PLAYING_AUDIO_DEVICE = "PLAYING_AUDIO_DEVICE";

  /** Turns the room off. */
  @Command(name = COMMAND_ROOM_OFF)
  void turnOff();

    /** The "Enter" button on a direct remote control. */
    @Command(name = COMMAND_SELECT)
    void select();

    /** The "PROGRAM_A" button on a direct remote control. */
    @Command(name = COMMAND_RED_BUTTON)
    void redButton();

    /** The "PROGRAM_B" button on a direct remote control. */
    @Command(name = COMMAND_GREEN_BUTTON)
    void greenButton();

    /** The "PROGRAM_C" button on a direct remote control. */
    @Command(name = COMMAND_YELLOW_BUTTON)
    void yellowButton();

    /** The "PROGRAM_D" button on a direct remote control. */
    @Command(name = COMMAND_BLUE_BUTTON)
    void blueButton();

    /** The "Input" button on a direct remote control. */
    @Command(name = COMMAND_TV_VIDEO)
    void toggleInput();

    /** The "INFO" button on a direct remote control. */
    @Command(name = COMMAND_INFO)
    void infoButton();

   /** The "Recall" button on a direct remote control. */
    @Command(name = COMMAND_RECALL)
    void recall();

    /** The "Menu" button on a direct remote control. */
    @Command(name = COMMAND_MENU)
    void menuButtton();

    /** The "Cancel" button on a direct remote control. */
    @Command(name = COMMAND_CANCEL)
    void cancelButton();

    /** The "Guide" button on a direct remote control. */
    @Command(name = COMMAND_GUIDE)
    void guideButton();

    /** The "Number 0" button on a direct remote control. */
    @Command(name = COMMAND_0)
    void number0();

    /** The "Number 1" button on a direct remote control. */
    @Command(name = COMMAND_1)
    void number1();

    /** The "Number 2" button on a direct remote control. */
    @Command(name = COMMAND_2)
    void number2();

    /** The "Number 3" button on a direct remote control. */
    @Command(name = COMMAND_3)
    void number3();

    /** The "Number 4" button on a direct remote control. */
    @Command(name = COMMAND_4)
    void number4();

    /** The "Number 5" button on a direct remote control. */
    @Command(name = COMMAND_5)
    void number5();

    /** The "Number 6" button on a direct remote control. */
    @Command(name = COMMAND_6)
    void number6();

    /** The "Number 7" button on a direct remote control. */
    @Command(name = COMMAND_7)
    void number7();

    /** The "Number 8" button on a direct remote control. */
    @Command(name = COMMAND_8)
    void number8();

    /** The "Number 9" button on a direct remote control. */
    @Command(name = COMMAND_9)
    void number9();

    /** The "Asterisk" button on a direct remote control. */
    @Command(name = COMMAND_STAR)
    void starButton();

    /** The "Pound" button on a direct remote control. */
    @Command(name = COMMAND_POUND)
    void poundButton();

  // Direct remote control commands

  /**
   * Pulses the aspect ratio command.
   */
  @Command(name = COMMAND_ASPECT_RATIO_PULSE)
  void pulseAspectRatio();

  /**
   * Sends SKIP_FWD; skipBack() below sends SKIP_REV.
   */
  @Command(name = COMMAND_SKIP_FORWARD)
  void skipForward();

  @Command(name = COMMAND_SKIP_BACK)
  void skipBack();

  @Command(name = COMMAND_PAUSE)
  void pause();

  @Command(name = COMMAND_STOP)
  void stop();

  @Command(name = COMMAND_PLAY)
  void play();

  @Command(name = COMMAND_RECORD)
  void record();

  /**
   * Single-step paging; compare the START_ and STOP_ pairs below.
   */
  @Command(name = COMMAND_PULSE_PAGE_UP)
  void pulsePageUp();

  @Command(name = COMMAND_PULSE_PAGE_DN)
  void pulsePageDown();

  /**
   * Sends PVR.
   */
  @Command(name = COMMAND_DVR)
  void dvr();

  /**
   * This pair and the following paging pair each need two calls, one to start and one to stop.
   */
  @Command(name = COMMAND_START_PAGE_UP)
  void startPageUp();

  @Command(name = COMMAND_STOP_PAGE_UP)
  void stopPageUp();

  @Command(name = COMMAND_START_PAGE_DN)
  void startPageDown();

  @Command(name = COMMAND_STOP_PAGE_DN)
  void stopPageDown();

  /**
   * Each direction has a start and a stop method. The single-press arrows are navigateUp() through
   * navigateRight().
   */
  @Command(name = COMMAND_START_NAVIGATE_RIGHT)
  void startNavigateRight();

  @Command(name = COMMAND_STOP_NAVIGATE_RIGHT)
  void stopNavigateRight();

  @Command(name = COMMAND_START_NAVIGATE_LEFT)
  void startNavigateLeft();

  @Command(name = COMMAND_STOP_NAVIGATE_LEFT)
  void stopNavigateLeft();

  @Command(name = COMMAND_START_NAVIGATE_UP)
  void startNavigateUp();

  @Command(name = COMMAND_STOP_NAVIGATE_UP)
  void stopNavigateUp();

  @Command(name = COMMAND_START_NAVIGATE_DOWN)
  void startNavigateDown();

  @Command(name = COMMAND_STOP_NAVIGATE_DOWN)
  void stopNavigateDown();

  /**
   * "Up Arrow".
   */
  @Command(name = COMMAND_NAVIGATE_UP)
  void navigateUp();

  /**
   * "Down Arrow".
   */
  @Command(name = COMMAND_NAVIGATE_DOWN)
  void navigateDown();

  /**
   * "Left Arrow".
   */
  @Command(name = COMMAND_NAVIGATE_LEFT)
  void navigateLeft();

  /**
   * "Right Arrow".
   */
  @Command(name = COMMAND_NAVIGATE_RIGHT)
  void navigateRight();

  /**
   * stopForward() is declared before startForward(), but it is the second call of the pair.
   */
  @Command(name = COMMAND_STOP_FORWARD)
  void stopForward();

  @Command(name = COMMAND_START_FORWARD)
  void startForward();

  @Command(name = COMMAND_START_REWIND)
  void startRewind();

  @Command(name = COMMAND_STOP_REWIND)
  void stopRewind();

  /**
   * Sends START_VOL_UP_LIMITED rather than START_VOL_UP.
   */
  @Command(name = COMMAND_START_VOL_UP_LIMITED)
  void startVolumeUp();

  @Command(name = COMMAND_START_VOL_DOWN_LIMITED)
  void startVolumeDown();

  /**
   * Ends a startVolumeUp() that began with the _LIMITED command.
   */
  @Command(name = COMMAND_STOP_VOL_UP)
  void stopVolumeUp();

  @Command(name = COMMAND_STOP_VOL_DOWN)
  void stopVolumeDown();

  /**
   * Continuous channel change, ended by stopChannelUp() and stopChannelDown().
   */
  @Command(name = COMMAND_START_CHANNEL_UP)
  void startChannelUp();

  @Command(name = COMMAND_START_CHANNEL_DOWN)
  void startChannelDown();

  @Command(name = COMMAND_STOP_CHANNEL_UP)
  void stopChannelUp();

  @Command(name = COMMAND_STOP_CHANNEL_DOWN)
  void stopChannelDown();

  /**
   * Single volume step.
   */
  @Command(name = COMMAND_PULSE_VOL_UP)
  void pulseVolumeUp();

  @Command(name = COMMAND_PULSE_VOL_DOWN)
  void pulseVolumeDown();

  @Command(name = COMMAND_EJECT)
  void eject();

  @Command(name = COMMAND_CLOSED_CAPTIONED)
  void closedCaptioned();

  /**
   * Set a specific volume level of the room.
   */
  @Command(name = COMMAND_SET_VOLUME_LEVEL)
  void setVolumeLevel(
      @Param("LEVEL") int volume);

  /**
   * channelUp() and channelDown() send single PULSE_CH_ steps, not the continuous START_CH_
   * commands.
   */
  @Command(name = COMMAND_PULSE_CHANNEL_UP)
  void channelUp();

  @Command(name = COMMAND_PULSE_CHANNEL_DOWN)
  void channelDown();

  /**
   * Single-step scan; startForward() and startRewind() are the continuous forms.
   */
  @Command(name = COMMAND_FORWARD_PULSE)
  void pulseForward();

  @Command(name = COMMAND_REWIND_PULSE)
  void pulseRewind();

  /**
   * Sends a "Mute Toggle" command to mute if unmuted, unmute if muted.
   */
  @Command(name = COMMAND_MUTE_TOGGLE)
  void muteToggle();

  /**
   * Returns an observable that can be subscribed to to receive updates on the current mute state.
   *
   * @see #observeCurrentVolume()
   */
  @VariableMethod(type = Boolean.class, value = VARIABLE_IS_MUTED)
  Observable<Variable<Boolean>> observeCurrentMuteState();

  /**
   * Returns an observable that can be subscribed to to receive updates on the current volume level.
   *
   * @see #observeDiscreteVolumeState()
   */
  @VariableMethod(type = Integer.class, value = VARIABLE_CURRENT_VOLUME)
  Observable<Variable<Integer>> observeCurrentVolume();

  /**
   * Returns an observable that can be subscribed to to receive updates to whether the room has discrete volume.
   *
   * @see #observeCurrentVolume()
   */
  @VariableMethod(type = Boolean.class, value = VARIABLE_HAS_DISCRETE_VOLUME)
  Observable<Variable<Boolean>> observeDiscreteVolumeState();

  /**
   * Returns an observable that can be subscribed to to receive updates on the room's visible scenes.
   */
  @VariableMethod(dataToUi = true, type = RoomSceneItem.class, value = DATATOUI_SCENES_VISIBLE)
  Observable<Variable<RoomSceneItem>> observeScenesVisibleChanged();

  /**
   * Query for camera devices associated with the room.
   */
  @Command(name = COMMAND_GET_CAMERA_DEVICES, async = false, responseType = Sources.class, responseField = "sources")
  Single<Sources> getCameraDevices();

  /**
   * Query for light devices in the room.
   */
  @Command(name = COMMAND_GET_LIGHT_DEVICES, async = false, responseType = Sources.class, responseField = "sources")
  Single<Sources> getLightDevices();

  /**
   * Query for blind devices associated with the room.
   */
  @Command(name = COMMAND_GET_BLIND_DEVICES, async = false, responseType = Sources.class, responseField = "sources")
  Single<Sources> getBlindDevices();

  /**
   * Query for comfort devices associated with the room.
   */
  @Command(name = COMMAND_GET_COMFORT_DEVICES, async = false, responseType = Sources.class, responseField = "sources")
  Single<Sources> getComfortDevices();

  /**
   * Query for pool devices associated with the room.
   */
  @Command(name = COMMAND_GET_POOL_DEVICES, async = false, responseType = Sources.class, responseField = "sources")
  Single<Sources> getPoolDevices();

  /**
   * Query for contact relay devices associated with the room.
   */
  @Command(name = COMMAND_GET_CONTACTRELAY_DEVICES, async = false, responseType = Sources.class, responseField = "sources")
  Single<Sources> getContactrelayDevices();

  /**
   * Query for security devices associated with the room.
   */
  @Command(name = COMMAND_GET_SECURITY_DEVICES, async = false, responseType = Sources.class, responseField = "sources")
  Single<Sources> getSecurityDevices();

  /**
   * Advanced scenes come back as Sources from the sources field, a different shape from
   * getLightScenes().
   */
  @Command(name = COMMAND_GET_ADV_SCENES, async = false, responseType = Sources.class, responseField = "sources")
  Single<Sources> getAdvLightScenes();

  /**
   * This reads RoomSceneItem from the items field, the same type that
   * observeScenesVisibleChanged() emits.
   */
  @Command(name = COMMAND_GET_LIGHT_SCENES, async = false, responseType = RoomSceneItem.class, responseField = "items")
  Single<RoomSceneItem> getLightScenes();

  /**
   * Query for listen devices associated with the room.
   */
  @Command(name = COMMAND_GET_LISTEN_DEVICES, async = false, responseType = Sources.class, responseField = "sources")
  Single<Sources> getListenDevices();

  /**
   * Query for watch devices associated with the room.
   */
  @Command(name = COMMAND_GET_WATCH_DEVICES, async = false, responseType = Sources.class, responseField = "sources")
  Single<Sources> getWatchDevices();

  /**
   * Get media info for the requested movie.
   */
  @Command(name = COMMAND_GET_MEDIA_INFO, async = false, responseType = MovieMediaInfo.class, responseField = "media.movie")
  Single<MovieMediaInfo> getMovieInfo(
      @Param("mediaid") String mediaId, @MediaType @Param("type") String type);

  /**
   * Get media info for the requested album.
   */
  @Command(name = COMMAND_GET_MEDIA_INFO, async = false, responseType = AlbumMediaInfo.class, responseField = "media.album")
  Single<AlbumMediaInfo> getAlbumInfo(
      @Param("mediaid") String mediaId,
      @MediaType @Param("type") String type);

  /**
   * Query for variable containing the room's current media info.
   */
  @VariableMethod(type = MediaInfo.class, value = VARIABLE_CURRENT_MEDIA_INFO)
  Observable<Variable<MediaInfo>> getCurrentMediaInfo();

    /**
     * Query for variable containing the room's current video device.
     */
    @VariableMethod(type = Integer.class, value = VARIABLE_CURRENT_VIDEO_DEVICE)
    Observable<Variable<Integer>> getCurrentVideoDevice();

    /**
     * Query for variable containing the room's current audio device.
     */
    @VariableMethod(type = Integer.class, value = VARIABLE_CURRENT_AUDIO_DEVICE)
    Observable<Variable<Integer>> getCurrentAudioDevice();

    /**
     * Query for variable containing the room's currently selected device.
     */
    @VariableMethod(type = Integer.class, value = VARIABLE_CURRENT_DEVICE)
    Observable<Variable<Integer>> getCurrentDevice();

    /**
     * Query for variable containing the room's playing audio device.
     */
    @VariableMethod(type = Integer.class, value = VARIABLE_PLAYING_AUDIO_DEVICE)
    Observable<Variable<Integer>> getPlayingAudioDevice();

  /**
   * Set the video device for the room
   *
   * This type of command changes the device selected for the specified group.
   */
  @Command(name = COMMAND_SELECT_VIDEO_DEVICE)
  void selectVideoDevice(
      @Param("devicegroup") String deviceGroup, @Param("deviceid") long deviceId);

  /**
   * Set the audio device for the room
   *
   * This type of command changes the device selected for the specified group.
   */
  @Command(name = COMMAND_SELECT_AUDIO_DEVICE)
  void selectAudioDevice(
      @Param("devicegroup") String deviceGroup, @Param("deviceid") long deviceId);

  /**
   * Helper for getting the room list for the requested menu category.
   */
  class Helper {
    /**
     * Each call triggers a fresh query on the room, and nothing is cached here.
     */
    public static Single<Sources> getRoomList(Room room, @MenuType int category) {
      // @MenuType has no members and only source retention, so any int compiles as category.
      switch (category) {
        case MENU_TYPE_CAMERAS:
          return room.getCameraDevices();
        case MENU_TYPE_LIGHTS:
          return room.getLightDevices();
        case MENU_TYPE_BLINDS:
          return room.getBlindDevices();
        case MENU_TYPE_COMFORT:
          return room.getComfortDevices(); //Comfort
        case MENU_TYPE_POOLS:
          return room.getPoolDevices();
        case MENU_TYPE_CONTACTRELAY:
          return room.getContactrelayDevices();
        case MENU_TYPE_SECURITY:
          return room.getSecurityDevices();
        case MENU_TYPE_LISTEN:
          return room.getListenDevices();
        case MENU_TYPE_WATCH:
          return room.getWatchDevices();
        default:
          // MENU_TYPE_LIGHT_SCENES (4) has no case, so it ends up here along with every value
          // outside 0–9.
          throw new UnsupportedOperationException("Unsupported device category");
      }
    }
  }
}
