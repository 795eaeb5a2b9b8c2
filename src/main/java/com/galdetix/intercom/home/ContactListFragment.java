/*
 * Shows the home's intercoms in a clickable list and acts as the view of ContactListPresenter,
 * which drives it through the callbacks below. Its dependencies are injected in onAttach from a
 * component built on the application's system component, before any view exists. onViewCreated
 * builds the list, routes each clicked intercom to the presenter and only then hands the presenter
 * this view. A custom call goes out through createCustomCall and comes back through
 * onActivityResult as an array of device ids. Each row has its own IntercomItemPresenter, attached
 * when the row binds an entry and detached when it unbinds.
 */
package com.galdetix.intercom.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdetix.android.intercom.api.C4Call;
import com.galdetix.android.intercom.api.C4Reason;
import com.galdetix.android.ui.dialog.C4TemporaryView;
import com.galdetix.android.ui.list.C4List;
import com.galdetix.android.ui.list.C4ListFactory;
import com.galdetix.android.ui.list.view.C4ListView;
import com.galdetix.android.ui.list.view.C4ListViewHolder;
import com.galdetix.api.project.data.intercom.Intercom;
import com.galdetix.api.project.data.intercom.IntercomDevice;
import com.galdetix.intercom.R;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.intercom.call.CallActivity;
import com.galdetix.intercom.customcall.CustomCallActivity;
import com.galdetix.intercom.customcall.CustomCallFragment;
import com.galdetix.intercom.login.LoginActivity;
import com.galdetix.intercom.service.IntercomService;

import javax.inject.Inject;

import java.util.List;

/**
 * The home's intercoms: tapping one calls it, tapping the custom call entry calls the intercoms chosen.
 */
public class ContactListFragment extends Fragment implements ContactListPresenter.ContactListView
{
    /**
     * Request code of the custom-call screen; onActivityResult acts only on results carrying this
     * value.
     */
    private static final int REQUEST_CUSTOM_CALL = 1;

    /**
     * Held once per component, and onAttach builds a new component each time, so each attach gets
     * the presenter of its own component.
     */
    @Inject
    ContactListPresenter presenter;
    @Inject
    IntercomItemPresenterFactory itemFactory;
    @Inject
    IntercomService intercomService;

    /**
     * Built in onViewCreated; setIntercomList and updateState write to it, so they need that step
     * to have run.
     */
    private C4List<Intercom> list;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Injection must finish here, because onViewCreated reads both presenter and itemFactory,
        // and onAttach always runs before the view is created.
        DaggerContactListComponent.builder()
                .intercomSystemComponent(IntercomApplication.from(context).getSystemComponent())
                .build()
                .injects(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_contact_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Each new row holder inflates its layout and asks itemFactory for the presenter that will
        // drive that row's state icon.
        list = C4ListFactory.builder(Intercom.class)
                .withViewProvider((parent, viewType) -> new IntercomViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_row_item, parent, false), itemFactory.create()))
                .withClicks()
                .build(this, view.findViewById(R.id.contact_list));
        // Each click passes the tapped Intercom to initiateCall. An error in the stream shows the
        // connection message, since errorMessage maps ioError to the default case, and retry()
        // resubscribes so later taps still reach the presenter.
        list.getClicks()
                .doOnNext(presenter::initiateCall)
                .doOnError(error -> onError(C4Reason.ioError))
                .retry()
                .subscribe();
        // Attached last, so any callback the presenter makes at once, such as setIntercomList,
        // finds the list already built.
        presenter.takeView(this);
    }

    @Override
    public void onDestroyView()
    {
        // Detached before the views go away, so the presenter stops calling into a list whose
        // views are being destroyed.
        presenter.dropView();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results of other requests are ignored; only an OK from the
        // custom-call screen starts a call.
        if(requestCode == REQUEST_CUSTOM_CALL && resultCode == Activity.RESULT_OK)
        {
            presenter.initiateCustomCall(data.getIntArrayExtra(CustomCallFragment.EXTRA_DEVICE_IDS));
        }
    }

    @Override
    public void onError(C4Reason error)
    {
        // The OK button has no listener of its own, so pressing it only closes the message.
        new C4TemporaryView.Builder(getActivity())
                .setTitle(R.string.contact_list_error_title)
                .setMessage(errorMessage(error))
                .setPositiveButton(R.string.button_ok, null)
                .show();
    }

    @Override
    public void startCall(Intercom intercom, C4Call call)
    {
        // The intercom and call arguments are not passed on; CallActivity gets only the hosting
        // activity.
        startActivity(CallActivity.createIntent(getActivity()));
    }

    @Override
    public void createCustomCall()
    {
        startActivityForResult(CustomCallActivity.createIntent(getActivity()), REQUEST_CUSTOM_CALL);
    }

    @Override
    public void setIntercomList(List<Intercom> intercomList)
    {
        list.setAll(intercomList);
    }

    @Override
    public void updateState()
    {
        list.notifyDataSetChanged();
    }

    @Override
    public void onLogout()
    {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Clearing the task removes the home screen, so back from the login screen cannot return
        // to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showOs3NagDialog()
    {
        new OS3NagDialog().show(getFragmentManager(), OS3NagDialog.class.getSimpleName());
    }

    /**
     * Maps a reason to its message: notAcceptable to the phone-call text, notFound to no-intercom,
     * badGateway to the gateway text, and every other reason, ioError included, to the connection
     * text.
     */
    private static int errorMessage(C4Reason error)
    {
        switch(error)
        {
            case notAcceptable:
                return R.string.contact_list_error_phone_call;
            case notFound:
                return R.string.contact_list_error_no_intercom;
            case badGateway:
                return R.string.contact_list_error_gateway;
            default:
                return R.string.contact_list_error_connection;
        }
    }

    /**
     * One list row; its item presenter reports the intercom's state through setState.
     */
    static class IntercomViewHolder extends C4ListViewHolder<Intercom> implements IntercomItemPresenter.IntercomItemView
    {
        @BindView(R.id.image_view)
        ImageView stateIcon;
        @BindView(R.id.title_text)
        TextView titleTextView;
        @BindView(R.id.subtitle_text)
        TextView subtitleTextView;

        private final IntercomItemPresenter presenter;

        IntercomViewHolder(View itemView, IntercomItemPresenter presenter)
        {
            super(itemView);
            this.presenter = presenter;
            // Fills the @BindView fields; they stay null until this line runs, so bind must not be
            // called before it.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Intercom entry)
        {
            // An id of -1 marks the custom-call entry, which shows the localized label in place of
            // a name; only an IntercomDevice has a room, and other entries get an empty subtitle.
            titleTextView.setText(entry.getId() == -1 ? itemView.getContext().getString(R.string.custom_call) : entry.getName());
            subtitleTextView.setText(entry instanceof IntercomDevice ? ((IntercomDevice) entry).getRoom() : "");
            // The view is attached before bind, so the presenter can already call setState while
            // it handles the entry.
            presenter.takeView(this);
            presenter.bind(entry);
        }

        @Override
        public void unbind()
        {
            super.unbind();
            // The presenter is detached when the row is recycled, so it stops updating a holder
            // that may next show another intercom.
            presenter.dropView();
        }

        @Override
        public void setState(Intercom.IntercomState state)
        {
            // The state's value becomes the drawable level, which picks the icon to show.
            stateIcon.setImageLevel(state.getValue());
        }
    }
}
