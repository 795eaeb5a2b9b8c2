/*
 * Declares the tuner device contract over Device, with annotated commands for presets, input and
 * XM channel selection and annotated observers for tuner variables. Every observer sets unwrap =
 * true and names a flat variable such as TUNER_TYPE, and each returns the bare value type instead
 * of a Variable wrapper. Capabilities is a Gson-mapped set of flags returned by getCapabilities.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.tuner.XmAvailableChannels;
import com.galdetix.api.project.data.tuner.XmCategories;
import com.galdetix.api.project.data.tuner.XmChannelInfoVariable;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;

public interface Tuner extends Device {

    class Capabilities {
        @SerializedName("preset_count")
        public int presetCount;

        @SerializedName("has_discrete_preset")
        public boolean hasDiscreetPreset;

        @SerializedName("has_preset_up_down")
        public boolean hasPresetUpDown;

        @SerializedName("has_discrete_channel_select")
        public boolean hasDiscreetChannelSelect;

        @SerializedName("has_tune_up_down")
        public boolean hasTuneUpDown;

        @SerializedName("has_discrete_input_select")
        public boolean hasDiscreteInputSelect;

        @SerializedName("has_search_up_down")
        public boolean hasSearchUpDown;

        @SerializedName("has_feedback")
        public boolean hasFeedback;
    }


    @Command(name = "PRESET_UP")
    void presetUp();

    @Command(name = "PRESET_DOWN")
    void presetDown();

    @Command(name = "SET_PRESET")
    void selectPreset(@Param("PRESET") int presetNumber);

    @Command(name = "INPUT_TOGGLE")
    void toggleInput();

    /**
     * The input is addressed by a long id, matching the Long values emitted by
     * observeCurrentInput.
     */
    @Command(name = "SET_INPUT")
    void setInput(@Param("INPUT") long proxyId);

    @Command(name = "XM_SELECT_CHANNEL")
    void selectXmChannel(@Param("CHANNEL") int channelNumber);

    @VariableMethod(value = "TUNER_TYPE", type = String.class, unwrap = true)
    Observable<String> observeTunerBand();

    @VariableMethod(value = "CURRENT_INPUT", type = Long.class, unwrap = true)
    Observable<Long> observeCurrentInput();

    @VariableMethod(value = "RADIO_TEXT", type = String.class, unwrap = true)
    Observable<String> observeRadioText();

    @VariableMethod(value = "PSN", type = String.class, unwrap = true)
    Observable<String> observeChannelName();

    @VariableMethod(value = "XM_GET_CHANNEL_INFO",
            type = XmChannelInfoVariable.class,
            unwrap = true)
    Observable<XmChannelInfoVariable> observeChannelInfo();

    @VariableMethod(value = "XM_CATEGORIES", type = XmCategories.class, unwrap = true)
    Observable<XmCategories> observeXmCategories();

    @VariableMethod(value = "XM_AVAILABLE_CHANNELS", type = XmAvailableChannels.class, unwrap = true)
    Observable<XmAvailableChannels> observeXmChannels();

    @VariableMethod(value = "LAST_CHANNEL", type = Integer.class, unwrap = true)
    Observable<Integer> observeLastChannel();



    /**
     * Band names are plain strings declared after the methods, yet like every interface field they
     * are public static final constants.
     */
    String FM_BAND = "FMBand";
    String AM_BAND = "AMBand";
    String XM_BAND = "XMBand";
    String UNKNOWN_BAND = "UnknownBand";

    Capabilities getCapabilities();
}
