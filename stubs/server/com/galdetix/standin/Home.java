// Stand-in for the home's project as the controller holds it: rooms and devices from home.json, their state changed by commands, changes observable.
package com.galdetix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The home: the project data file's account, controller, rooms and devices, with the devices' state.
 * A command changes a device's state and emits a {@link Change} on {@link #changes()}; subscriptions made
 * over REST are kept here so the broker can find which of its clients a change goes to.
 */
public final class Home {

    /** A change of one device: a variable (varName, value) or a dataToUi message (data). */
    public static final class Change {
        public final long itemId;
        public final String varName;
        public final JsonElement value;
        public final JsonObject data;

        Change(long itemId, String varName, JsonElement value, JsonObject data) {
            this.itemId = itemId;
            this.varName = varName;
            this.value = value;
            this.data = data;
        }

        /** The message pushed to a subscriber: {id, varName, type, value} or {id, data}. */
        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("id", itemId);
            if (varName != null) {
                json.addProperty("varName", varName);
                json.addProperty("type", typeOf(value));
                json.add("value", value);
            } else {
                json.add("data", data);
            }
            return json;
        }
    }

    /** A subscription made over REST: variables, dataToUi or system events of items, for one broker client. */
    public static final class Subscription {
        public final String id;
        public final String clientId;
        public final String kind;
        public final Set<Long> itemIds;
        public final List<String> names;

        Subscription(String clientId, String kind, Set<Long> itemIds, List<String> names) {
            this.id = UUID.randomUUID().toString();
            this.clientId = clientId;
            this.kind = kind;
            this.itemIds = itemIds;
            this.names = names;
        }

        public boolean matches(Change change) {
            if (!itemIds.contains(change.itemId)) {
                return false;
            }
            if ("variables".equals(kind)) {
                return change.varName != null && (names.isEmpty() || names.contains(change.varName));
            }
            return "dataToUi".equals(kind) && change.data != null;
        }
    }

    public static final String LIGHT = "light_v2";
    public static final String LOCK = "lock";
    public static final String INTERCOM = "control4_intercom";
    public static final String INTERCOM_AGENT = "control4_agent_videointercom";

    private static final Gson GSON = new Gson();

    private final JsonObject data;
    private final Map<Long, JsonObject> items = new LinkedHashMap<>();
    private final List<JsonObject> mobileUsers = new ArrayList<>();
    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();
    private final Set<String> directorTokens = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Subject<Change> changes = PublishSubject.<Change>create().toSerialized();
    private final AtomicInteger seq = new AtomicInteger();

    /** Loads the project data file that sits beside this class. */
    public static Home load() {
        try (Reader reader = new InputStreamReader(Home.class.getResourceAsStream("home.json"), StandardCharsets.UTF_8)) {
            return new Home(new JsonParser().parse(reader).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Unable to read home.json", e);
        }
    }

    Home(JsonObject data) {
        this.data = data;
        for (JsonElement element : data.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            items.put(item.get("id").getAsLong(), item);
        }
        for (JsonObject item : items.values()) {
            prepare(item);
        }
    }

    private void prepare(JsonObject item) {
        if (isDevice(item)) {
            fillLocation(item);
        }
        if (item.has("intercom")) {
            item.add("endpoint", station(item));
        }
    }

    /** Adds an item to the project, as an installer does; the intercom agents push DeviceChanged. */
    public synchronized void addItem(JsonObject item) {
        items.put(item.get("id").getAsLong(), item);
        prepare(item);
        for (JsonObject agent : items.values()) {
            if (INTERCOM_AGENT.equals(agent.has("control") ? agent.get("control").getAsString() : null)) {
                pushData(agent, "DeviceChanged", item.get("id"));
            }
        }
    }

    /** The intercom group of this name, as {groupId, name, members[, hidden]}; null if there is none. */
    public synchronized JsonObject group(String name) {
        for (JsonElement group : data.getAsJsonArray("groups")) {
            if (group.getAsJsonObject().get("name").getAsString().equals(name)) {
                return group.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject account() {
        return data.getAsJsonObject("account");
    }

    public JsonObject controller() {
        return data.getAsJsonObject("controller");
    }

    public JsonObject properties() {
        return data.getAsJsonObject("properties");
    }

    public JsonArray weather() {
        return data.getAsJsonArray("weather");
    }

    public Observable<Change> changes() {
        return changes.hide();
    }

    public Subscription subscription(String id) {
        return subscriptions.get(id);
    }

    Subscription subscribe(String clientId, String kind, Set<Long> itemIds, List<String> names) {
        Subscription subscription = new Subscription(clientId, kind, itemIds, names);
        subscriptions.put(subscription.id, subscription);
        return subscription;
    }

    void addDirectorToken(String token) {
        directorTokens.add(token);
    }

    boolean isDirectorToken(String token) {
        return token != null && directorTokens.contains(token);
    }

    /** Forgets every director token the cloud gave out, as when they expire. */
    public void expireDirectorTokens() {
        directorTokens.clear();
    }

    /** The items as the REST API lists them, with their location fields. */
    public synchronized List<JsonObject> items() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items.values()) {
            JsonObject copy = item.deepCopy();
            copy.remove("variables");
            copy.remove("lock_state");
            copy.remove("intercom");
            copy.remove("endpoint");
            list.add(copy);
        }
        return list;
    }

    public synchronized JsonObject item(long id) {
        JsonObject item = items.get(id);
        return item == null ? null : item.deepCopy();
    }

    /** The variables of a device, as {id, varName, type, value, name, roomName}; all of them for no names. */
    public synchronized JsonArray variables(long id, List<String> names) {
        JsonArray list = new JsonArray();
        JsonObject item = items.get(id);
        if (item == null || !item.has("variables")) {
            return list;
        }
        for (Map.Entry<String, JsonElement> variable : item.getAsJsonObject("variables").entrySet()) {
            if (names.isEmpty() || names.contains(variable.getKey())) {
                JsonObject json = new Change(id, variable.getKey(), variable.getValue(), null).toJson();
                json.add("value", new JsonPrimitive(intValue(variable.getValue())));
                json.addProperty("hidden", 0);
                json.addProperty("name", item.get("name").getAsString());
                json.add("roomName", item.get("roomName"));
                list.add(json);
            }
        }
        return list;
    }

    /**
     * Runs a command on a device and answers as the controller does: {name, seq, result} plus the data
     * the command returns.
     *
     * @throws IllegalArgumentException for an unknown device or a command the device doesn't have
     */
    public synchronized JsonObject command(long id, String command, JsonObject params) {
        JsonObject item = items.get(id);
        if (item == null) {
            throw new IllegalArgumentException("No item " + id);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("name", command);
        reply.addProperty("seq", String.valueOf(seq.incrementAndGet()));
        reply.addProperty("result", 1);
        String control = item.has("control") ? item.get("control").getAsString() : "";
        switch (control) {
            case LIGHT:
                lightCommand(item, command, params);
                break;
            case LOCK:
                lockCommand(item, command, reply);
                break;
            case INTERCOM:
                intercomCommand(item, command, params, reply);
                break;
            case INTERCOM_AGENT:
                agentCommand(item, command, params, reply);
                break;
            default:
                throw new IllegalArgumentException(item.get("name").getAsString() + " takes no commands");
        }
        return reply;
    }

    private void lightCommand(JsonObject item, String command, JsonObject params) {
        JsonObject variables = item.getAsJsonObject("variables");
        int level;
        switch (command) {
            case "ON":
                level = 100;
                break;
            case "OFF":
                level = 0;
                break;
            case "TOGGLE":
                level = variables.get("LIGHT_STATE").getAsBoolean() ? 0 : 100;
                break;
            case "SET_LEVEL":
            case "RAMP_TO_LEVEL":
                level = params.get("LEVEL").getAsInt();
                break;
            default:
                throw new IllegalArgumentException("Unknown light command " + command);
        }
        if (!item.getAsJsonObject("capabilities").get("dimmer").getAsBoolean() && level > 0) {
            level = 100;
        }
        setVariable(item, "LIGHT_LEVEL", new JsonPrimitive(level));
        setVariable(item, "LIGHT_STATE", new JsonPrimitive(level > 0));
    }

    private void setVariable(JsonObject item, String name, JsonPrimitive value) {
        JsonObject variables = item.getAsJsonObject("variables");
        if (!value.equals(variables.get(name))) {
            variables.add(name, value);
            changes.onNext(new Change(item.get("id").getAsLong(), name, value, null));
        }
    }

    private void lockCommand(JsonObject item, String command, JsonObject reply) {
        JsonObject state = item.getAsJsonObject("lock_state");
        String status;
        switch (command) {
            case "GET_LOCK_STATE":
                reply.add("lock_state", state.deepCopy());
                return;
            case "LOCK":
                status = "locked";
                break;
            case "UNLOCK":
                status = "unlocked";
                break;
            case "TOGGLE":
                status = "locked".equals(state.get("lock_status").getAsString()) ? "unlocked" : "locked";
                break;
            default:
                throw new IllegalArgumentException("Unknown lock command " + command);
        }
        state.addProperty("lock_status", status);
        state.addProperty("last_action_description", "locked".equals(status) ? "Locked from the app" : "Unlocked from the app");
        JsonObject changed = new JsonObject();
        changed.addProperty("lock_status", status);
        changed.add("last_action_description", state.get("last_action_description"));
        pushData(item, "lock_status_changed", changed);
    }

    private void intercomCommand(JsonObject item, String command, JsonObject params, JsonObject reply) {
        JsonObject endpoint = item.getAsJsonObject("endpoint");
        JsonObject state = endpoint.getAsJsonObject("device_state");
        if ("GET_DEVICE".equals(command)) {
            reply.add("device", endpoint.deepCopy());
            return;
        }
        if ("GET_STATE".equals(command)) {
            reply.add("device_state", state.deepCopy());
            return;
        }
        if ("CUSTOM_BUTTON_PRESSED".equals(command) || "CUSTOM_BUTTON_RELEASED".equals(command)) {
            customButton(item, params.get("buttonId").getAsInt())
                    .addProperty("pressed", "CUSTOM_BUTTON_PRESSED".equals(command));
            return;
        }
        // SET_DND, SET_AUTO_ANSWER, ...: each parameter that names a state field sets it
        boolean changed = false;
        for (Map.Entry<String, JsonElement> param : params.entrySet()) {
            if (state.has(param.getKey()) && !"deviceId".equals(param.getKey())
                    && !param.getValue().equals(state.get(param.getKey()))) {
                state.add(param.getKey(), param.getValue());
                changed = true;
            }
        }
        if (changed) {
            pushData(item, "device_state", state.deepCopy());
        }
    }

    /** Whether a station's custom button is held down: pressed and not yet released. */
    public synchronized boolean isCustomButtonPressed(long id, int buttonId) {
        JsonElement pressed = customButton(items.get(id), buttonId).get("pressed");
        return pressed != null && pressed.getAsBoolean();
    }

    private static JsonObject customButton(JsonObject item, int buttonId) {
        for (JsonElement button : item.getAsJsonObject("endpoint").getAsJsonObject("custom_buttons").getAsJsonArray("custom_button")) {
            if (button.getAsJsonObject().get("buttonId").getAsInt() == buttonId) {
                return button.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(item.get("name").getAsString() + " has no custom button " + buttonId);
    }

    private void agentCommand(JsonObject item, String command, JsonObject params, JsonObject reply) {
        JsonObject controller = controller();
        switch (command) {
            case "GetGatewayStatus":
                reply.add("gateway_status", controller.get("gatewayStatus"));
                break;
            case "GatewayChanged":
                controller.addProperty("gatewayStatus", "Registered");
                break;
            case "GET_TIMEOUT": {
                JsonObject timeout = new JsonObject();
                timeout.add("value", controller.get("ringTimeout"));
                reply.add("timeout", timeout);
                break;
            }
            case "SET_GROUP_DEVICES":
                setGroupDevices(params.get("name").getAsString(), params.get("xml").getAsString());
                break;
            case "GET_ENDPOINT_LIST":
                reply.add("endpoint_list", endpointList());
                break;
            case "SETUP_MOBILE_USER": {
                JsonObject mobileUser = new JsonObject();
                mobileUser.addProperty("sipproxyip", sipHost());
                mobileUser.add("exdevice", setupMobileUser(params.get("callerId").getAsString(),
                        params.get("email").getAsString(), params.get("deviceUUID").getAsString()));
                reply.add("mobile_user", mobileUser);
                pushData(item, "ExternalDeviceChanged", mobileUser.getAsJsonObject("exdevice").deepCopy());
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown agent command " + command);
        }
    }

    /** Sets the members of the named group from <devices><device>id</device>...</devices>; a new name makes a hidden group. */
    private void setGroupDevices(String name, String xml) {
        JsonObject group = group(name);
        if (group == null) {
            group = new JsonObject();
            group.addProperty("groupId", data.getAsJsonArray("groups").size() + 1);
            group.addProperty("name", name);
            group.addProperty("hidden", true);
            data.getAsJsonArray("groups").add(group);
        }
        JsonArray members = new JsonArray();
        Matcher device = Pattern.compile("<device>(\\d+)</device>").matcher(xml);
        while (device.find()) {
            members.add(Long.parseLong(device.group(1)));
        }
        group.add("members", members);
    }

    private JsonObject endpointList() {
        JsonArray stations = new JsonArray();
        for (JsonObject item : items.values()) {
            if (item.has("endpoint")) {
                stations.add(item.getAsJsonObject("endpoint").deepCopy());
            }
        }
        JsonArray external = new JsonArray();
        for (JsonObject mobileUser : mobileUsers) {
            external.add(mobileUser.deepCopy());
        }
        JsonArray groups = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("groups")) {
            JsonObject group = element.getAsJsonObject();
            if (group.has("hidden")) {
                continue;
            }
            JsonArray members = new JsonArray();
            for (JsonElement member : group.getAsJsonArray("members")) {
                members.add(items.get(member.getAsLong()).getAsJsonObject("endpoint").get("device_props").deepCopy());
            }
            JsonObject json = new JsonObject();
            json.add("groupId", group.get("groupId"));
            json.add("name", group.get("name"));
            json.add("sipAOR", group.get("name")); // a group's SIP user name is its name
            json.add("devices", wrap("device", members));
            groups.add(json);
        }
        JsonObject list = new JsonObject();
        list.add("devices", wrap("device", stations));
        list.add("exdevices", wrap("exdevice", external));
        list.add("groups", wrap("group", groups));
        return list;
    }

    /** The mobile user of this person and phone, made the first time: the app's own external station. */
    private JsonObject setupMobileUser(String callerId, String email, String deviceUUID) {
        for (JsonObject mobileUser : mobileUsers) {
            if (mobileUser.get("email").getAsString().equals(email)
                    && mobileUser.get("deviceUUID").getAsString().equals(deviceUUID)) {
                mobileUser.addProperty("callerId", callerId);
                return mobileUser.deepCopy();
            }
        }
        int deviceId = 500 + mobileUsers.size() + 1;
        JsonObject mobileUser = new JsonObject();
        mobileUser.addProperty("deviceId", deviceId);
        mobileUser.addProperty("callerId", callerId);
        mobileUser.addProperty("sipAOR", sipAddress("mobile" + deviceId));
        mobileUser.addProperty("proxyIp", sipHost());
        mobileUser.addProperty("email", email);
        mobileUser.addProperty("password", UUID.randomUUID().toString().substring(0, 12));
        mobileUser.addProperty("deviceUUID", deviceUUID);
        mobileUser.addProperty("isMobileUser", true);
        mobileUsers.add(mobileUser);
        return mobileUser.deepCopy();
    }

    private JsonObject station(JsonObject item) {
        JsonObject intercom = item.getAsJsonObject("intercom");
        int id = item.get("id").getAsInt();
        String name = item.get("name").getAsString();
        String room = item.get("roomName").getAsString();
        boolean hasCamera = intercom.get("hasCamera").getAsBoolean();
        JsonArray buttons = intercom.getAsJsonArray("buttons");

        JsonObject props = new JsonObject();
        props.addProperty("deviceId", id);
        props.add("hasCamera", intercom.get("hasCamera"));
        props.add("hasDisplay", intercom.get("hasDisplay"));
        props.addProperty("hasMcastEmedia", true);
        props.addProperty("hasButtons", buttons.size() > 0);
        props.add("isDoorStation", intercom.get("isDoorStation"));
        props.addProperty("sipUserName", intercom.get("sipUserName").getAsString());
        props.addProperty("sipAOR", sipAddress(intercom.get("sipUserName").getAsString()));
        props.addProperty("sipProxyIp", sipHost());
        props.addProperty("displayName", (room + "`" + name).replace(" ", "_"));
        props.addProperty("roomName", room);
        props.addProperty("deviceName", name);
        props.addProperty("useRinger", true);
        props.addProperty("useMicrophone", true);
        props.addProperty("useSpeaker", true);

        JsonObject state = new JsonObject();
        state.addProperty("deviceId", id);
        state.addProperty("currentState", 0);
        state.addProperty("dndSetting", false);
        state.addProperty("monitorMode", false);
        state.addProperty("autoAnswer", false);
        state.addProperty("sendVideo", hasCamera);
        state.addProperty("cameraEnabled", hasCamera);
        state.addProperty("useAltCamera", false);
        state.addProperty("echoCalibration", false);
        state.addProperty("speakerVol", 70);
        state.addProperty("ringerVol", 70);
        state.addProperty("microphoneGain", 50);

        JsonArray customButtons = new JsonArray();
        for (int i = 0; i < buttons.size(); i++) {
            JsonObject button = new JsonObject();
            button.addProperty("buttonId", i + 1);
            button.add("customButtonLabel", buttons.get(i));
            button.addProperty("useCustomButton", true);
            customButtons.add(button);
        }

        JsonObject station = new JsonObject();
        station.add("device_props", props);
        station.add("device_state", state);
        station.add("custom_buttons", wrap("custom_button", customButtons));
        return station;
    }

    private void pushData(JsonObject item, String name, JsonElement value) {
        JsonObject message = new JsonObject();
        message.add(name, value);
        changes.onNext(new Change(item.get("id").getAsLong(), null, null, message));
    }

    /** Sets roomId/roomName, floor, building and site fields of a device from its parents. */
    private void fillLocation(JsonObject item) {
        String[] levels = {null, null, "site", "building", "floor", null, null, null, "room"};
        JsonObject parent = item.has("parentId") ? items.get(item.get("parentId").getAsLong()) : null;
        while (parent != null) {
            int type = parent.get("type").getAsInt();
            if (type < levels.length && levels[type] != null) {
                item.add(levels[type] + "Id", parent.get("id"));
                item.add(levels[type] + "Name", parent.get("name"));
            }
            parent = parent.has("parentId") ? items.get(parent.get("parentId").getAsLong()) : null;
        }
    }

    private String sipAddress(String user) {
        return user + "@" + controller().get("sipDomain").getAsString();
    }

    private String sipHost() {
        return controller().get("sipServer").getAsString().split(":")[0];
    }

    private static boolean isDevice(JsonObject item) {
        int type = item.get("type").getAsInt();
        return type == 7 || type == 8;
    }

    private static JsonObject wrap(String name, JsonArray list) {
        JsonObject json = new JsonObject();
        json.add(name, list);
        return json;
    }

    private static int intValue(JsonElement value) {
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        return primitive.isBoolean() ? (primitive.getAsBoolean() ? 1 : 0) : primitive.getAsInt();
    }

    private static String typeOf(JsonElement value) {
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        return primitive.isBoolean() ? "BOOL" : primitive.isNumber() ? "NUMBER" : "STRING";
    }

    /** True when the item JSON matches a broker query ({"$and":[..]}, {"$or":[..]}, {attr: value}, {attr: {"$in":[..]}}). */
    static boolean matches(JsonObject item, JsonObject query) {
        for (Map.Entry<String, JsonElement> entry : query.entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if ("$and".equals(key) || "$or".equals(key)) {
                boolean any = false;
                boolean all = true;
                for (JsonElement part : value.getAsJsonArray()) {
                    boolean match = matches(item, part.getAsJsonObject());
                    any |= match;
                    all &= match;
                }
                if ("$and".equals(key) ? !all : !any) {
                    return false;
                }
            } else if (value.isJsonObject() && value.getAsJsonObject().has("$in")) {
                boolean found = false;
                for (JsonElement candidate : value.getAsJsonObject().getAsJsonArray("$in")) {
                    found |= same(item.get(key), candidate);
                }
                if (!found) {
                    return false;
                }
            } else if (!same(item.get(key), value)) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(JsonElement a, JsonElement b) {
        if (a == null || !a.isJsonPrimitive() || !b.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive x = a.getAsJsonPrimitive();
        JsonPrimitive y = b.getAsJsonPrimitive();
        if (x.isNumber() && y.isNumber()) {
            return x.getAsDouble() == y.getAsDouble();
        }
        return x.getAsString().equals(y.getAsString());
    }

    static Set<Long> ids(String list) {
        Set<Long> ids = new LinkedHashSet<>();
        for (String id : list.split(",")) {
            ids.add(Long.parseLong(id.trim()));
        }
        return ids;
    }

    static Gson gson() {
        return GSON;
    }
}
