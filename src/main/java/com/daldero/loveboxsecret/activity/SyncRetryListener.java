package com.daldero.loveboxsecret.activity;

import app.dialog.ConfirmDialog;

/**
 * Dialog callback that re-runs the download sync on confirm; cancelling does nothing.
 */
class SyncRetryListener implements ConfirmDialog.ConfirmCallback {

    final SyncActivity syncActivity;

    SyncRetryListener(SyncActivity activity){ syncActivity = activity; }

    @Override
    public void onConfirm(){ syncActivity.retrySyncDown(); }

    @Override
    public void onCancel(){
    }

}
