/*
 * Stand-in for Firebase Instance ID's result: the token the push server knows this install by.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
