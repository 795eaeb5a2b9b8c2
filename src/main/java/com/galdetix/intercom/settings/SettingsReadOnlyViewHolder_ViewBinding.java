/*
 * Finds the read-only holder's value TextView in the item layout, failing if it is missing, and
 * nulls it again on unbind.
 */
package com.galdetix.intercom.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galdetix.intercom.R;

public class SettingsReadOnlyViewHolder_ViewBinding extends SettingsViewHolder_ViewBinding {
  private SettingsReadOnlyViewHolder target;

  public SettingsReadOnlyViewHolder_ViewBinding(SettingsReadOnlyViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.settingTextView = Utils.findRequiredViewAsType(source, R.id.setting_text, "field 'settingTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsReadOnlyViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingTextView = null;

    super.unbind();
  }
}
