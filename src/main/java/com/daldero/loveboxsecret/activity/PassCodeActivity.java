/*
 * Runs a four-digit passcode keypad in one of four modes chosen by the starting intent: enter a
 * new code, confirm it, verify the stored code before replacing it, or unlock into Home2Activity.
 * onClick appends digits and lights one dot per digit. The fourth digit calls checkCode, which
 * disables the keypad, waits briefly on a worker thread, then compares and updates state on the UI
 * thread. step and firstCode carry progress between entries: verifying leads to setting, and
 * setting leads to confirming. The stored code is read and written through SettingsStore, and a
 * successful confirmation returns RESULT_OK with the COMMAND_SET_NEW extra.
 */
package com.daldero.loveboxsecret.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.daldero.loveboxsecret.R;

import app.util.AppUtils;
import app.util.RealmStore;
import app.util.SettingsStore;

public class PassCodeActivity extends AppCompatActivity implements View.OnClickListener {

    Button zeroButton, oneButton, twoButton, threeButton, fourButton, fiveButton;
    Button btnSix, btnSeven, btnEight, btnNine, btnRemove;
    View codeDot1, codeDot2, codeDot3, codeDot4;
    ImageButton clearButton, backButton;
    TextView passCodeText, messageText;
    ImageView backgroundImage;

    /**
     * Digits typed so far; onClick appends one per key, and checkCode runs when the length reaches
     * four.
     */
    String enteredCode = "";
    /**
     * First entry from step 1, compared with the repeat in step 2. It is kept after a mismatch, so
     * only the confirmation has to be typed again.
     */
    String firstCode = "";
    /**
     * Taken from the "link" extra and passed on to Home2Activity after a successful unlock.
     */
    String nextLink = "";

    // 1 - set code, 2 - confirm code, 3 - check current code before setting a new one, 4 - unlock
    private int step = 1;

    /**
     * Result extra key; a successful set returns it with value 1 under RESULT_OK.
     */
    public static final String COMMAND_SET_NEW = "set_new";

    /**
     * Clears the entry and turns all four dots back to inactive. onClick only ever turns dots on,
     * so this is the one place they go off.
     */
    private void resetCode() {
        enteredCode = "";
        codeDot1.setBackgroundDrawable(
            ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_inactive));
        codeDot2.setBackgroundDrawable(
            ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_inactive));
        codeDot3.setBackgroundDrawable(
            ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_inactive));
        codeDot4.setBackgroundDrawable(
            ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_inactive));
    }

    /**
     * Handles a complete four-digit entry according to step. Each case disables the keys and
     * sleeps on a worker thread, so the fourth active dot stays drawn for a moment. It then
     * compares and updates the views on the UI thread.
     */
    private void checkCode() {
        // Clears any earlier mismatch message as soon as a new entry completes.
        messageText.setText("");
        Thread thread = null;
        switch (step) {
            case 1:
                setButtonsEnabled(false);
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(350);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Step 1 accepts any four digits and asks for them again.
                                // firstCode must be copied before resetCode clears enteredCode.
                                firstCode = enteredCode;
                                resetCode();
                                step = 2;
                                passCodeText.setText(getResources().getString(R.string.confirm_passcode));
                                setButtonsEnabled(true);
                            }
                        });
                    }
                });
                thread.start();
                break;
            case 2:
                setButtonsEnabled(false);
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(350);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A match stores the code and closes with RESULT_OK; a mismatch
                                // vibrates and stays in step 2 with firstCode kept.
                                if (enteredCode.equals(firstCode)) {
                                    SettingsStore.getInstance()
                                        .setPassCode(getApplicationContext(), firstCode);

                                    Intent intent = new Intent();
                                    intent.putExtra(COMMAND_SET_NEW, 1);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    AppUtils.vibrate(getApplicationContext(), 400);
                                    resetCode();
                                    messageText.setText(
                                        getResources().getString(R.string.passcode_not_match));
                                }
                                setButtonsEnabled(true);
                            }
                        });
                    }
                });
                thread.start();
                break;

            case 3:
                setButtonsEnabled(false);
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(350);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String pass =
                                    SettingsStore.getInstance().getPassCode(getApplicationContext());
                                // The correct current code switches to step 1 so a new one can be
                                // set. updateTitle then also shows the remove button, since a code
                                // is stored.
                                if (enteredCode.equals(pass)) {
                                    step = 1;
                                    updateTitle();
                                } else {
                                    AppUtils.vibrate(getApplicationContext(), 400);
                                    messageText.setText(
                                        getResources().getString(R.string.passcode_not_match));
                                }
                                // The entry is cleared in both outcomes, so the next entry starts
                                // empty whether it is the new code or a retry.
                                resetCode();
                                setButtonsEnabled(true);
                            }
                        });
                    }
                });
                thread.start();
                break;

            case 4:
                setButtonsEnabled(false);
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Unlock waits 250 ms, shorter than the 350 ms the other steps use.
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String pass =
                                    SettingsStore.getInstance().getPassCode(getApplicationContext());
                                // On a match the screen is replaced by Home2Activity with a fade,
                                // carrying the link this screen was started with.
                                if (enteredCode.equals(pass)) {
                                    Intent intent =
                                        new Intent(getApplicationContext(), Home2Activity.class);
                                    intent.putExtra("link", nextLink);
                                    startActivity(intent);
                                    overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                                    finish();
                                } else {
                                    resetCode();
                                    AppUtils.vibrate(getApplicationContext(), 400);
                                    messageText.setText(
                                        getResources().getString(R.string.passcode_not_match));
                                }
                                setButtonsEnabled(true);
                            }
                        });
                    }
                });
                thread.start();
                break;
        }
    }

    /**
     * Only the digits and clear are toggled; back and remove stay usable while a check is pending.
     */
    private void setButtonsEnabled(boolean enabled) {
        zeroButton.setEnabled(enabled);
        oneButton.setEnabled(enabled);
        twoButton.setEnabled(enabled);
        threeButton.setEnabled(enabled);
        fourButton.setEnabled(enabled);
        fiveButton.setEnabled(enabled);
        btnSix.setEnabled(enabled);
        btnSeven.setEnabled(enabled);
        btnEight.setEnabled(enabled);
        btnNine.setEnabled(enabled);
        clearButton.setEnabled(enabled);
    }

    /**
     * Sets the prompt for the current step. In steps 1 and 2 the remove button is shown only when
     * a code is already stored; steps 3 and 4 leave its visibility unchanged here.
     */
    private void updateTitle() {
        switch (step) {
            case 1:
                if (!SettingsStore.getInstance().getPassCode(getApplicationContext()).isEmpty()) {
                    btnRemove.setVisibility(View.VISIBLE);
                }
                passCodeText.setText(getResources().getString(R.string.set_passcode));
                break;
            case 2:
                if (!SettingsStore.getInstance().getPassCode(getApplicationContext()).isEmpty()) {
                    btnRemove.setVisibility(View.VISIBLE);
                }
                passCodeText.setText(getResources().getString(R.string.confirm_passcode));
                break;
            case 3:
            case 4:
                passCodeText.setText(getResources().getString(R.string.input_passcode));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Remove wipes the stored code, then falls through to close the screen the same way
            // back does, without setting a result.
            case R.id.btnRemove:
                resetCode();
                SettingsStore.getInstance().setPassCode(getApplicationContext(), "");
                // falls through to close the screen
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnClear:
                resetCode();
                break;
            case R.id.btnZero:
                enteredCode += "0";
                break;
            case R.id.btnOne:
                enteredCode += "1";
                break;
            case R.id.btnTwo:
                enteredCode += "2";
                break;
            case R.id.btnThree:
                enteredCode += "3";
                break;
            case R.id.btnFour:
                enteredCode += "4";
                break;
            case R.id.btnFive:
                enteredCode += "5";
                break;
            case R.id.btnSix:
                enteredCode += "6";
                break;
            case R.id.btnSeven:
                enteredCode += "7";
                break;
            case R.id.btnEight:
                enteredCode += "8";
                break;
            case R.id.btnNine:
                enteredCode += "9";
                break;
        }

        // More than four digits clears the entry. Normally the fourth digit has already started
        // checkCode, which disables the digit keys.
        if (enteredCode.length() > 4) {
            resetCode();
        } else {
            // Each length lights one more dot: the second digit turns on codeDot2 while codeDot1
            // stays on from before. Taps on the dots match no case above and leave the entry
            // unchanged.
            if (enteredCode.length() == 1) {
                codeDot1.setBackgroundDrawable(
                    ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_active));
            }

            if (enteredCode.length() == 2) {
                codeDot2.setBackgroundDrawable(
                    ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_active));
            }

            if (enteredCode.length() == 3) {
                codeDot3.setBackgroundDrawable(
                    ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_active));
            }

            if (enteredCode.length() == 4) {
                codeDot4.setBackgroundDrawable(
                    ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_code_active));
                // The fourth digit triggers the check for the current step.
                checkCode();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and fullscreen flag are set before setContentView, because Android
        // requires requestWindowFeature to run before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pass_code);

        Intent intent = this.getIntent();
        if (intent == null) {
            finish();
        }

        RealmStore.getInstance().ensureProfile(getApplicationContext());

        // The "state" extra picks the mode (default 1, set a new code), and "link" is forwarded on
        // unlock.
        step = intent.getIntExtra("state", 1);
        nextLink = intent.getStringExtra("link");

        backgroundImage = findViewById(R.id.imgBg);
        // The background shows the bitmap that SettingsStore keeps.
        backgroundImage.setImageBitmap(
            SettingsStore.getInstance().getBackgroundBitmap(getApplicationContext()));

        zeroButton = findViewById(R.id.btnZero);
        oneButton = findViewById(R.id.btnOne);
        twoButton = findViewById(R.id.btnTwo);
        threeButton = findViewById(R.id.btnThree);
        fourButton = findViewById(R.id.btnFour);
        fiveButton = findViewById(R.id.btnFive);
        btnSix = findViewById(R.id.btnSix);
        btnSeven = findViewById(R.id.btnSeven);
        btnEight = findViewById(R.id.btnEight);
        btnNine = findViewById(R.id.btnNine);
        btnRemove = findViewById(R.id.btnRemove);
        codeDot1 = findViewById(R.id.codeOne);
        codeDot2 = findViewById(R.id.codeTwo);
        codeDot3 = findViewById(R.id.codeThree);
        codeDot4 = findViewById(R.id.codeFour);
        clearButton = findViewById(R.id.btnClear);
        backButton = findViewById(R.id.btnBack);
        passCodeText = findViewById(R.id.tvPassCode);
        messageText = findViewById(R.id.tvMessage);

        zeroButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        btnSix.setOnClickListener(this);
        btnSeven.setOnClickListener(this);
        btnEight.setOnClickListener(this);
        btnNine.setOnClickListener(this);
        codeDot1.setOnClickListener(this);
        codeDot2.setOnClickListener(this);
        codeDot3.setOnClickListener(this);
        codeDot4.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        btnRemove.setOnClickListener(this);

        // Shows the prompt, and possibly the remove button, for the starting step.
        updateTitle();
    }
}
