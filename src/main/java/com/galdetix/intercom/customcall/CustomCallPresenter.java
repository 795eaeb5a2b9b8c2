/*
 * Loads the intercoms offered for a custom call from the project client on a background scheduler.
 * It then passes the list to the attached view, substituting an empty list when the request fails.
 */
package com.galdetix.intercom.customcall;

import android.util.Log;

import com.galdetix.api.project.data.intercom.Intercom;
import com.galdetix.app.presenter.BasePresenter;
import com.galdetix.intercom.project.IntercomProjectClient;
import com.galdetix.rx.ScheduleSingle;

import java.util.Collections;
import java.util.List;

public class CustomCallPresenter extends BasePresenter<CustomCallPresenter.CustomCallView>
{
    private static final String TAG = "CustomCallPresenter";

    private final IntercomProjectClient projectClient;

    interface CustomCallView
    {
        void setIntercomList(List<Intercom> result);
    }

    public CustomCallPresenter(IntercomProjectClient projectClient)
    {
        this.projectClient = projectClient;
    }

    public void getIntercomListFromAPI()
    {
        // Both callbacks check hasView because the view may detach while the request is in flight;
        // a result that arrives after detach is simply dropped.
        projectClient.getIntercomListForCustomCall()
                .compose(ScheduleSingle.io())
                .subscribe(
                        result -> {
                            if (hasView()) {
                                view.setIntercomList(result);
                            }
                        },
                        throwable -> {
                            // On failure the error is logged and the view still gets an empty
                            // list, so it receives an answer either way.
                            Log.e(TAG, "Failed to get intercom list", throwable);

                            if (hasView()) {
                                view.setIntercomList(Collections.<Intercom>emptyList());
                            }
                        });
    }
}
