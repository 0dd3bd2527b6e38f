package com.daldero.loveboxsecret.activity;

import app.dialog.ConfirmDialog;

/**
 * Dialog callback that starts the Drive upload on confirm; cancelling leaves the activity as it
 * is.
 */
class SyncUploadListener implements ConfirmDialog.ConfirmCallback {

    final SyncActivity syncActivity;

    SyncUploadListener(SyncActivity activity){ syncActivity = activity; }

    @Override
    public void onConfirm(){ syncActivity.uploadToDrive(); }

    @Override
    public void onCancel(){
    }

}
