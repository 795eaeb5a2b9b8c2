/*
 * Shows a titled message with one positive button as a dialog fragment over an activity. The
 * Builder collects string resource ids into an arguments Bundle and holds cancelability and the
 * click listener separately. show() moves all of them onto a new fragment and adds it to the
 * activity's support fragment manager, tagged with the class's simple name. onCreateDialog later
 * reads the ids back out of the arguments to build an AlertDialog.
 */
package com.galdetix.android.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

/**
 * A message shown over the current screen until it is dismissed: a title, a message and a
 * positive button, built with {@link Builder} and shown as a dialog fragment of the activity.
 */
public class C4TemporaryView extends DialogFragment {

    private static final String TAG = C4TemporaryView.class.getSimpleName();
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE_TEXT = "positive_text";

    /**
     * Held only in this field, not in the arguments, so it is set only on instances made by
     * Builder.show.
     */
    private DialogInterface.OnClickListener positiveButtonListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A title id of 0 is the Bundle's default when setTitle was never called, and it gives no
        // title. The message and button ids are read without that check.
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(ARG_TITLE) != 0 ? getText(args.getInt(ARG_TITLE)) : null)
                .setMessage(args.getInt(ARG_MESSAGE))
                .setPositiveButton(args.getInt(ARG_POSITIVE_TEXT), positiveButtonListener)
                .create();
    }

    public static class Builder {
        private final FragmentActivity activity;
        private final Bundle args = new Bundle();
        private boolean cancelable = true;
        private DialogInterface.OnClickListener positiveButtonListener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setTitle(@StringRes int titleRes) {
            args.putInt(ARG_TITLE, titleRes);
            return this;
        }

        public Builder setMessage(@StringRes int messageRes) {
            args.putInt(ARG_MESSAGE, messageRes);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textRes, DialogInterface.OnClickListener listener) {
            args.putInt(ARG_POSITIVE_TEXT, textRes);
            positiveButtonListener = listener;
            return this;
        }

        public C4TemporaryView show() {
            C4TemporaryView view = new C4TemporaryView();
            view.setArguments(args);
            // Cancelable starts true, so back presses and outside touches close the dialog unless
            // setCancelable(false) was called.
            view.setCancelable(cancelable);
            view.positiveButtonListener = positiveButtonListener;
            view.show(activity.getSupportFragmentManager(), TAG);
            return view;
        }
    }
}
