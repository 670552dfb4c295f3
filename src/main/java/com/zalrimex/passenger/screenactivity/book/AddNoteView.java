/*
 * Lets the user edit the booking's note to the driver in a full-screen view with Save and Cancel
 * actions. The constructor copies the current note from the booking view model into a local note
 * model, and a two-way binding keeps that model in step with the text field. A watcher on the
 * local model enables Save after any change. Save stops the watcher, pushes the edited note back
 * into the booking view model and animates the view out, while Cancel only animates out and leaves
 * the booking note unchanged.
 */
package com.zalrimex.passenger.screenactivity.book;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bindroid.BindingMode;
import com.bindroid.ui.EditTextTextProperty;
import com.bindroid.ui.UiBinder;
import com.bindroid.utils.Action;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.actionbar.ActionBarViewModel;
import com.zalrimex.passenger.actionbar.MenuAction;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.BookingViewModel;
import com.zalrimex.passenger.util.bindroid.ViewModelBinder;
import com.zalrimex.passenger.util.bindroid.ViewModelWatcher;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import timber.log.Timber;

public class AddNoteView extends BaseTransitionView {
    private ViewModelWatcher viewModelWatcher;
    @BindView(R.id.top_action_bar_view) TopActionBarView actionBarView;
    @BindView(R.id.note_to_driver) EditText noteToDriverEditText;
    private ActionBarViewModel actionBar;
    private MenuAction cancelAction;
    private MenuAction saveAction;
    /**
     * Local copy of the note; edits stay here until Save publishes them, so cancelling discards
     * them.
     */
    NoteEntryViewModel model = new NoteEntryViewModel();
    private BookingViewModel bookViewModel;

    public AddNoteView(Context context, TransitionAnimation transitionAnimation, BookingViewModel bookViewModel) {
        super(context, transitionAnimation);
        this.bookViewModel = bookViewModel;
        // Seeded before initView so the two-way binding fills the text field with the existing
        // note.
        this.model.setNote(bookViewModel.getBookingNote().getValue());
        initView();
    }

    @Override
    public void initView() {
        View view = inflate(getContext(), R.layout.view_note_entry, null);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this);
        actionBar = actionBarView.getActionBarViewModel();
        bindUI();
        // The watcher is created after the binding, once the field already holds the starting
        // note.
        configureActionBarAndViewModelWatcher();
        super.initView();
    }

    private void configureActionBarAndViewModelWatcher() {
        viewModelWatcher = ViewModelBinder.watchAll(model, new Action<Object>() {
            @Override
            public void invoke(Object o) {
                saveAction.setEnabled(true);
            }
        });

        cancelAction = new MenuAction(getContext().getString(R.string.bookview_cancel_button));
        cancelAction.setListener(new MenuAction.OnMenuActionClickListener() {
            @Override
            public void onMenuActionClicked() {
                cancelAction.setEnabled(false);
                startViewOutAnimation();
            }
        });
        saveAction = new MenuAction(getContext().getString(R.string.menu_save));
        // Starts disabled and is turned on by the watcher only once the note model changes.
        saveAction.setEnabled(false);
        saveAction.setListener(new MenuAction.OnMenuActionClickListener() {
            @Override
            public void onMenuActionClicked() {
                Timber.i("Clicked save button");
                // Disabled first so a second tap cannot publish the note again while the view
                // animates out.
                saveAction.setEnabled(false);
                save();
            }
        });
        actionBar
                .setPrimaryAction(saveAction)
                .setSecondaryAction(cancelAction);
    }

    private void save() {
        // Stopped before publishing so no later model change re-enables Save.
        viewModelWatcher.stop();
        bookViewModel.getBookingNote().onNext(model.getNote());
        startViewOutAnimation();
    }

    private void bindUI() {
        UiBinder.bind(new EditTextTextProperty(noteToDriverEditText), model, "Note", BindingMode.TWO_WAY);
    }
}
