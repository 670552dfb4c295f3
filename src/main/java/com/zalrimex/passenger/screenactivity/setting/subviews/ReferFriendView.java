/*
 * Shows a refer-a-friend screen whose referral code and description text views follow a view
 * model, and shares the referral message by Facebook, Twitter, email or SMS. The constructor
 * inflates and binds the layout, and the action bar shows loading until mapToViewModel copies a
 * ReferralDetail into the view model and clears it. Each share handler reads the view model at the
 * moment of the tap, so taps made before mapToViewModel see the view model's initial values.
 * Facebook sharing goes through the event bus, while the other three channels start their own
 * screens.
 */
package com.zalrimex.passenger.screenactivity.setting.subviews;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bindroid.BindingMode;
import com.bindroid.ui.UiBinder;
import com.facebook.share.model.ShareLinkContent;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.event.ShareContentOnFacebookEvent;
import com.zalrimex.passenger.model.ReferralDetail;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.setting.referfriend.ReferralDetailViewModel;
import com.zalrimex.passenger.util.ui.TopActionBarView;
import com.squareup.otto.Bus;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

public class ReferFriendView extends BaseTransitionView {
  @BindView(R.id.top_action_bar_view)
  TopActionBarView topActionBarView;

  /**
   * Receives the Facebook share event; it is supplied by the caller and only used for posting.
   */
  private Bus bus;

  /**
   * Shared by the text bindings and all four share handlers, and filled by mapToViewModel.
   */
  private ReferralDetailViewModel referralDetailViewModel = new ReferralDetailViewModel();

  public ReferFriendView(Context context,
                         TransitionAnimation transitionAnimation,
                         Bus bus) {
    super(context, transitionAnimation);
    this.bus = bus;
    initView();
  }

  @Override
  public void initView() {
    View view = inflate(getContext(), R.layout.view_refer_a_friend, null);
    // The layout must be added before ButterKnife.bind, because binding looks the ids up inside
    // this view.
    addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    ButterKnife.bind(this);

    topActionBarView.setNavigationListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // The navigation button leaves the screen by running the slide-out animation.
        startViewOutAnimation();
      }
    });

    bindViews();

    super.initView();
  }

  private void bindViews() {
    // ONE_WAY means changes in the view model update the TextView's Text, but edits never flow
    // back.
    UiBinder.bind(this, R.id.referral_code, "Text", referralDetailViewModel,
        "Code", BindingMode.ONE_WAY);
    UiBinder.bind(this, R.id.referral_code_description, "Text", referralDetailViewModel,
        "Description", BindingMode.ONE_WAY);

    // After View model is bound, show the loading indicator on top action bar
    setActionBarLoading(true);
  }

  @OnClick(R.id.facebook_button)
  public void onReferThroughFacebookClick() {
    // Nothing is shared while the message is missing or empty.
    if (referralDetailViewModel.getMessage() != null && referralDetailViewModel.getMessage().length() > 0) {
      String message = referralDetailViewModel.getMessage();
      // The message holds the title text followed by the referral link
      int firstLinkIndex = message.indexOf("http://");
      if (firstLinkIndex < 0) {
        firstLinkIndex = message.indexOf("https://");
      }
      if (firstLinkIndex < 0) {
        // A message without a link gives no URL to share, so the tap is ignored.
        return;
      }
      // For "Join us " followed by a link, indexOf returns 8, so the title is "Join us " with its
      // trailing space and the URL runs from index 8 to the end.
      String contentTitle = message.substring(0, firstLinkIndex);
      String contentUrl = message.substring(firstLinkIndex, message.length());
      ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
          .setContentUrl(Uri.parse(contentUrl))
          .setImageUrl(Uri.parse("http://www.rideshare.example/devices/provider/iphone/fb_icon.png"))
          .setContentTitle(contentTitle)
          .setContentDescription(referralDetailViewModel.getSubject())
          .build();

      // A subscriber outside this view performs the actual Facebook share.
      ShareContentOnFacebookEvent event = new ShareContentOnFacebookEvent(shareLinkContent);
      bus.post(event);
    }
  }

  @OnClick(R.id.twitter_button)
  public void onReferThroughTwitterClick() {
    // This android.resource URI, built from the package name and drawable id, points the composer
    // at the bundled Twitter icon.
    Uri twitterImageUri = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + R.drawable.zalrimex_twitter_icon);
    TweetComposer.Builder builder = new TweetComposer.Builder(getContext())
        .text(referralDetailViewModel.getMessage())
        .image(twitterImageUri);
    builder.show();
  }

  @OnClick(R.id.email_button)
  public void onReferThroughEmailClick() {
    // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps.
    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
    emailIntent.setData(Uri.parse("mailto:"));
    emailIntent.putExtra(Intent.EXTRA_TEXT, referralDetailViewModel.getMessage());
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, referralDetailViewModel.getSubject());

    // Starting only when an activity resolves avoids ActivityNotFoundException on devices without
    // an email app.
    if(emailIntent.resolveActivity(getContext().getPackageManager()) != null){
      getContext().startActivity(emailIntent);
    }
  }

  @OnClick(R.id.sms_button)
  public void onReferThroughSmsClick() {
    Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
    smsIntent.setData(Uri.parse("sms:"));

    // SMS apps read "sms_body" as the prefilled message text.
    smsIntent.putExtra("sms_body", referralDetailViewModel.getMessage());

    // SMS relies on catching the exception rather than on resolveActivity, but either way a
    // missing handler makes the tap silent.
    try {
      getContext().startActivity(smsIntent);
    } catch (ActivityNotFoundException e) {
      // No app handles sms: links, as on a tablet, so the tap does nothing.
    }
  }

  public void mapToViewModel(ReferralDetail referralDetail) {
    // The detail has arrived, so the loading indicator turned on in bindViews is switched off.
    setActionBarLoading(false);

    // Code and description reach the bound text views, while subject and message are only read by
    // the share handlers.
    referralDetailViewModel.setCode(referralDetail.getCode());
    referralDetailViewModel.setDescription(referralDetail.getDescription());
    referralDetailViewModel.setSubject(referralDetail.getSubject());
    referralDetailViewModel.setMessage(referralDetail.getMessage());
  }

  public void setActionBarLoading(boolean loading) {
    // Loading is set through the action bar's view model, not on its views directly.
    topActionBarView.getActionBarViewModel().setLoading(loading);
  }
}
