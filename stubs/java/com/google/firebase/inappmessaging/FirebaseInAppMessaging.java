// Stand-in for Firebase In-App Messaging's FirebaseInAppMessaging (firebase-inappmessaging isn't served): no
// campaign server feeds it, so displayMessage(...) is where a message enters; it goes to the app's registered
// display with callbacks that log what the user did.
package com.google.firebase.inappmessaging;

import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;

public class FirebaseInAppMessaging {
    private static final String TAG = "FirebaseInAppMessaging";
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();
    private FirebaseInAppMessagingDisplay display;

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void setMessageDisplayComponent(FirebaseInAppMessagingDisplay messageDisplay) {
        display = messageDisplay;
    }

    /** Stand-in entry (the campaign fetch's place): shows the message on the registered display, if any. */
    public boolean displayMessage(InAppMessage message) {
        if (display == null) return false;
        display.displayMessage(message, new FirebaseInAppMessagingDisplayCallbacks() {
            @Override
            public Task<Void> impressionDetected() {
                Log.d(TAG, "impression " + message);
                return Tasks.forResult(null);
            }

            @Override
            public Task<Void> messageDismissed(InAppMessagingDismissType dismissType) {
                Log.d(TAG, "dismissed " + message + " " + dismissType);
                return Tasks.forResult(null);
            }

            @Override
            public Task<Void> messageClicked(Action action) {
                Log.d(TAG, "clicked " + action.getActionUrl());
                return Tasks.forResult(null);
            }
        });
        return true;
    }
}
