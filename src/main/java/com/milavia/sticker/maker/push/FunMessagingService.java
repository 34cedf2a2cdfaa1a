/*
 * Handles Firebase Cloud Messaging callbacks: incoming messages get only the base class handling,
 * and each new registration token is passed to TokenUploader.upload with the flag set to true.
 */
package com.milavia.sticker.maker.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.api.TokenUploader;

public final class FunMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        TokenUploader.upload(token, true);
    }
}
