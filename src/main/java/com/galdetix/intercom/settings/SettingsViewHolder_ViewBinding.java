/*
 * Binds the title view of a settings row as optional. A row without a title_text view gets null
 * rather than an exception, which is why the holders check the title before use.
 */
package com.galdetix.intercom.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdetix.intercom.R;

public class SettingsViewHolder_ViewBinding implements Unbinder {
  private SettingsViewHolder target;

  public SettingsViewHolder_ViewBinding(SettingsViewHolder target, View source) {
    this.target = target;

    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsViewHolder target = this.target;
    // Clearing target first makes any later unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
  }
}
