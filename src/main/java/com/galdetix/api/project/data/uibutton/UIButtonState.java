/*
 * Holds a url and an icon, plus an icon description read from JSON key "icon_description".
 */
package com.galdetix.api.project.data.uibutton;

import com.google.gson.annotations.SerializedName;

public class UIButtonState {
    public String url;
    public String icon;
    @SerializedName("icon_description")
    public String iconDescription;
}
