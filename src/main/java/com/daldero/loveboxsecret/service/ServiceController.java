/*
 * Keeps one process-wide controller that starts the lock-screen and action services by Intent. It
 * stops them through the Service references that the services register with the setters. The
 * requireStopLockScreen flag in SettingsStore is set to 0 before any start, and stopAll sets it to
 * 1 before stopping.
 */
package com.daldero.loveboxsecret.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import app.data.model.Position;
import app.util.RealmStore;
import app.util.SettingsStore;

public class ServiceController {
    private static ServiceController instance = null;

    private Service lockScreenService = null;
    private Service actionService = null;

    private ServiceController() {}

    /**
     * Created lazily on the first call; later calls return the same instance and so the same
     * stored services.
     */
    public static ServiceController getInstance() {
        if(instance == null) {
            instance = new ServiceController();
        }
        return instance;
    }

    /**
     * Does nothing until setActionService has registered a service, and clearing the field makes a
     * second call a no-op.
     */
    public void stopActionService() {
        if(actionService != null) {
            actionService.stopSelf();
            actionService = null;
        }
    }

    public void setActionService(Service service) {
        this.actionService = service;
    }

    public void setLockScreenService(Service service) {
        this.lockScreenService = service;
    }

    /**
     * Starts both services only when user settings exist for the current day count and have the
     * lock screen enabled.
     */
    public void startServices(Context context) {
        // Realm is initialised first because the settings lookup below reads from it.
        RealmStore.getInstance().initRealm(context);
        int dayID = SettingsStore.getInstance().getDayCount(context);

        Position position = RealmStore.getInstance().getUserSettings(context, dayID);

        // If there are no settings for the current day count, or enabled is 0, both services stay
        // stopped and the flag is left unchanged.
        if(position == null)
            return;

        if(position.getEnabled() == 0)
            return;

        SettingsStore.getInstance().setRequireStopLockScreen(context, 0);
        Intent actionIntent = new Intent(context, ActionService.class);
        context.startService(actionIntent);

        Intent lockIntent = new Intent(context, LockScreenService.class);
        context.startService(lockIntent);
    }

    /**
     * Unlike startServices, this skips the enabled check and starts only the lock-screen service.
     */
    public void startLockScreen(Context context) {
        SettingsStore.getInstance().setRequireStopLockScreen(context, 0);
        Intent lockIntent = new Intent(context, LockScreenService.class);
        context.startService(lockIntent);
    }

    public void stopAll(Context context) {
        SettingsStore.getInstance().setRequireStopLockScreen(context, 1);
        stopLockScreenService();

        stopActionService();
    }

    public void stopLockScreenService() {
        if(lockScreenService != null) {
            lockScreenService.stopSelf();
            lockScreenService = null;
        }
    }

}
