package com.galdetix.corelib.config;

import android.content.Intent;
import android.content.SharedPreferences;

import com.galdetix.corelib.intent.C4Intent;
import com.galdetix.corelib.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class processes config intents and saves the configuration in shared preferences. The subclass should listen for intents and pass them
 * to handleIntent(). If subclasses need to do something custom with the configuration, such as initializing an instance variable, they can
 * override save().
 * 
 * Subclasses can also override handleIntent() for additional intents.
 */
public class ConfigIntentHandler {
    /**
     * Every config that matches this handler's type and id is written to these preferences by
     * save().
     */
    private SharedPreferences sharedPreferences;
    private final String componentType;
    private final String componentId;

    public ConfigIntentHandler(SharedPreferences sharedPreferences, String componentType, String componentId) {
        this.sharedPreferences = sharedPreferences;
        this.componentType = componentType;
        this.componentId = componentId;
    }

    /**
     * Only CMD_UICOMPONENT_UPDATE_CONFIG is acted on; intents with any other action are logged and
     * ignored.
     */
    public void handleIntent(Intent intent) {
        Log.debugF("Received intent %s in %s.", intent, getClass().getName());
        if (intent.getAction().equals(C4Intent.CMD_UICOMPONENT_UPDATE_CONFIG)) {
            String jsonString = intent.getStringExtra(C4Intent.UICOMPONENT_EXTRA_JSON_CONFIG);
            if (jsonString != null && !jsonString.isEmpty()) {
                try {
                    // The extra may hold full device settings with a component_configs array or a
                    // single component config; getConfig picks the entry for this handler's type
                    // and id.
                    JSONObject config = ConfigUtils.getConfig(new JSONObject(jsonString), componentType, componentId);
                    if (config == null) {
                        Log.warnF(
                            "No configuration data for component_type = %s, component_id = %s, sent "
                                    + "with intent: %s, quitting.",
                            componentType,
                            componentId,
                            C4Intent.CMD_UICOMPONENT_UPDATE_CONFIG);
                        return;
                    }
                    // Subclasses override save to act on the matched config; the default copies
                    // each property into shared preferences.
                    save(config);
                } catch (JSONException e) {
                    // Parse errors and unsupported property types are logged here, not rethrown.
                    // configToPrefs applies its edits only after the loop, so a failing property
                    // leaves the preferences unchanged.
                    Log.error("Error using JSON config jsonString: ", e);
                }
            } else {
                Log.warnF("No config data provided as extra for intent %s, quitting.", intent);
            }
        }
    }

    public void save(JSONObject config) throws JSONException {
        ConfigUtils.configToPrefs(config, sharedPreferences);
    }
}
