/*
 * Shows a single message with an OK button; OK runs an optional confirm callback and then closes
 * the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daldero.loveboxsecret.R;

public class MessageDialog extends Dialog {
    private Activity activity;

    TextView messageView;
    Button okButton;

    String message;

    /**
     * Starts as null from the constructor; onConfirm runs only when it is non-null, and always
     * before dismiss.
     */
    private OnConfirmListener listener;

    public interface OnConfirmListener{
        public void onConfirm();
    }

    public MessageDialog(Activity a, String msg) {
        super(a);
        this.activity = a;
        this.message = msg;

        this.listener = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        messageView = findViewById(R.id.tvMessage);
        okButton = findViewById(R.id.btnOK);

        // The text is stored by the constructor and applied here, because the views exist only
        // after setContentView.
        messageView.setText(message);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }
}
