/*
 * Shows a full-size screen where the passenger types a reason for the trip and saves it. A watcher
 * on TripReasonViewModel calls onModelChanged on each change, which keeps the save action enabled
 * only while the reason is non-empty. The EditText is bound two-way to the model's Reason
 * property, so typing updates the model. Saving wraps the reason in a TripReason and passes it to
 * the TagTripCallback if one is set, then stops the watcher and plays the exit animation. The
 * up/cancel button stops the watcher and animates out without submitting anything.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.triptab;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bindroid.BindingMode;
import com.bindroid.ui.EditTextTextProperty;
import com.bindroid.ui.UiBinder;
import com.bindroid.utils.Action;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.model.TripReason;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.tripinprogress.TripReasonViewModel;
import com.zalrimex.passenger.util.bindroid.ViewModelBinder;
import com.zalrimex.passenger.util.bindroid.ViewModelWatcher;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class TripTagView extends BaseTransitionView {

    private MenuAction saveAction;
    private ViewModelWatcher viewModelWatcher;

    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;
    @BindView(R.id.trip_reason)
    EditText reasonEditText;

    private TripReasonViewModel tripReasonViewModel;

    /**
     * Optional; when it is null, save still closes the view but the reason goes nowhere.
     */
    private TagTripCallback tripCallback;

    public void setTripCallback(TagTripCallback tripCallback) {
        this.tripCallback = tripCallback;
    }

    /**
     * Receives the reason entered for the trip when it is saved.
     */
    public interface TagTripCallback {
        void submitReasonForTrip(TripReason reason);
    }

    public TripTagView(Context context, TransitionAnimation animation){
        super(context, animation);
        // The model must exist before initView runs, because configureActionBarAndBindView watches
        // it and binds the text field to it.
        tripReasonViewModel = new TripReasonViewModel();
        initView();
    }

    @Override
    public void initView() {
        // -1, -1 is MATCH_PARENT for both width and height, so the inflated layout fills this
        // view.
        addView(inflate(getContext(), R.layout.view_trip_reason_entry, null), new RelativeLayout.LayoutParams(-1, -1));
        // Binding must come after the inflate so the @BindView fields resolve against the inflated
        // layout.
        ButterKnife.bind(this);

        topActionBarView.setNavigationListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModelWatcher.stop();
                startViewOutAnimation();
            }
        });

        configureActionBarAndBindView();

        super.initView();
    }

    private void configureActionBarAndBindView(){

        // The watcher is assigned here, after the navigation listener that stops it is installed;
        // that listener only runs on a later click, by which time the field is set.
        viewModelWatcher = ViewModelBinder.watchAll(tripReasonViewModel, new Action<Object>() {
            @Override
            public void invoke(Object o) {
                onModelChanged();
            }
        });

        saveAction = new MenuAction(getContext().getString(R.string.report_driver_save_menu_text));
        // saveAction must exist before this first call, which sets its initial enabled state from
        // whatever reason the model holds now.
        onModelChanged();

        saveAction.setListener(new MenuAction.OnMenuActionClickListener() {
            @Override
            public void onMenuActionClicked() {
                Timber.d("Clicked save button");

                // Loading is shown and the action disabled before save() so a second tap cannot
                // submit twice.
                topActionBarView.getActionBarViewModel().setLoading(true);
                saveAction.setEnabled(false);
                save();
            }
        });


        topActionBarView.getActionBarViewModel().setPrimaryAction(saveAction);
        topActionBarView.getActionBarViewModel().setShowUpAsCancel(true);

        UiBinder.bind(new EditTextTextProperty(reasonEditText), tripReasonViewModel, "Reason", BindingMode.TWO_WAY);
    }

    void save() {
        TripReason tripReason = new TripReason();
        tripReason.setTripReason(tripReasonViewModel.getReason());
        if (null != tripCallback) {
            tripCallback.submitReasonForTrip(tripReason);
        }
        // Stopping the watcher ends further onModelChanged calls once the view is leaving.
        viewModelWatcher.stop();
        startViewOutAnimation();
    }

    private void onModelChanged(){
        // StringUtils.isNotEmpty is false for null and "" but true for whitespace, so a reason of
        // " " enables saving.
        saveAction.setEnabled(StringUtils.isNotEmpty(tripReasonViewModel.getReason()));
    }
}
