// Stand-in for Firebase In-App Messaging's model.ModalMessage (firebase-inappmessaging isn't served).
package com.google.firebase.inappmessaging.model;

public class ModalMessage extends InAppMessage {
    public ModalMessage(Text title, Text body, ImageData imageData, Action action) {
        super(title, body, imageData, action);
    }
}
