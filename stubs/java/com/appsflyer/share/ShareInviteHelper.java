// Stand-in for AppsFlyer's ShareInviteHelper (af-android-sdk doesn't run under Robolectric, see README).
package com.appsflyer.share;

import android.content.Context;
import com.appsflyer.AppsFlyerLib;

public final class ShareInviteHelper {
    private ShareInviteHelper() {
    }

    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator(AppsFlyerLib.getInstance().getAppInviteOneLink());
    }
}
