/*
 * Maps system broadcasts onto lock-screen control: screen on restarts the lock screen, boot starts
 * it, and screen off or an outgoing call stops it. Any other action is only logged.
 */
package com.daldero.loveboxsecret.service.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldero.loveboxsecret.service.ServiceController;

public class SystemEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("Service", "onReceiver " + action);
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // Stopping first drops any registered instance before a fresh start. The stop is a
            // no-op when no service has registered.
            ServiceController.getInstance().stopLockScreenService();
            ServiceController.getInstance().startLockScreen(context);
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            ServiceController.getInstance().stopLockScreenService();
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            ServiceController.getInstance().startLockScreen(context);
        } else if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            // When making an outgoing call, stop the lock screen
            ServiceController.getInstance().stopLockScreenService();
        }
    }
}
