package com.galdetix.intercom.settings;

import android.view.View;

import butterknife.internal.Utils;

import com.galdetix.android.ui.widget.C4Switch;
import com.galdetix.intercom.R;

/**
 * Binds the switch widget of a switch settings row onto its holder after the base binding, and
 * clears it again on unbind before the base unbind runs.
 */
public class SettingsSwitchViewHolder_ViewBinding extends SettingsViewHolder_ViewBinding {
  private SettingsSwitchViewHolder target;

  public SettingsSwitchViewHolder_ViewBinding(SettingsSwitchViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.switchView = Utils.findRequiredViewAsType(source, R.id.setting_switch, "field 'switchView'", C4Switch.class);
  }

  @Override
  public void unbind() {
    SettingsSwitchViewHolder target = this.target;
    // Throws on a repeated unbind because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchView = null;

    super.unbind();
  }
}
