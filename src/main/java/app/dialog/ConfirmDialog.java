/*
 * Shows a full-screen, untitled dialog with a message and reports the user's choice through
 * ConfirmCallback. Pressing OK sets the confirmed flag, calls onConfirm and then dismisses. Every
 * other way the dialog closes (Cancel, back, touching outside) reaches onDismiss with the flag
 * still false and calls onCancel, so one showing yields one of the two callbacks.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.daldero.loveboxsecret.R;

public class ConfirmDialog extends Dialog implements DialogInterface.OnDismissListener {
	Button okButton;
	Button cancelButton;
	String message;
	private Activity activity;
	private ConfirmCallback listener;
	/**
	 * Set before dismiss() in the OK handler so onDismiss can tell a confirmation from a cancel;
	 * nothing resets it afterwards.
	 */
	private boolean confirmed = false;
	TextView messageView;

	public ConfirmDialog(Activity a, String msg, ConfirmCallback l) {
		super(a);
		activity = a;
		message = msg;
		listener = l;
	}

	public interface ConfirmCallback {
		public void onConfirm();

		public void onCancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// A transparent window background lets the layout draw its own frame over the full-screen
		// window.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		messageView = findViewById(R.id.tvMessage);
		cancelButton = findViewById(R.id.btnCancel);
		okButton = findViewById(R.id.btnOK);
		messageView.setText(message);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; onCancel is raised from onDismiss, not here.
				dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmed = true;
				listener.onConfirm();
				dismiss();
			}
		});
		// Registered last so that back presses and outside touches also pass through onDismiss and
		// report a cancel.
		setOnDismissListener(this);
	}

	@Override
	public void onDismiss(DialogInterface paramDialogInterface) {
		if (!confirmed)
			listener.onCancel();
	}
}
