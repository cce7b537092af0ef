// Stand-in for Firebase In-App Messaging's model.BannerMessage (firebase-inappmessaging isn't served).
package com.google.firebase.inappmessaging.model;

public class BannerMessage extends InAppMessage {
    public BannerMessage(Text title, Text body, ImageData imageData, Action action) {
        super(title, body, imageData, action);
    }
}
