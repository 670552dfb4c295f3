/*
 * Full-screen overlay for writing feedback about a driver. The constructor creates the
 * FeedbackViewModel before initView, because setup binds to it. The edit text is two-way bound to
 * the model, and a watcher re-runs onModelChanged on each change, so the Save action is enabled
 * only while text is present. Save disables the action, wraps the text in a Feedback and passes it
 * to the callback, if one is set. Both Save and the cancel navigation stop the watcher and animate
 * the view out.
 */
package com.zalrimex.passenger.screenactivity.bookingcomplete;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bindroid.BindingMode;
import com.bindroid.ui.EditTextTextProperty;
import com.bindroid.ui.UiBinder;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.model.Feedback;
import com.zalrimex.passenger.model.FeedbackInfo;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.util.bindroid.ViewModelBinder;
import com.zalrimex.passenger.util.bindroid.ViewModelWatcher;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class ReportDriverView extends BaseTransitionView {

    @BindView(R.id.feedback)
    EditText feedback;

    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;

    private FeedbackCallback feedbackCallback;

    private ViewModelWatcher viewModelWatcher;

    private FeedbackViewModel viewModel;
    private MenuAction saveAction;

    public ReportDriverView(Context context, TransitionAnimation transitionAnimation) {
        super(context, transitionAnimation);
        // Must be set before initView, which binds the edit text and the watcher to this model.
        viewModel = new FeedbackViewModel();
        initView();
    }

    public interface FeedbackCallback {
        void reportDriver(Feedback feedback);
    }

    static class ViewHolder {
        @BindView(R.id.title)
        TextView titleTextView;

        @BindView(R.id.description)
        TextView descriptionTextView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setReportDriverCallback(FeedbackCallback pCallback) {
        feedbackCallback = pCallback;
    }

    @Override
    public void initView() {
        // Both -1 values are MATCH_PARENT, so the inflated entry layout fills the overlay.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);

        addView(inflate(getContext(), R.layout.view_report_driver_entry, null), params);
        // Runs after the layout is added, so feedback and topActionBarView resolve to the inflated
        // children.
        ButterKnife.bind(this);
        // The up button acts as Cancel: the view animates out without sending anything, and the
        // watcher is stopped so later model changes do nothing.
        topActionBarView.setNavigationListener(view -> {
            startViewOutAnimation();
            viewModelWatcher.stop();
        });
        configureActionBarAndBindView();
        super.initView();
    }

    private void configureActionBarAndBindView() {
        // Watches every trackable property of the model; each change re-evaluates whether Save may
        // be enabled.
        viewModelWatcher = ViewModelBinder.watchAll(viewModel, obj -> {
            onModelChanged();
        });

        //Top action bar
        topActionBarView.getActionBarViewModel().setShowUpAsCancel(true);

        //Add save action
        saveAction = new MenuAction(getContext().getString(R.string.report_driver_save_menu_text));
        // Sets the starting state once saveAction exists; the feedback starts unset, so Save
        // starts disabled.
        onModelChanged();

        saveAction.setListener(new MenuAction.OnMenuActionClickListener() {
            @Override
            public void onMenuActionClicked() {
                Timber.i("Clicked save button");
                // Disabled before saving so a second tap while the view animates out cannot send
                // the feedback twice.
                saveAction.setEnabled(false);
                save();
            }
        });

        topActionBarView.getActionBarViewModel().setPrimaryAction(saveAction);

        // bind text
        UiBinder.bind(new EditTextTextProperty(feedback), viewModel, "Feedback", BindingMode.TWO_WAY);
    }

    protected void save() {
        dismissKeyboard(feedback);

        Feedback structuredFeedback = new Feedback();
        structuredFeedback.setFeedback(new FeedbackInfo(viewModel.getFeedback()));

        // With no callback set, Save still closes the view but the text is discarded.
        if(feedbackCallback !=null){
            feedbackCallback.reportDriver(structuredFeedback);
        }
        viewModelWatcher.stop();
        startViewOutAnimation();
    }

    private void onModelChanged() {
        // isNotEmpty is false for null or "" and true for anything else, so text made only of
        // spaces still enables Save.
        saveAction.setEnabled(StringUtils.isNotEmpty(viewModel.getFeedback()));
    }
}
