/*
 * Integer codes that tag each project item with a kind: locations, devices, agents, group pages,
 * relays, contact sensors, experiences and favorite tabs. The codes fall into numeric bands, and
 * START and END constants bound each band. Some markers share their value with a real member, so
 * whether a band's END is inclusive differs from band to band. The class holds only constants and
 * cannot be instantiated.
 */
package com.galdetix.core.project;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class ItemType
{
	// System
	public static final int TYPE_INVALID = 0x00000000;
	// Location
	public static final int TYPE_START = 0x00000001;
	// Root shares the value 1 with TYPE_START, so the location codes run 1 to 5 with the root
	// first.
	public static final int TYPE_ROOT = TYPE_START;
	public static final int TYPE_SITE = 0x00000002;
	public static final int TYPE_BUILDING = 0x00000003;
	public static final int TYPE_FLOOR = 0x00000004;
	public static final int TYPE_ROOM = 0x00000005;
	// Device
	public static final int TYPE_DEVICE = 0x00000006;
	// Device, proxy and room-device codes (6 to 8) and the agent code (9) follow straight after
	// the location codes and have no START or END markers.
	public static final int TYPE_PROXY = 0x00000007;
	public static final int TYPE_ROOM_DEVICE = 0x00000008;
	//Agents
	public static final int TYPE_AGENT = 0x00000009;
	//Advanced Lighting Scenes
	public static final int TYPE_AGENTS_START = 0x00000064;
	// The agent band starts at 0x64 (100), and its first member has that same value.
	public static final int TYPE_ADVANCED_LIGHTING_SCENES_AGENT = 0x00000064;
	// Announcements
	public static final int TYPE_ANNOUNCEMENTS_AGENT = 0x00000065;
	// Custom Buttons
	public static final int TYPE_CUSTOM_BUTTONS_AGENT = 0x00000066;
	// Guest Services
	public static final int TYPE_GUEST_SERVICES_AGENT = 0x00000067;
	// History
	public static final int TYPE_HISTORY_AGENT = 0x00000068;
	//Hospitality
	public static final int TYPE_HOSPITALITY_AGENT = 0x00000069;
	//Intercom
	public static final int TYPE_INTERCOM_AGENT = 0x0000006A;
	//Lighting Scenes
	public static final int TYPE_LIGHTING_SCENES_AGENT = 0x0000006B;
	//Macros
	public static final int TYPE_MACROS_AGENT = 0x0000006C;
	//Screen Saver
	public static final int TYPE_SCREENSAVER_AGENT = 0x0000006D;
	//Wakeup Controls
	public static final int TYPE_WAKEUP_CONTROLS_AGENT = 0x0000006E;
	//Wakeup Goodnight
	public static final int TYPE_WAKEUP_GOODNIGHT_AGENT = 0x0000006F;
	//WMB Agent
	public static final int TYPE_WMB_AGENT = 0x00000070;
	// This equals TYPE_WMB_AGENT (0x70 = 112), so the agent band is 100..112 inclusive: 13 codes.
	public static final int TYPE_AGENTS_END = 0x00000070;
	// DEVICE changes below
	public static final int TYPE_DEVICES_START = 0x0000012C;
	public static final int TYPE_AVSWITCH = 0x0000012C;
	public static final int TYPE_BLINDS_V2 = 0x0000012D;
	public static final int TYPE_BLINDS_EXP = 0x0000012E;
	public static final int TYPE_CONTROLLER= 0x0000012F;
	public static final int TYPE_CABLE_BOX = 0x00000130;
	public static final int TYPE_CD_PLAYER = 0x00000131;
	public static final int TYPE_DIGITAL_AUDIO= 0x00000132;
	public static final int TYPE_DISC_CHANGER= 0x00000133;
	public static final int TYPE_DOOR_LOCK= 0x00000134;
	public static final int TYPE_DVD_PLAYER= 0x00000135;
	public static final int TYPE_FAN= 0x00000136;
	public static final int TYPE_INTERCOM_DEVICE= 0x00000137;
	public static final int TYPE_IPOD= 0x00000138;
	public static final int TYPE_KEYPAD= 0x00000139;
	public static final int TYPE_LIGHT_DIMMER= 0x0000013A;
	public static final int TYPE_LIGHT_SWITCH= 0x0000013B;
	public static final int TYPE_MEDIA_PLAYER= 0x0000013C;
	public static final int TYPE_MEDIA_SERVICE= 0x0000013D;
	public static final int TYPE_MEDIA_STORAGE= 0x0000013E;
	public static final int TYPE_OUTLET_IP= 0x0000013F;
	public static final int TYPE_NAVIGATOR= 0x00000140;
	public static final int TYPE_NVR_CABLE_BOX= 0x00000141;
	public static final int TYPE_POOL= 0x00000142;
	public static final int TYPE_PROJECTOR= 0x00000143;
	public static final int TYPE_RECEIVER= 0x00000144;
	public static final int TYPE_SATELLITE_TV= 0x00000145;
	public static final int TYPE_SECURITY_SYSTEM= 0x00000146;
	public static final int TYPE_THERMOSTAT= 0x00000147;
	public static final int TYPE_TUNER= 0x00000148;
	public static final int TYPE_TV= 0x00000149;
	public static final int TYPE_UI_BUTTON = 0x0000014A;
	public static final int TYPE_VCR= 0x0000014B;
	public static final int TYPE_WEB_CAM= 0x0000014C;
	public static final int TYPE_XM_TUNER= 0x0000014D;
	// Unlike the agent end, this marker is one past the last basic device (TYPE_XM_TUNER = 0x14D =
	// 333). TYPE_MOCK_FAVORITES on the next line reuses its value, 334.
	public static final int TYPE_BASIC_DEVICES_END= 0x0000014E;
	//Mock Favorites Proxy
	public static final int TYPE_MOCK_FAVORITES= 0x0000014E;
	// 0x1D3 (467) is also TYPE_RELAY_END, so the 300..467 span includes the contact codes
	// (400..416) and the relay codes (450..467).
	public static final int TYPE_DEVICES_END = 0x000001D3;
	// DEVICE CHANGES above
	public static final int TYPE_GROUP_DEVICES_START = 0x000000C8;
	public static final int TYPE_GROUP_BROWSE_CDS = 0x000000C9;
	public static final int TYPE_GROUP_IP_CAMERAS = 0x000000CA;
	public static final int TYPE_GROUP_MY_MOVIES = 0x000000CB;
	public static final int TYPE_GROUP_NOW_PLAYING = 0x000000CC;
	public static final int TYPE_GROUP_POOLS = 0x000000CD;
	public static final int TYPE_GROUP_RADIO_STATIONS = 0x000000CE;
	public static final int TYPE_GROUP_TV_CHANNELS = 0x000000CF;
	public static final int TYPE_GROUP_ZONES = 0x000000D0;
	public static final int TYPE_GROUP_SECURITY_CONTACTS = 0x000000D1;
	public static final int TYPE_GROUP_WAKEUP = 0x000000D2;
	public static final int TYPE_GROUP_EXTRAS = 0x000000D3;
	public static final int TYPE_GROUP_WEATHER = 0x000000D4;
	public static final int TYPE_GROUP_WATCH_MOTORS= 0x000000D5;
	public static final int TYPE_GROUP_DEVICES_END = 0x000000D6;
	// Notification reuses the group end value 0xD6 (214), so it is the last group code.
	public static final int TYPE_GROUP_NOTIFICATION = TYPE_GROUP_DEVICES_END;
	// Relay
	public static final int TYPE_RELAY_START = 0x000001C2;
	public static final int TYPE_RELAY_BLINDS = 0x000001C3;
	public static final int TYPE_RELAY_DOOR = 0x000001C4;
	public static final int TYPE_RELAY_DOOR_LOCK = 0x000001C5;
	public static final int TYPE_RELAY_DRAPES = 0x000001C6;
	public static final int TYPE_RELAY_DRIVEWAY_HEATER = 0x000001C7;
	public static final int TYPE_RELAY_ELECTRONIC_GATE = 0x000001C8;
	public static final int TYPE_RELAY_FAN = 0x000001C9;
	public static final int TYPE_RELAY_FOUNTAIN = 0x000001CA;
	public static final int TYPE_RELAY_GARAGE_DOOR = 0x000001CB;
	public static final int TYPE_RELAY_GAS_FIREPLACE = 0x000001CC;
	public static final int TYPE_RELAY_GENERIC = 0x000001CD;
	public static final int TYPE_RELAY_MOTORIZED_LIFT = 0x000001CE;
	public static final int TYPE_RELAY_MOTORIZED_SCREEN = 0x000001CF;
	public static final int TYPE_RELAY_PUMP = 0x000001D0;
	public static final int TYPE_RELAY_RADIANT_FLOOR = 0x000001D1;
	public static final int TYPE_RELAY_SPRINKLERS = 0x000001D3;
	public static final int TYPE_RELAY_END = 0x000001D3;
	// TYPE_END is 467, the highest of the low-numbered codes. The experience, home page and
	// favorite codes sit far above it, just below Integer.MAX_VALUE.
	public static final int TYPE_END = TYPE_RELAY_END;
	// Contact Sensor
	public static final int TYPE_CONTACT_START = 0x00000190;
	public static final int TYPE_CONTACT_DRIVEWAY_SENSOR = 0x00000190;
	public static final int TYPE_CONTACT_DOORBELL = 0x00000191;
	public static final int TYPE_CONTACT_CARBON_MONOXIDE = 0x00000192;
	public static final int TYPE_CONTACT_GENERIC = 0x00000193;
	public static final int TYPE_CONTACT_GLASS_BREAK = 0x00000194;
	public static final int TYPE_CONTACT_HEAT_DETECTOR = 0x00000195;
	public static final int TYPE_CONTACT_HUMIDITY = 0x00000196;
	public static final int TYPE_CONTACT_IR = 0x00000197;
	public static final int TYPE_CONTACT_MOTION_SENSOR = 0x00000198;
	public static final int TYPE_CONTACT_PRESSURE_SENSOR = 0x00000199;
	public static final int TYPE_CONTACT_SMOKE_DETECTOR = 0x0000019A;
	public static final int TYPE_CONTACT_WATER = 0x0000019B;
	public static final int TYPE_CONTACT_DOOR = 0x0000019C;
	public static final int TYPE_CONTACT_GATE = 0x0000019D;
	public static final int TYPE_CONTACT_SWITCH= 0x0000019E;
	public static final int TYPE_CONTACT_GARAGE_DOOR = 0x0000019F;
	public static final int TYPE_CONTACT_END = 0x000001A0;
	// Window takes the end value 0x1A0 (416), so the contact end marker is inclusive.
	public static final int TYPE_CONTACT_WINDOW = TYPE_CONTACT_END;

	// 0x7FFFFE0B is Integer.MAX_VALUE (0x7FFFFFFF) minus 500, far above every ordinary item code.
	public static final int TYPE_EXPERIENCE_TYPES_START = 0x7FFFFE0B;
	public static final int TYPE_EXPERIENCE_COMFORT		= 0x7FFFFE0B;
	public static final int TYPE_EXPERIENCE_INTERCOM	= 0x7FFFFE0C;
	public static final int TYPE_EXPERIENCE_LIGHTING	= 0x7FFFFE0D;
	public static final int TYPE_EXPERIENCE_LIGHTS		= 0x7FFFFE0E;
	public static final int TYPE_EXPERIENCE_SCENES		= 0x7FFFFE0F;
	public static final int TYPE_EXPERIENCE_LISTEN		= 0x7FFFFE10;
	public static final int TYPE_EXPERIENCE_MYMUSIC		= 0x7FFFFE11;
	public static final int TYPE_EXPERIENCE_SECURITY	= 0x7FFFFE12;
	public static final int TYPE_EXPERIENCE_SERVICES	= 0x7FFFFE13;
	public static final int TYPE_EXPERIENCE_SHADES		= 0x7FFFFE14;
	public static final int TYPE_EXPERIENCE_SETTINGS	= 0x7FFFFE16;
	// Voice (0x…15) is declared after Settings (0x…16), but in numeric order Shades 14, Voice 15
	// and Settings 16 are contiguous.
	public static final int TYPE_EXPERIENCE_VOICE		= 0x7FFFFE15;
	public static final int TYPE_EXPERIENCE_WAKEUPS		= 0x7FFFFE17;
	public static final int TYPE_EXPERIENCE_WATCH		= 0x7FFFFE18;
	// The end marker equals Watch, so experiences cover 0x7FFFFE0B..0x7FFFFE18 inclusive, which is
	// exactly the 14 codes declared.
	public static final int TYPE_EXPERIENCE_TYPES_END 	= TYPE_EXPERIENCE_WATCH;

	// Integer.MAX_VALUE minus 700, below both the experience band and the favorite band.
	public static final int TYPE_HOME_PAGE_MENUID = 0x7FFFFD43;

	// Special Types
	/**
	 * @see com.galdetix.core.project.LightSceneItem
	 */
	public static final int TYPE_FAVORITE_LIGHTING_SCENE = 0x7FFFFDA8;

	// Integer.MAX_VALUE minus 600. The lighting-scene favorite declared above it is one higher
	// (0x…DA8), and the tab codes continue from 0x…DA9.
	public static final int TYPE_FAVORITE_TYPES_START = 0x7FFFFDA7;


	// Thermostat
	public static final int TYPE_FAVORITE_TSTAT_TABTEMPERATURE = 0x7FFFFDAB;
	public static final int TYPE_FAVORITE_TSTAT_TABSCHEDULE = 0x7FFFFDAC;
	public static final int TYPE_FAVORITE_TSTAT_TABHUMIDITY = 0x7FFFFDAD;
	public static final int TYPE_FAVORITE_TSTAT_TABEXTRAS = 0x7FFFFDAE;

	// Lights
	public static final int TYPE_FAVORITE_LIGHTS_TABLIGHTS = 0x7FFFFDA9;
	public static final int TYPE_FAVORITE_LIGHTS_TABSCENES = 0x7FFFFDAA;

	// Pool
	public static final int TYPE_FAVORITE_POOL_TABPOOL = 0x7FFFFDB1;
	public static final int TYPE_FAVORITE_POOL_TABSPA = 0x7FFFFDB2;
	public static final int TYPE_FAVORITE_POOL_TABEXTRAS = 0x7FFFFDB3;

	// Intercom
	public static final int TYPE_FAVORITE_INTERCOM_TABDIALPAD = 0x7FFFFDB0;
	// Quick dial (0x…DAF) is one below dial pad (0x…DB0) even though it is declared after it.
	public static final int TYPE_FAVORITE_INTERCOM_TABQUICKDIAL = 0x7FFFFDAF;

	// Locks
	public static final int TYPE_FAVORITE_LOCKS_TABUSERS = 0x7FFFFDB4;
	public static final int TYPE_FAVORITE_LOCKS_TABHISTORY = 0x7FFFFDB5;
	public static final int TYPE_FAVORITE_LOCKS_TABSETTINGS = 0x7FFFFDB6;

	// Security
	public static final int TYPE_FAVORITE_SECURITY_TABSTATUS	= 0x7FFFFDB7;
	public static final int TYPE_FAVORITE_SECURITY_TABHISTORY	= 0x7FFFFDB8;
	public static final int TYPE_FAVORITE_SECURITY_TABZONES		= 0x7FFFFDB9;
	public static final int TYPE_FAVORITE_SECURITY_TABSETTINGS	= 0x7FFFFDBA;
	public static final int TYPE_FAVORITE_SECURITY_TABKEYPAD	= 0x7FFFFDBB;

	// An inclusive end. Every favorite code from 0x7FFFFDA8 through 0x7FFFFDBB is used once, with
	// no gaps.
	public static final int TYPE_FAVORITE_TYPES_END = TYPE_FAVORITE_SECURITY_TABKEYPAD;

	// A private constructor keeps the class as a constants holder that cannot be instantiated.
	private ItemType() {
		//Do nothing
	}
}
