// Stand-in for Firebase In-App Messaging's model.CardMessage (firebase-inappmessaging isn't served).
package com.google.firebase.inappmessaging.model;

public class CardMessage extends InAppMessage {
    private final Action secondaryAction;

    public CardMessage(Text title, Text body, ImageData portraitImageData, Action primaryAction, Action secondaryAction) {
        super(title, body, portraitImageData, primaryAction);
        this.secondaryAction = secondaryAction;
    }

    public ImageData getPortraitImageData() {
        return getImageData();
    }

    public Action getPrimaryAction() {
        return getAction();
    }

    public Action getSecondaryAction() {
        return secondaryAction;
    }
}
