package com.daldero.loveboxsecret.service.events;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.daldero.loveboxsecret.service.ServiceController;

/**
 * Stops the lock screen service when a call rings or is taken; idle, which Android reports as
 * soon as the listener registers, leaves it up.
 */
public class CallStateListener extends PhoneStateListener {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_OFFHOOK
                || state == TelephonyManager.CALL_STATE_RINGING) {

            ServiceController.getInstance().stopLockScreenService();
        }

    }
}
