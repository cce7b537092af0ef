// Stand-in for Firebase In-App Messaging's model.ImageOnlyMessage (firebase-inappmessaging isn't served).
package com.google.firebase.inappmessaging.model;

public class ImageOnlyMessage extends InAppMessage {
    private final ImageData imageData;
    private final Action action;

    public ImageOnlyMessage(ImageData imageData, Action action) {
        this.imageData = imageData;
        this.action = action;
    }

    public ImageData getImageData() {
        return imageData;
    }

    public Action getAction() {
        return action;
    }
}
