/*
 * Dialog that advises about OS 3 and offers to sign out. Its presenter is injected from the system
 * component when the dialog attaches. OK only closes it, while sign out first has the presenter
 * log out and then opens the login screen in a fresh task.
 */
package com.galdetix.intercom.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.galdetix.intercom.R;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.intercom.login.LoginActivity;

import javax.inject.Inject;

/**
 * Advises that the controller runs OS 3, and offers to sign out.
 */
public class OS3NagDialog extends DialogFragment
{
    @Inject
    OS3NagDialogPresenter presenter;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // onAttach runs before onCreateDialog, so the presenter is set before either button can be
        // pressed.
        IntercomApplication.from(context).getSystemComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.os3_nag_title)
                .setMessage(R.string.os3_nag_message)
                .setPositiveButton(R.string.button_ok, null)
                .setNegativeButton(R.string.button_sign_out, (dialog, which) -> {
                    // Logging out comes before the login screen opens, so the system has already
                    // been cleared when that screen starts.
                    presenter.logout();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // Clearing the task drops the home screen, so back from the login screen
                    // cannot return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                })
                .create();
    }
}
