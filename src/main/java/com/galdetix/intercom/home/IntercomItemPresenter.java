/*
 * bind first shows the state the intercom was listed with. For an IntercomDevice only, it then
 * subscribes to its driver's state stream and shows each new state on the main thread. bind and
 * dropView both clear the subscriptions, so a reused row follows only its latest intercom and a
 * dropped view gets no updates. takeView must come before bind, which calls the view unchecked.
 */
package com.galdetix.intercom.home;

import com.galdetix.api.project.data.intercom.Intercom;
import com.galdetix.api.project.data.intercom.IntercomDevice;
import com.galdetix.app.presenter.BasePresenter;
import com.galdetix.core.project.DeviceFactory;
import com.galdetix.core.project.IntercomDriver;
import com.galdetix.core.project.Item;
import com.galdetix.core.project.ItemType;
import com.galdetix.log.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Presents the state of one intercom of the contact list: the state it was listed with, then the state its
 * station reports.
 */
class IntercomItemPresenter extends BasePresenter<IntercomItemPresenter.IntercomItemView>
{
    interface IntercomItemView
    {
        void setState(Intercom.IntercomState state);
    }

    private static final String TAG = IntercomItemPresenter.class.getSimpleName();

    private final DeviceFactory deviceFactory;
    private final CompositeDisposable disposables = new CompositeDisposable();

    IntercomItemPresenter(DeviceFactory deviceFactory)
    {
        this.deviceFactory = deviceFactory;
    }

    void bind(Intercom intercom)
    {
        disposables.clear();
        view.setState(intercom.getCurrentState());

        if(intercom instanceof IntercomDevice)
        {
            // The driver is created from an item carrying the intercom's id and name.
            Item intercomItem = Item.build().id(intercom.getId()).name(intercom.getName()).type(ItemType.TYPE_INTERCOM_DEVICE).proxy("Intercom").create();
            disposables.add(deviceFactory.create(intercomItem, IntercomDriver.class).onCurrentStateChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(state ->
                    {
                        // The hasView check skips states already queued on the main thread when
                        // dropView ran.
                        if(hasView()) view.setState(Intercom.IntercomState.getStateById(state.value));
                    }, throwable -> Log.error(TAG, "Failed to follow the state of " + intercom.getName(), throwable)));
        }
    }

    @Override
    public void dropView()
    {
        super.dropView();
        disposables.clear();
    }
}
