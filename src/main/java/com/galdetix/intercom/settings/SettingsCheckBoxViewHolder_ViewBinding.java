/*
 * Adds the required checkbox of a checkable row to the parent's title binding. Construction throws
 * if the layout has no setting_checkbox view.
 */
package com.galdetix.intercom.settings;

import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.Utils;

import com.galdetix.intercom.R;

public class SettingsCheckBoxViewHolder_ViewBinding extends SettingsViewHolder_ViewBinding {
  private SettingsCheckBoxViewHolder target;

  public SettingsCheckBoxViewHolder_ViewBinding(SettingsCheckBoxViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.setting_checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SettingsCheckBoxViewHolder target = this.target;
    // A repeated unbind throws. The checkbox is cleared before the parent's own fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;

    super.unbind();
  }
}
