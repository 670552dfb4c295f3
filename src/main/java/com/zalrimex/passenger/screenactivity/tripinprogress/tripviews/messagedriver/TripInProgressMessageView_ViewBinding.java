/*
 * Connects a TripInProgressMessageView to its layout. The constructor fills the view's action bar,
 * message list, message bar and text input fields. It forwards keyboard editor actions from the
 * text input to messageTextEdited, and clicks on the send control to onSendClick. The two
 * listener-carrying views are kept so unbind can detach them after clearing the fields; unbind may
 * run only once.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.messagedriver;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class TripInProgressMessageView_ViewBinding implements Unbinder {
  private TripInProgressMessageView target;

  private View view2131230977;

  private View view2131231361;

  @UiThread
  public TripInProgressMessageView_ViewBinding(TripInProgressMessageView target) {
    this(target, target);
  }

  @UiThread
  public TripInProgressMessageView_ViewBinding(final TripInProgressMessageView target,
      View source) {
    this.target = target;

    View view;
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    target.messageslistView = Utils.findRequiredViewAsType(source, R.id.messages_listview, "field 'messageslistView'", ListView.class);
    target.messageBar = Utils.findRequiredViewAsType(source, R.id.message_bar, "field 'messageBar'", RelativeLayout.class);
    // The text input serves both as a field and as the source of editor actions, so it is found
    // once and then cast, which fails if it is not an EditText.
    view = Utils.findRequiredView(source, R.id.message_text, "field 'messageText' and method 'messageTextEdited'");
    target.messageText = Utils.castView(view, R.id.message_text, "field 'messageText'", EditText.class);
    view2131230977 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Passes the view's result through unchanged; true tells the text view the action was
        // consumed, so its default handling is skipped.
        return target.messageTextEdited(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "method 'onSendClick'");
    view2131231361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TripInProgressMessageView target = this.target;
    // A second unbind finds the target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;
    target.messageslistView = null;
    target.messageBar = null;
    // Clearing these fields drops the view's references to its children; removing the listeners
    // below drops the listeners' references to the view.
    target.messageText = null;

    ((TextView) view2131230977).setOnEditorActionListener(null);
    view2131230977 = null;
    view2131231361.setOnClickListener(null);
    view2131231361 = null;
  }
}
