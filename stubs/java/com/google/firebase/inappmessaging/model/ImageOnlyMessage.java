// Stand-in for Firebase In-App Messaging's model.ImageOnlyMessage (firebase-inappmessaging isn't served).
package com.google.firebase.inappmessaging.model;

public class ImageOnlyMessage extends InAppMessage {
    public ImageOnlyMessage(ImageData imageData, Action action) {
        super(null, null, imageData, action);
    }
}
