/*
 * Runs the preferred-drivers screen: it inflates the layout, binds the views, sets up a list whose
 * rows come from PreferredDriverAdapter, and then starts the presenter on either adding a driver
 * or loading the list, depending on the intent. The presenter calls back into setLoading while a
 * request runs and into showPreferredDrivers whenever a list arrives. A row's remove button opens
 * a confirmation dialog, and only the dialog's OK passes the driver to the presenter.
 */
package com.zalrimex.passenger.screenactivity.setting.preferreddriver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.PreferredDriver;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import java.util.List;

/**
 * Preferred drivers. Opened from a trip with the driver's references ("driver.reference.to.refer",
 * "driver.profile.reference.to.refer"), it first makes that driver a preferred one; opened from
 * Settings it only lists them. Each driver can be removed after a confirmation.
 */
public class PreferredDriversActivity extends BaseActivity {

    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;
    @BindView(R.id.preferred_driver_list)
    ListView preferredDriverListView;
    @BindView(R.id.preferred_driver_empty_text_view)
    TextView emptyTextView;

    /**
     * Created in onCreate before any presenter call; the presenter keeps this activity and casts
     * it back to call showPreferredDrivers and setLoading.
     */
    private PreferredDriversPresenter presenter;
    private PreferredDriverAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_preferred_drivers);
        // Must come after setContentView, because the bound fields are looked up in the inflated
        // layout; before this call they are null.
        ButterKnife.bind(this);

        presenter = new PreferredDriversPresenter((Application) getApplication(), this);

        topActionBarView.getActionBarViewModel().setHasUp(true)
                .setTitle(getString(R.string.preferredDriversView_title));
        // The back key is not routed to the presenter on this screen (BaseActivity.onKeyDown), so
        // up is handled here.
        topActionBarView.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goBack();
            }
        });

        adapter = new PreferredDriverAdapter(this);
        preferredDriverListView.setAdapter(adapter);
        // The ListView shows emptyTextView whenever the adapter holds zero drivers, for example
        // before the first list arrives or after the last driver is removed.
        preferredDriverListView.setEmptyView(emptyTextView);

        // Only a non-null driver reference starts the add; the profile extra is passed to the
        // presenter even when it is absent (null). Without the driver extra, the screen only loads
        // the list.
        String driverReference = getIntent().getStringExtra("driver.reference.to.refer");
        if (driverReference != null) {
            presenter.addPreferredDriver(driverReference, getIntent().getStringExtra("driver.profile.reference.to.refer"));
        } else {
            presenter.loadPreferredDrivers();
        }
    }

    /**
     * Clearing first means each reload replaces the rows instead of appending to them, so repeated
     * loads do not duplicate drivers; ArrayAdapter notifies the list after each change by default.
     */
    void showPreferredDrivers(List<PreferredDriver> preferredDrivers) {
        adapter.clear();
        adapter.addAll(preferredDrivers);
    }

    void setLoading(boolean loading) {
        topActionBarView.getActionBarViewModel().setLoading(loading);
    }

    /**
     * The list is not changed here; a removed driver disappears only when the presenter reloads
     * the list after the server succeeds. Cancel only dismisses.
     */
    private void confirmRemovePreferredDriver(final PreferredDriver preferredDriver) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.preferredDriversView_remove_title)
                .setMessage(getString(R.string.preferredDriversView_remove_message, preferredDriver.getDriverName()))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        presenter.removePreferredDriver(preferredDriver);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    private class PreferredDriverAdapter extends ArrayAdapter<PreferredDriver> {

        PreferredDriverAdapter(Context context) {
            // The resource passed to super is not used for rows, because getView below inflates
            // the item layout itself.
            super(context, R.layout.view_preferred_driver_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles a row when the ListView offers one; the name and the remove listener are
            // set again on every call, so a recycled row always acts on the driver at its current
            // position.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.view_preferred_driver_item, parent, false);
            final PreferredDriver preferredDriver = getItem(position);

            ((TextView) view.findViewById(R.id.preferred_driver_name)).setText(preferredDriver.getDriverName());
            view.findViewById(R.id.preferred_driver_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmRemovePreferredDriver(preferredDriver);
                }
            });
            return view;
        }
    }
}
