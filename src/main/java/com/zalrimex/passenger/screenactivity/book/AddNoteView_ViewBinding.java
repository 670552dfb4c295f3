/*
 * Looks up the note field and the action bar views in the given source view and stores them in an
 * AddNoteView's fields, then clears them again on unbind.
 */
package com.zalrimex.passenger.screenactivity.book;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class AddNoteView_ViewBinding implements Unbinder {
  private AddNoteView target;

  @UiThread
  public AddNoteView_ViewBinding(AddNoteView target) {
    // With no separate source, the view itself is searched for its child views.
    this(target, target);
  }

  @UiThread
  public AddNoteView_ViewBinding(AddNoteView target, View source) {
    this.target = target;

    target.noteToDriverEditText = Utils.findRequiredViewAsType(source, 
        R.id.note_to_driver, "field 'noteToDriverEditText'", EditText.class);
    target.actionBarView = Utils.findRequiredViewAsType(source, 
        R.id.top_action_bar_view, "field 'actionBarView'", TopActionBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNoteView target = this.target;
    // Unbinding twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteToDriverEditText = null;
    target.actionBarView = null;
  }
}
