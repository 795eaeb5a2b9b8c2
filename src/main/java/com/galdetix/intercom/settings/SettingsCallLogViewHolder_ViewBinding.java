/*
 * Adds the required subtitle view of a call log row to the title binding the parent makes.
 * Construction throws if the row's layout has no subtitle_text view.
 */
package com.galdetix.intercom.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galdetix.intercom.R;

public class SettingsCallLogViewHolder_ViewBinding extends SettingsViewHolder_ViewBinding {
  private SettingsCallLogViewHolder target;

  public SettingsCallLogViewHolder_ViewBinding(SettingsCallLogViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.subtitle_text, "field 'subtitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsCallLogViewHolder target = this.target;
    // A second unbind throws, because the first one clears target. This field is cleared before
    // the parent clears the title.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subtitleTextView = null;

    super.unbind();
  }
}
