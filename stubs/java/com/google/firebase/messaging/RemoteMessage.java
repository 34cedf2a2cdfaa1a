package com.google.firebase.messaging;

/**
 * Stand-in for Firebase's push message; the app reads nothing from it.
 */
public class RemoteMessage {
}
