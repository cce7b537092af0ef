// Stand-in for Firebase In-App Messaging's model.InAppMessage (firebase-inappmessaging isn't served).
package com.google.firebase.inappmessaging.model;

public abstract class InAppMessage {
}
