// Stand-in for AppsFlyer's LinkGenerator (af-android-sdk doesn't run under Robolectric, see README): it builds
// the long OneLink invite URL itself; no link-shortening service is reached.
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;
import com.appsflyer.CreateOneLinkHttpTask;

public class LinkGenerator {
    private final String oneLinkId;
    private String campaign;
    private String referrerCustomerId;

    LinkGenerator(String oneLinkId) {
        this.oneLinkId = oneLinkId;
    }

    public LinkGenerator setCampaign(String campaign) {
        this.campaign = campaign;
        return this;
    }

    public LinkGenerator setReferrerCustomerId(String referrerCustomerId) {
        this.referrerCustomerId = referrerCustomerId;
        return this;
    }

    public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener responseListener) {
        if (oneLinkId == null) {
            responseListener.onResponseError("no OneLink id: setAppInviteOneLink was not called");
            return;
        }
        Uri.Builder link = Uri.parse("https://app.onelink.me/").buildUpon().appendPath(oneLinkId)
                .appendQueryParameter("pid", "af_app_invites")
                .appendQueryParameter("af_siteid", context.getPackageName());
        if (campaign != null) link.appendQueryParameter("c", campaign);
        if (referrerCustomerId != null) link.appendQueryParameter("af_referrer_customer_id", referrerCustomerId);
        // The listener is called before generateLink returns, while AppsFlyer's SDK calls it
        // later, once its link request is answered.
        responseListener.onResponse(link.build().toString());
    }
}
