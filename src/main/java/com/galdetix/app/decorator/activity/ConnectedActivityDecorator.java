/*
 * Shows a blocking progress dialog over the activity whenever a DirectorClient reports a
 * connection state other than CONNECTED, and removes it once CONNECTED arrives. Listening happens
 * only between onResume and onPause. Resume subscribes to the client's state observable with
 * delivery on the Android main thread, and pause disposes that subscription and dismisses any
 * dialog.
 */
package com.galdetix.app.decorator.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.galdetix.core.director.ConnectionState;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.log.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ConnectedActivityDecorator<A extends AppCompatActivity> extends BaseActivityDecorator<A>
{
    private static final String TAG = ConnectedActivityDecorator.class.getSimpleName();

    private final DirectorClient directorClient;

    private Disposable disposable;
    private ProgressDialog progressDialog;

    public ConnectedActivityDecorator(DirectorClient directorClient)
    {
        this.directorClient = directorClient;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Without a client nothing is subscribed, so the dialog never appears for this activity.
        if (directorClient == null)
        {
            Log.error(TAG, "No DirectorClient set in onResume()");
            return;
        }

        disposable = directorClient.connectionStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConnectionStateChanged);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (disposable != null)
        {
            disposable.dispose();
        }

        dismissProgressDialog();
    }

    private void onConnectionStateChanged(final ConnectionState connectionState)
    {
        Log.debug(TAG, "ConnectionState == " + connectionState + " " + decorated().getClass().getSimpleName());

        if (connectionState.is(ConnectionState.CONNECTED))
        {
            dismissProgressDialog();
        }
        else
        {
            // A new dialog is made only when none exists or the current one is hidden, so repeated
            // non-connected states do not stack dialogs.
            if (progressDialog == null || !progressDialog.isShowing())
            {
                progressDialog = createTransparentDialog();
                progressDialog.show();
            }
        }
    }

    /**
     * The dialog gets a transparent window background and a bare ProgressBar as its content, and
     * setCancelable(false) keeps the back key from closing it, so it stays until
     * dismissProgressDialog runs.
     */
    private ProgressDialog createTransparentDialog()
    {
        final ProgressDialog dialog = new ProgressDialog(decorated());
        dialog.show();
        if (dialog.getWindow() != null)
        {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        dialog.setContentView(new ProgressBar(decorated()));
        dialog.setCancelable(false);
        return dialog;
    }

    private void dismissProgressDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            // Clearing the field lets the next non-connected state build a fresh dialog.
            progressDialog = null;
        }
    }
}
