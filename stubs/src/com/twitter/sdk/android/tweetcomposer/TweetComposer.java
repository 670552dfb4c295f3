// Stand-in for Twitter Kit's TweetComposer (com.twitter.sdk.android.tweetcomposer, not served),
// with only the members the project calls: the tweet is composed through Android's share intent
// (ACTION_SEND with the text and, when given, the image), and the user picks the app to send it.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TweetComposer {

    public static class Builder {
        private final Context context;
        private String text;
        private Uri imageUri;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public void show() {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, text);
            if (imageUri != null) {
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                share.setType("image/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                share.setType("text/plain");
            }
            context.startActivity(Intent.createChooser(share, null));
        }
    }
}
