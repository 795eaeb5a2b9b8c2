/*
 * Runs a UI component's configuration through the settings provider and back. The test registers
 * the provider class for the settings authority, writes a global string and a component's default
 * JSON through the content resolver, and changes one property. It then broadcasts all components
 * as JSON to a receiver that hands the intent to a ConfigIntentHandler backed by shared
 * preferences. Reading the config from those preferences over the defaults must give the changed
 * volume, 7, not the default 3.
 */
package com.galdetix.android.c4settings.api

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.galdetix.android.c4settings.api.C4Settings.C4Global
import com.galdetix.android.c4settings.api.C4Settings.C4UiComponent
import com.galdetix.corelib.config.ConfigIntentHandler
import com.galdetix.corelib.config.ConfigUtils
import com.galdetix.corelib.config.UiComponentConfiguration
import com.galdetix.corelib.intent.C4Intent
import com.galdetix.standin.C4SettingsStandIn
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class C4SettingsTest {

    /** A UI component with one property, the volume, 3 by default. */
    private class Doorbell : UiComponentConfiguration {
        override fun getComponentType() = "doorbell"
        override fun getComponentId() = "front"
        /**
         * Starts from the component JSON for this type and id and appends one property, volume,
         * with value 3 to its properties array.
         */
        override fun newDefaultConfig(): JSONObject = ConfigUtils.newUiComponentJson(getComponentType(), getComponentId())
            .apply { getJSONArray(ConfigUtils.JSON_PROPERTIES).put(ConfigUtils.newPropertyJson("volume", 3)) }
    }

    @Test
    fun aComponentTakesTheConfigTheSettingsKeep() {
        Robolectric.setupContentProvider(C4SettingsStandIn::class.java, C4Settings.CONTENT_AUTHORITY)
        val context: Context = RuntimeEnvironment.getApplication()
        val resolver = context.contentResolver

        assertTrue(C4Global.putString(resolver, C4Global.CONTROLLER_COMMON_NAME, "home-controller"))
        assertEquals("home-controller", C4Global.getString(resolver, C4Global.CONTROLLER_COMMON_NAME))
        val doorbell = Doorbell()
        assertTrue(C4UiComponent.insertOrUpdateFromJson(resolver, doorbell.newDefaultConfig()))
        // The value goes in as the string "7" and comes back from getProperty equal to the int 7.
        assertTrue(C4UiComponent.setProperty(resolver, "doorbell", "front", "volume", "7"))
        assertEquals(7, C4UiComponent.getProperty(resolver, "doorbell", "front", "volume"))

        val prefs = context.getSharedPreferences("doorbell", Context.MODE_PRIVATE)
        val handler = ConfigIntentHandler(prefs, doorbell.getComponentType(), doorbell.getComponentId())
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = handler.handleIntent(intent)
        }, IntentFilter(C4Intent.CMD_UICOMPONENT_UPDATE_CONFIG), Context.RECEIVER_EXPORTED)
        // The extra carries every stored component, the doorbell among them, as one JSON string.
        context.sendBroadcast(Intent(C4Intent.CMD_UICOMPONENT_UPDATE_CONFIG)
            .putExtra(C4Intent.UICOMPONENT_EXTRA_JSON_CONFIG, C4UiComponent.getAllAsJson(resolver).toString()))
        // The broadcast reaches the receiver only when the main looper runs, so the preferences
        // are written only after this line.
        shadowOf(Looper.getMainLooper()).idle()

        // The defaults passed here still hold volume 3, so reading 7 shows the preferences' value
        // overrides them.
        val config = ConfigUtils.configFromPrefs(prefs, doorbell.newDefaultConfig())
        assertEquals(7, ConfigUtils.getProperty(config, "volume").getInt(ConfigUtils.JSON_PROPERTY_CURRENT_VALUE))
    }
}
