// Stand-in for Firebase In-App Messaging's model.InAppMessage (firebase-inappmessaging isn't served).
package com.google.firebase.inappmessaging.model;

/** What every message may carry; each kind fills the parts that it shows. */
public abstract class InAppMessage {
    private final Text title;
    private final Text body;
    private final ImageData imageData;
    private final Action action;

    protected InAppMessage(Text title, Text body, ImageData imageData, Action action) {
        this.title = title;
        this.body = body;
        this.imageData = imageData;
        this.action = action;
    }

    public Text getTitle() {
        return title;
    }

    public Text getBody() {
        return body;
    }

    public ImageData getImageData() {
        return imageData;
    }

    public Action getAction() {
        return action;
    }
}
