package com.galdetix.corelib.intent;

/**
 * Constants for intents
 */
public final class C4Intent {

    /**
     * Broadcast: fired when the IP address changes.
     * 
     */
    public static final String EVENT_IP_CHANGED = "com.galdetix.intent.ip.changed";

    /**
     * Broadcast: fired when hostname changes.
     * 
     */
    public static final String EVENT_HOSTNAME_CHANGED = "com.galdetix.intent.hostname.changed";

    /**
     * Intent actions and extras are matched by exact string, so these values form a contract with
     * every sender and receiver. Renaming one silently stops delivery. Some values differ from
     * their constant names, for example SYSTEM_DATA_EXTRA_CLEAR and EXTRA_PREVIOUS_VERSION, and a
     * few use another prefix, for example IDENTIFY and the wallpaper extras. Change or derive them
     * only from the value, never from the name.
     */
    public static final String NOTIFY_IP_CHANGE_OLD = "com.galdetix.intent.notify.ip.change.old";

    /**
     * Must stay distinct from NOTIFY_IP_CHANGE_OLD so a receiver can tell the two values apart.
     */
    public static final String NOTIFY_IP_CHANGE_NEW = "com.galdetix.intent.notify.ip.change.new";

    /**
     * Broadcast: fired when screen surface is visible.
     * 
     * to bring it up when it's closed: context.sendBroadcast(new Intent(C4Intent.EVENT_OSD_VISIBLE).putExtra(C4Intent.
     * {@link C4Intent#EXTRA_OSD_VISIBLE_BOOLEAN}, true));
     */
    public static final String EVENT_OSD_VISIBLE = "com.galdetix.intent.EVENT_OSD_VISIBLE";

    /**
     * Boolean extra used with the EVENT_OSD_VISIBLE intent
     */
    public static final String EXTRA_OSD_VISIBLE_BOOLEAN = "com.galdetix.intent.EXTRA_OSD_VISIBLE_BOOLEAN";

    /**
     * Broadcast: fired when a UiComponent configuration is updated.
     */
    public static final String EVENT_UICOMPONENT_CONFIG_UPDATED = "com.galdetix.intent.EVENT_UICOMPONENT_CONFIG_UPDATED";

    /**
     * Broadcast: fired when an app is ready to connect to a system.
     */
    public static final String EVENT_READY_TO_CONNECT_TO_SYSTEM = "com.galdetix.intent.system.ready.connect";

    /**
     * Broadcast: fired when App connects to a new system
     */
    public static final String EVENT_CONNECTED_TO_SYSTEM = "com.galdetix.intent.system.connected";

    /**
     * Broadcast: fired when App disconnects from current system
     */
    public static final String EVENT_DISCONNECTED_FROM_SYSTEM = "com.galdetix.intent.system.disconnected";

    /**
     * Broadcast: fired when AVS registration status changes
     */
    public static final String EVENT_AVS_REGISTRATION = "com.galdetix.intent.EVENT_AVS_REGISTRATION";

    /**
     * @see #EVENT_AVS_REGISTRATION
     */
    public static final String EXTRA_AVS_CODE = "com.galdetix.intent.EXTRA_AVS_CODE";

    /**
     * @see #EVENT_AVS_REGISTRATION
     */
    public static final String EXTRA_AVS_URL = "com.galdetix.intent.EXTRA_AVS_URL";

    /**
     * @see #EVENT_AVS_REGISTRATION
     */
    public static final String EXTRA_AVS_NAME = "com.galdetix.intent.EXTRA_AVS_NAME";

    /**
     * Broadcast: Fired when wallpaper has changed
     */
    public static final String EVENT_WALLPAPER_CHANGED = "com.galdetix.intent.EVENT_WALLPAPER_CHANGED";

    /**
     * Broadcast: Fired when AVS SpeechState Changes
     */
    public static final String EVENT_AVS_SPEECH_STATE = "com.galdetix.intent.EVENT_AVS_SPEECH_STATE";

    /**
     * Broadcast: Fired when user changes time format (24h/12h)
     */
    public static final String EVENT_TIME_FORMAT_CHANGED = "com.galdetix.intent.EVENT_TIME_FORMAT_CHANGED";

    /**
     * Broadcast: Fired to show the settings
     */
    public static final String SHOW_SETTINGS = "com.galdetix.intent.SHOW_SETTINGS";
    /**
     * Broadcast: reload the logging configuration
     */
    public static final String RELOAD_LOG_CONFIG = "com.galdetix.intent.logging.reload";
    /**
     * Extra: app name for RELOAD_LOG_CONFIG
     */
    public static final String RELOAD_LOG_CONFIG_EXTRA_APPNAME = "com.galdetix.intent.app.name";
    /**
     * Broadcast: reload the SDDP configuration
     */
    public static final String RELOAD_SDDP_CONFIG = "com.galdetix.intent.sddp.reload";

    /**
     * Broadcast: screensaver activation command
     */
    public static final String SCREENSAVER_ACTIVATE = "com.galdetix.intent.SCREENSAVER_ACTIVATE";
    /**
     * Extra for SCREENSAVER_ACTIVATE.
     */
    public static final String SCREENSAVER_ACTIVATE_EXTRA_ACTIVATE = "com.galdetix.intent.SCREENSAVER_ACTIVATE_EXTRA_ACTIVATE";
    /**
     * This boolean with SCREENSAVER_ACTIVATE resets the screensaver timer.
     */
    public static final String SCREENSAVER_ACTIVATE_EXTRA_RESET_TIMER = "com.galdetix.intent.SCREENSAVER_ACTIVATE_EXTRA_RESET_TIMER";

    /**
     * Command: sets the configuration of a UI component, passed in UICOMPONENT_EXTRA_JSON_CONFIG.
     */
    public static final String CMD_UICOMPONENT_UPDATE_CONFIG = "com.galdetix.intent.CMD_UICOMPONENT_UPDATE_CONFIG";

    /**
     * Extra: JSON data of the configuration of a UICompontent. It is set by the device.
     */
    public static final String UICOMPONENT_EXTRA_JSON_CONFIG = "com.galdetix.intent.UICOMPONENT_EXTRA_JSON_CONFIG";

    /**
     * Broadcast: temperature data.
     */
    public static final String SYSTEM_DATA_TEMPERATURE = "com.galdetix.intent.SYSTEM_DATA_TEMPERATURE";

    /**
     * Broadcast: user credentials.
     */
    public static final String SYSTEM_DATA_USER_CREDENTIALS = "com.galdetix.intent.SYSTEM_DATA_USER_CREDENTIALS";

    /**
     * Broadcast: requests that SYSTEM_DATA_USER_CREDENTIALS be sent.
     */
    public static final String SYSTEM_DATA_REQUEST_USER_CREDENTIALS = "com.galdetix.intent.SYSTEM_DATA_REQUEST_USER_CREDENTIALS";

    /**
     * Broadcast: room media information such as artist, album and title.
     */
    public static final String SYSTEM_DATA_ROOM_MEDIA_INFO = "com.galdetix.intent.SYSTEM_DATA_ROOM_MEDIA_INFO";

    /**
     * Broadcast: photo for the screensaver.
     */
    public static final String SYSTEM_DATA_SCREENSAVER_PHOTO = "com.galdetix.intent.SYSTEM_DATA_SCREENSAVER_PHOTO";

    /**
     * Extra: token for SYSTEM_DATA_*
     */
    public static final String SYSTEM_DATA_EXTRA_TOKEN = "com.galdetix.intent.SYSTEM_DATA_EXTRA_TOKEN";

    /**
     * Extra: source
     */
    public static final String SYSTEM_DATA_EXTRA_SOURCE = "com.galdetix.intent.SYSTEM_DATA_EXTRA_SOURCE";

    /**
     * Extra: image
     */
    public static final String SYSTEM_DATA_EXTRA_IMAGE = "com.galdetix.intent.SYSTEM_DATA_EXTRA_IMAGE";

    /**
     * Extra: image bits
     */
    public static final String SYSTEM_DATA_EXTRA_IMAGE_BITS = "com.galdetix.intent.SYSTEM_DATA_EXTRA_IMAGE_BITS";

    /**
     * Extra: photo URL for SYSTEM_DATA_SCREENSAVER_PHOTO
     */
    public static final String SYSTEM_DATA_EXTRA_PHOTO_URL = "com.galdetix.intent.SYSTEM_DATA_EXTRA_PHOTO_URL";

    /**
     * Extra: photo timeout for SYSTEM_DATA_SCREENSAVER_PHOTO
     */
    public static final String SYSTEM_DATA_EXTRA_PHOTO_TIMEOUT = "com.galdetix.intent.SYSTEM_DATA_EXTRA_PHOTO_TIMEOUT";

    /**
     * Extra: boolean
     */
    public static final String SYSTEM_DATA_EXTRA_CLEAR = "com.galdetix.intent.SYSTEM_EVENT_EXTRA_CLEAR";

    /**
     * Extra: outdoor temperature
     */
    public static final String SYSTEM_DATA_EXTRA_OUTDOOR_TEMP = "com.galdetix.intent.SYSTEM_DATA_EXTRA_OUTDOOR_TEMP";

    /**
     * Extra: whether the outdoor temperature is in Celsius
     */
    public static final String SYSTEM_DATA_EXTRA_OUTDOOR_IS_CELSIUS = "com.galdetix.intent.SYSTEM_DATA_EXTRA_OUTDOOR_IS_CELSIUS";

    /**
     * Extra: indoor temperature
     */
    public static final String SYSTEM_DATA_EXTRA_INDOOR_TEMP = "com.galdetix.intent.SYSTEM_DATA_EXTRA_INDOOR_TEMP";

    /**
     * Extra: whether the indoor temperature is in Celsius
     */
    public static final String SYSTEM_DATA_EXTRA_INDOOR_IS_CELSIUS = "com.galdetix.intent.SYSTEM_DATA_EXTRA_INDOOR_IS_CELSIUS";

    /**
     * Extra: String
     */
    public static final String SYSTEM_DATA_EXTRA_ARTIST = "com.galdetix.intent.SYSTEM_DATA_EXTRA_ARTIST";

    /**
     * Extra: String
     */
    public static final String SYSTEM_DATA_EXTRA_ALBUM = "com.galdetix.intent.SYSTEM_DATA_EXTRA_ALBUM";

    /**
     * Extra: String
     */
    public static final String SYSTEM_DATA_EXTRA_TITLE = "com.galdetix.intent.SYSTEM_DATA_EXTRA_TITLE";
    /**
     * Extra: String
     * 
     */
    public static final String SYSTEM_DATA_EXTRA_ACCOUNT = "com.galdetix.intent.SYSTEM_DATA_EXTRA_ACCOUNT";
    /**
     * Extra: String
     * 
     */
    public static final String SYSTEM_DATA_EXTRA_ACCOUNT_TYPE = "com.galdetix.intent.SYSTEM_DATA_EXTRA_ACCOUNT_TYPE";
    /**
     * Extra: String
     * 
     */
    public static final String SYSTEM_DATA_EXTRA_ROOM = "com.galdetix.intent.SYSTEM_DATA_EXTRA_ROOM";

    /**
     * Broadcast: Fired when the system is updated
     */
    public static final String EVENT_SYSTEM_UPDATED = "com.galdetix.intent.EVENT_SYSTEM_UPDATED";

    /**
     * Extra: The previous version
     */
    public static final String EXTRA_PREVIOUS_VERSION = "com.galdetix.intent.UPDATE_EXTRA_PREVIOUS_VERSION";

    /**
     * Broadcast: Fired when the screensaver configuration is updated
     */
    public static final String EVENT_SCREENSAVER_CONFIG_UPDATED = "com.galdetix.intent.screensaver.config.updated";

    /**
     * Command: sets system data
     */
    public static final String CMD_SET_SYSTEM_DATA = "com.galdetix.intent.CMD_SET_SYSTEM_DATA";
    /**
     * Extra: boolean
     */
    public static final String SYSTEM_DATA_DO_BROADCAST = "com.galdetix.intent.SYSTEM_DATA_DO_BROADCAST";

    /**
     * Command: sets the voice microphone state
     */
    public static final String CMD_VOICE_SET_MIC = "com.galdetix.intent.CMD_VOICE_SET_MIC";

    /**
     * Extra: whether the mic is enabled
     */
    public static final String EXTRA_MIC_ENABLED = "com.galdetix.intent.EXTRA_MIC_ENABLED";

    /**
     * Broadcast: identify request
     */
    public static final String IDENTIFY = "control4.intent.action.IDENTIFY";

    /**
     * Extra: URL data for the live wallpaper
     */
    public static final String WALLPAPER_EXTRA_URL_DATA = "com.galdetix.wallpaper.EXTRA_URL_DATA";

    /**
     * Extra: live wallpaper component
     */
    public static final String WALLPAPER_EXTRA_LIVE_COMPONENT = "com.galdetix.wallpaper.EXTRA_LIVE_COMPONENT";

    /**
     * Extra: screensaver mode
     */
    public static final String SCREENSAVER_EXTRA_MODE = "com.galdetix.intent.SCREENSAVER_EXTRA_MODE";

    /**
     * Screen Saver start time
     */
    public static final String SCREENSAVER_EXTRA_START_TIME = "com.galdetix.intent.SCREENSAVER_EXTRA_START_TIME";

    /**
     * Extra: JSON screensaver configuration
     */
    public static final String SCREENSAVER_EXTRA_JSON_CONFIG = "com.galdetix.intent.SCREENSAVER_EXTRA_JSON_CONFIG";

    /**
     * Constants only; the private constructor keeps this class from being instantiated.
     */
    private C4Intent() {
    }
}
