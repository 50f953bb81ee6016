/*
 * Six-digit SMS code field with a resend button inside the input row. startCountdown disables the
 * button and starts a CountdownThread, whose what=0 ticks handleMessage turns into countdown text,
 * and whose final what=1 re-enables the button with resend text. A tap on the button goes through
 * SmsResendListener to the ResendRequestListener set by setListener.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public final class SmsCodeInputView
  extends BaseInputView
  implements Handler.Callback {
  /**
   * Package-private so SmsResendListener can read the listener and CountdownThread can post to the
   * handler.
   */
  ResendRequestListener listener = null;
  private TextView resendView = null;
  Handler handler = null;
  private int remainingSeconds = 0;
    
  public SmsCodeInputView(Context context, int inputWidth, JSONObject json) {
    super(context, inputWidth, json);
    initViews();
    this.listener = null;
  }
  
  public SmsCodeInputView(Context context, int inputWidth, JSONObject json, byte b) {
    super(context, inputWidth, json);
    initViews();
  }

  private void initViews() {
    // The row width minus padding is split in thirds; with inputWidth 300 and horizontalPadding
    // 30, remainder is 90 and remainder2 is 180.
    int remainder = (inputWidth - ThemeDimens.horizontalPadding) / 3;
    int remainder2 = remainder * 2;

    inputView.setFilter(new InputFilter.LengthFilter(6));
    inputView.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
    RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, ThemeSizes.inputHeight);
    inputParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
    inputParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
    inputView.setLayoutParams(inputParams);

    LinearLayout dividerLayout = new LinearLayout(context);
    dividerLayout.setOrientation(LinearLayout.VERTICAL);
    dividerLayout.setBackgroundColor(-3419943);
    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
        1, -1);
    // A 1-pixel-wide, full-height divider is added inside the input view, before the resend
    // button.
    inputView.appendView(dividerLayout, dividerParams);

    resendView = new TextView(getContext());
    resendView.setGravity(Gravity.CENTER);
    resendView.setText(Texts.Strings.sendCodeText);
    resendView.setTextColor(ColorUtil.createColorStateList(-16741633,
            -5846275, -5846275,
            -6710887));
    resendView.setTextSize(ThemeSizes.buttonTextSize);
    resendView.setOnClickListener(new SmsResendListener(this));
    
    LinearLayout.LayoutParams resendLayout = new LinearLayout.LayoutParams(
        this.inputWidth - remainder2, -1);
    inputView.appendView(resendView, resendLayout);
  }
  
  private void setResendState(boolean enable, String text) {
    resendView.setText(text);
    resendView.setEnabled(enable);
  }
  
  public final void startCountdown(int seconds) {
    // The handler must exist before the thread starts because every tick is posted to it;
    // Handler(this) binds to the calling thread's Looper, so this must run on a thread that has
    // one.
    handler = new Handler(this);
    Thread thread = new CountdownThread(this, seconds);
    // The button shows the full count at once instead of waiting for the first tick.
    String text = String.format(Texts.Strings.countdownFormat, Integer.valueOf(seconds));
    setResendState(false, text);
    thread.start();
  }
  
  public final void setListener(ResendRequestListener listener) {
    this.listener = listener;
  }

  @Override
  public final boolean isValid() {
    boolean valid;
    // Read-only fields always pass; otherwise exactly six characters are required, so "12345"
    // fails.
    if (readonly)
      valid = true;
    else {
      String content = getText();
      valid = 6 == content.length();
    }
    return valid;
  }

  @Override
  public final boolean handleMessage(Message msg) {
    boolean ret = true;
    switch (msg.what) {
      case 0:
        remainingSeconds = msg.arg1;
        // what=0 carries the seconds left in arg1 and keeps the button disabled while it shows
        // them.
        String text = String.format(Texts.Strings.countdownFormat, Integer.valueOf(msg.arg1));
        setResendState(false, text);
        break;
      case 1:
        setResendState(true, Texts.Strings.resendText);
        // The handler is dropped after the final message, and the next startCountdown creates a
        // new one.
        handler = null;
        break;
      default:
        // Other message codes return false, which marks them as not handled.
        ret = false;
    }
    return ret;
  }
  
  public interface ResendRequestListener {
    void onResend(BaseField field);
  }

}
