// Stand-in for Firebase In-App Messaging's FirebaseInAppMessagingDisplay (firebase-inappmessaging isn't served).
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.InAppMessage;

public interface FirebaseInAppMessagingDisplay {
    void displayMessage(InAppMessage inAppMessage, FirebaseInAppMessagingDisplayCallbacks callbacks);
}
