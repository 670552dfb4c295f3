/*
 * Carries one Facebook ShareLinkContent to bus subscribers. The final field is set at
 * construction, and nothing here rejects null.
 */
package com.zalrimex.passenger.event;

import com.facebook.share.model.ShareLinkContent;

public class ShareContentOnFacebookEvent {

    private final ShareLinkContent shareLinkContent;

    public ShareContentOnFacebookEvent(ShareLinkContent shareLinkContent) {
        this.shareLinkContent = shareLinkContent;
    }

    public ShareLinkContent getShareLinkContent() {
        return shareLinkContent;
    }
}
