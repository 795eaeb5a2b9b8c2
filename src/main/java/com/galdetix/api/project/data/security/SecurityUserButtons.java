/*
 * Gson-mapped keypad layout: four user buttons A to D, each with label, type and visibility, plus
 * a button list and labels for the star and pound keys.
 */
package com.galdetix.api.project.data.security;

import com.google.gson.annotations.SerializedName;

public class SecurityUserButtons {
    @SerializedName("button_A")
    public UserButton buttonA;

    @SerializedName("button_B")
    public UserButton buttonB;

    @SerializedName("button_C")
    public UserButton buttonC;

    @SerializedName("button_D")
    public UserButton buttonD;

    /**
     * The button list is kept as one raw string; its format is not parsed here.
     */
    @SerializedName("button_list")
    public String buttonList;

    @SerializedName("star_label")
    public String starLabel;

    @SerializedName("pound_label")
    public String poundLabel;

    /**
     * Type is a bare integer whose meaning is not defined here.
     */
    public static class UserButton {
        @SerializedName("label")
        public String label;

        @SerializedName("type")
        public int type;

        @SerializedName("visible")
        public boolean visible;
    }
}
