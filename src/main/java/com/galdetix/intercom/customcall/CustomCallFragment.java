/*
 * Shows the system's non-group intercoms as a checklist and returns the ticked device ids to the
 * calling activity. onCreateView builds the list, disables the call button and asks the presenter
 * for intercoms. setIntercomList drops groups and fills the list. Each checkbox change goes
 * through choose, which keeps selectedIds and the button's enabled state in step. Calling puts the
 * ids in the result intent as an int array and finishes; cancelling finishes without setting a
 * result.
 */
package com.galdetix.intercom.customcall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galdetix.android.ui.list.C4List;
import com.galdetix.android.ui.list.C4ListFactory;
import com.galdetix.android.ui.list.view.C4ListView;
import com.galdetix.android.ui.list.view.C4ListViewHolder;
import com.galdetix.api.project.data.intercom.Intercom;
import com.galdetix.intercom.R;
import com.galdetix.intercom.app.IntercomApplication;

import javax.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose the intercoms to call at once; hands the choice back to the screen that asked for it.
 */
public class CustomCallFragment extends Fragment implements CustomCallPresenter.CustomCallView
{
    /**
     * Result extra holding an int[] of device ids, in the order they were ticked.
     */
    public static final String EXTRA_DEVICE_IDS = "device_ids";

    @Inject
    CustomCallPresenter presenter;

    @BindView(R.id.custom_call_list)
    C4ListView c4ListView;
    @BindView(R.id.button_call)
    Button callButton;

    /**
     * Ticked ids, kept outside the rows so that a recycled row can restore its checkbox in bind.
     */
    private final List<Integer> selectedIds = new ArrayList<>();
    private C4List<Intercom> list;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Injected in onAttach so the presenter exists before onCreateView uses it.
        DaggerCustomCallComponent.builder()
                .intercomSystemComponent(IntercomApplication.from(context).getSystemComponent())
                .build()
                .injects(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_custom_call, container, false);
        unbinder = ButterKnife.bind(this, view);
        list = C4ListFactory.builder(Intercom.class)
                .withViewProvider((parent, viewType) -> new IntercomViewHolder(inflater.inflate(R.layout.custom_call_row_item, parent, false)))
                .build(this, c4ListView);
        // Stays disabled until choose records at least one id.
        callButton.setEnabled(false);
        callButton.setOnClickListener(button -> onCallClick());
        presenter.takeView(this);
        presenter.getIntercomListFromAPI();
        return view;
    }

    @Override
    public void onDestroyView()
    {
        presenter.dropView();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void setIntercomList(List<Intercom> result)
    {
        List<Intercom> stations = new ArrayList<>();
        for(Intercom intercom : result)
        {
            // Groups are left out; only single stations can be chosen.
            if(intercom.getContactType() != Intercom.ContactType.GROUP)
            {
                stations.add(intercom);
            }
        }
        list.setAll(stations);
    }

    @OnClick(R.id.button_cancel)
    void onCancelClick()
    {
        getActivity().finish();
    }

    private void onCallClick()
    {
        // The boxed list is copied into an int[] for the intent extra.
        int[] deviceIds = new int[selectedIds.size()];
        for(int i = 0; i < deviceIds.length; i++)
        {
            deviceIds[i] = selectedIds.get(i);
        }
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_IDS, deviceIds));
        getActivity().finish();
    }

    private void choose(Intercom intercom, boolean selected)
    {
        // Removing by Integer.valueOf matches the id, not an index: with [7, 3], unticking 3
        // leaves [7], whereas remove(3) would be taken as position 3 and throw. Removing first
        // also keeps an id from being added twice.
        selectedIds.remove(Integer.valueOf(intercom.getId()));
        if(selected)
        {
            selectedIds.add(intercom.getId());
        }
        callButton.setEnabled(!selectedIds.isEmpty());
    }

    class IntercomViewHolder extends C4ListViewHolder<Intercom>
    {
        @BindView(R.id.title_text)
        TextView titleTextView;
        @BindView(R.id.setting_checkbox)
        CheckBox checkBoxView;

        IntercomViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Intercom entry)
        {
            titleTextView.setText(entry.getName());
            // The old listener is detached before setChecked; otherwise restoring the state on a
            // reused row would call choose for the entry that row showed before.
            checkBoxView.setOnCheckedChangeListener(null);
            checkBoxView.setChecked(selectedIds.contains(entry.getId()));
            checkBoxView.setOnCheckedChangeListener((checkBox, checked) -> choose(entry, checked));
        }
    }
}
