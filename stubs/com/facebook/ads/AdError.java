/*
 * Stand-in for Facebook's Audience Network SDK (AdError), which needs Facebook's ad server. A load error.
 */
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
