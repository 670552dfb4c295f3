/*
 * Shows the chat thread of the current booking in a list and lets the passenger send new messages.
 * initView inflates the layout, binds the fields, fills the adapter from the view model and then
 * watches its "Messages" property, so later changes refill the list until the view is detached.
 * Sending builds a passenger Message stamped with the current time and booking reference and hands
 * it to the callback. Until setMessageDriverCallback is called, sending, acknowledging and count
 * updates do nothing.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.messagedriver;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bindroid.utils.Action;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.event.BookingUpdateEvent;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.Message;
import com.zalrimex.passenger.model.MessageSender;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.util.bindroid.ViewModelBinder;
import com.zalrimex.passenger.util.bindroid.ViewModelWatcher;
import com.zalrimex.passenger.util.ui.TopActionBarView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

import java.util.List;

/**
 * Chat with the driver of the trip in progress. Sending, acknowledging and counting go through the
 * MessageDriverCallback; the thread shown is the one in MessageDriverViewModel. The presenter
 * registers this view on the bus while it is shown.
 */
public class TripInProgressMessageView extends BaseTransitionView {

    @BindView(R.id.top_action_bar_view)
    TopActionBarView topActionBarView;

    @BindView(R.id.messages_listview)
    ListView messageslistView;

    @BindView(R.id.message_bar)
    RelativeLayout messageBar;

    @BindView(R.id.message_text)
    EditText messageText;

    private final MessageDriverViewModel viewModel;
    private MessageDriverCallback messageDriverCallback;
    private ArrayAdapter<Message> messagesAdapter;
    /**
     * Created in initView, which only the constructor calls, and stopped on detach; a view
     * attached again after that no longer follows Messages.
     */
    private ViewModelWatcher messagesWatcher;

    public interface MessageDriverCallback {
        void sendMessage(Message message);

        void acknowledgeChatMessage(Message message);

        void updateMessageCount(Booking booking);
    }

    public TripInProgressMessageView(BaseActivity baseActivity, TransitionAnimation transitionAnimation, Bus bus, MessageDriverViewModel viewModel) {
        super(baseActivity, transitionAnimation);
        this.viewModel = viewModel;
        initView();
    }

    public void setMessageDriverCallback(MessageDriverCallback messageDriverCallback) {
        this.messageDriverCallback = messageDriverCallback;
    }

    @Override
    public void initView() {
        // -1 is MATCH_PARENT, so the inflated content fills this view in both directions.
        addView(inflate(getContext(), R.layout.view_message_driver, null), new RelativeLayout.LayoutParams(-1, -1));
        // Must follow the inflate: before it, the @BindView ids are not in the tree and the fields
        // would stay null.
        ButterKnife.bind(this);

        topActionBarView.getActionBarViewModel().setTitle(getContext().getString(R.string.messagedriverview_title));
        // Overrides the bar's default of acting as the back key, so leaving the chat runs this
        // view's exit animation.
        topActionBarView.setNavigationListener(view -> startViewOutAnimation());

        messagesAdapter = new MessagesAdapter(getContext());
        messageslistView.setAdapter(messagesAdapter);
        // Needed because the watcher calls its action only on later changes, never for the value
        // present at start.
        showMessages(viewModel.getMessages());
        messagesWatcher = ViewModelBinder.watch(viewModel, "Messages", new Action<List<Message>>() {
            @Override
            public void invoke(List<Message> messages) {
                showMessages(messages);
            }
        });

        super.initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        messagesWatcher.stop();
    }

    private void showMessages(List<Message> messages) {
        // The whole list is replaced on each change; a null list leaves it empty.
        messagesAdapter.clear();
        if (messages != null) {
            messagesAdapter.addAll(messages);
        }
    }

    /**
     * Acknowledges the driver's messages not yet acknowledged, now that the passenger sees them.
     */
    public void acknowledgeChatMessages() {
        if (messageDriverCallback == null) {
            return;
        }
        for (Message message : viewModel.getMessages()) {
            // Only driver messages with no acknowledgement are sent, e.g. of a driver message
            // unacknowledged, a driver message acknowledged and a passenger message, just the
            // first reaches the callback.
            if (message.getSentBy() == MessageSender.DRIVER && message.getAcknowledged() == null) {
                messageDriverCallback.acknowledgeChatMessage(message);
            }
        }
    }

    /**
     * The keyboard's send action sends like the send button.
     */
    boolean messageTextEdited(TextView view, int actionId, KeyEvent event) {
        // The ACTION_DOWN check lets only the press of a hardware Enter send, not its release as
        // well; returning true consumes the event so the field adds no newline.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            onSendClick();
            return true;
        }
        return false;
    }

    /**
     * Blank text is not sent. The field is cleared once the message is handed over.
     */
    void onSendClick() {
        String content = messageText.getText().toString();
        // isBlank also rejects whitespace only, e.g. "   "; in either case the typed text stays in
        // the field.
        if (StringUtils.isBlank(content) || messageDriverCallback == null) {
            return;
        }
        Message message = new Message();
        message.setContent(content);
        message.setSent(DateTime.now());
        message.setSentBy(MessageSender.PASSENGER);
        // Without a known booking the message goes out with no booking reference.
        if (viewModel.getBooking() != null) {
            message.setBookingReference(viewModel.getBooking().getBookingReference());
        }
        messageDriverCallback.sendMessage(message);
        // Cleared only after the callback returns, so an exception from sendMessage leaves the
        // text for another try.
        messageText.setText("");
    }

    /**
     * A newer copy of this trip's booking refreshes the thread and the unread count.
     */
    @Subscribe
    public void onBookingUpdate(BookingUpdateEvent event) {
        Booking booking = event.getBooking();
        Booking current = viewModel.getBooking();
        // Events for other bookings, or arriving before this view has a booking, are ignored.
        if (booking == null || current == null
                || !StringUtils.equals(booking.getBookingReference(), current.getBookingReference())) {
            return;
        }
        viewModel.setBooking(booking);
        if (messageDriverCallback != null) {
            messageDriverCallback.updateMessageCount(booking);
        }
    }

    /**
     * One row per message: the text, then who sent it and when.
     */
    private static class MessagesAdapter extends ArrayAdapter<Message> {

        MessagesAdapter(Context context) {
            // A two-line system row; ArrayAdapter first writes the message's toString into text1,
            // which getView overwrites.
            super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            Message message = getItem(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(message.getContent());
            // Any sender other than DRIVER, including null, gets the passenger label.
            String sender = getContext().getString(message.getSentBy() == MessageSender.DRIVER
                    ? R.string.messagedriverview_sent_by_driver : R.string.messagedriverview_sent_by_passenger);
            // Joda's pattern gives 12-hour time with AM/PM, e.g. 14:05 becomes " 2:05 PM" after
            // the sender; without a sent time only the sender shows.
            String sent = message.getSent() == null ? "" : " " + message.getSent().toString("h:mm a");
            ((TextView) row.findViewById(android.R.id.text2)).setText(sender + sent);
            return row;
        }
    }
}
