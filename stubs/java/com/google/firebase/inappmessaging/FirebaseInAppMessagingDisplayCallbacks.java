// Stand-in for Firebase In-App Messaging's FirebaseInAppMessagingDisplayCallbacks (firebase-inappmessaging isn't served).
package com.google.firebase.inappmessaging;

import com.google.android.gms.tasks.Task;
import com.google.firebase.inappmessaging.model.Action;

public interface FirebaseInAppMessagingDisplayCallbacks {
    enum InAppMessagingDismissType {
        /**
         * The SDK also has AUTO, CLICK and SWIPE here.
         */
        UNKNOWN_DISMISS_TYPE
    }

    Task<Void> impressionDetected();

    Task<Void> messageDismissed(InAppMessagingDismissType dismissType);

    Task<Void> messageClicked(Action action);
}
