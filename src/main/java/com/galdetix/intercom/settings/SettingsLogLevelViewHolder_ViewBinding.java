/*
 * Adds the required radio button of a log level row to the parent's title binding. Construction
 * throws if the layout has no setting_radio_button view.
 */
package com.galdetix.intercom.settings;

import android.view.View;
import android.widget.RadioButton;

import butterknife.internal.Utils;

import com.galdetix.intercom.R;

public class SettingsLogLevelViewHolder_ViewBinding extends SettingsViewHolder_ViewBinding {
  private SettingsLogLevelViewHolder target;

  public SettingsLogLevelViewHolder_ViewBinding(SettingsLogLevelViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.radioButton = Utils.findRequiredViewAsType(source, R.id.setting_radio_button, "field 'radioButton'", RadioButton.class);
  }

  @Override
  public void unbind() {
    SettingsLogLevelViewHolder target = this.target;
    // A repeated unbind throws. The radio button is cleared before the parent's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButton = null;

    super.unbind();
  }
}
