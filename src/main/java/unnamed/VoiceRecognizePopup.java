/*
 * Shows a bottom-anchored voice input popup that inflates the voice_reconized layout. Taps on the
 * voice view and on the dismiss icon go to one shared VoicePopupClickListener, which reads the
 * stored state code to decide between starting and stopping recognition. Progress and volume come
 * in through updateState and updateVoiceView. Recognition starts and stops through VoiceCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnolia.app.emp.VoiceView;
import com.zalnolia.ceair.R;

public class VoiceRecognizePopup extends DimmingPopupWindow {

    /**
     * May be null until setCallback is called, as it is after the one-argument constructor; while
     * it is null the listener ignores all clicks.
     */
    public VoiceCallback callback;
    /**
     * State codes are distinct single bits. STATE_WAITING (0x01) is private, and
     * VoicePopupClickListener matches it by the literal 1.
     */
    public static final int STATE_PLEASE_SPEAK = 0x02;
    public static final int STATE_SPEAKING = 0x04;
    public static final int STATE_RECOGNIZING = 0x08;
    public static final int STATE_IDLE = 0x10;

    /**
     * Starts at STATE_WAITING, so the first tap on the voice view calls startRecognition; only
     * updateState changes it afterwards.
     */
    int state = VoiceRecognizePopup.STATE_WAITING;
    private final static int STATE_WAITING = 0x01;

    private TextView statusText;
    VoiceView voiceView;
    /**
     * Created in the field initializer, which runs before the constructor calls initViews, so both
     * views get a non-null listener.
     */
    private View.OnClickListener clickListener = new VoicePopupClickListener(this);

    private View contentView;
    private ImageView dismissButton;
    private ProgressBar progressBar;
    Context hostContext;

    public VoiceRecognizePopup(Activity context) {
        this(context, null);
    }

    public VoiceRecognizePopup(Context activity, VoiceCallback c) {
        super(activity);
        this.hostContext = activity;
        callback = c;
        initViews(activity);
    }

    public void setCallback(VoiceCallback c) {
        callback = c;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.voice_reconized, null);
        statusText = (TextView) contentView.findViewById(R.id.voice_status);
        voiceView = (VoiceView) contentView.findViewById(R.id.voiceview);
        progressBar = (ProgressBar) contentView.findViewById(R.id.loading_process_dialog_progressBar);
        voiceView.setBar(progressBar);
        voiceView.setOnClickListener(clickListener);
        dismissButton = (ImageView) contentView.findViewById(R.id.dissmiss_dialog);
        dismissButton.setOnClickListener(clickListener);
        this.setContentView(contentView);
    }

    public void show() {
        // Shows the popup at the bottom edge with no x or y offset.
        this.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    public void updateVoiceView(int volume) {
        voiceView.animateRadius(volume);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Codes other than the four public ones are ignored. For example,
     * updateState(STATE_RECOGNIZING) shows the progress bar, sets voiceView mode 3 and stores
     * 0x08, which no click case matches.
     */
    public void updateState(int stateNow) {
        switch (stateNow) {
        case STATE_PLEASE_SPEAK:
            progressBar.setVisibility(View.GONE);
            statusText.setText(R.string.please_speak);
            state = STATE_PLEASE_SPEAK;
            break;
        case STATE_SPEAKING:
            progressBar.setVisibility(View.GONE);
            statusText.setText(R.string.speaking);
            state = STATE_SPEAKING;
            break;
        case STATE_RECOGNIZING:
            progressBar.setVisibility(View.VISIBLE);
            statusText.setText(R.string.in_recog);
            state = STATE_RECOGNIZING;
            voiceView.setmState(3);
            voiceView.invalidate();
            break;
        case STATE_IDLE:
            progressBar.setVisibility(View.GONE);
            statusText.setText("点击说话");
            // STATE_IDLE is stored as STATE_WAITING, so a tap after idle starts recognition again.
            state = STATE_WAITING;
            voiceView.setmState(0);
            voiceView.invalidate();
            break;
        }
    }

    /**
     * VoicePopupClickListener changes voiceView's mode only when startRecognition or stopRecognition
     * returns true.
     */
    public interface VoiceCallback {
        public boolean startRecognition();

        public boolean stopRecognition();

        public boolean cancelRecognition();
    }
}
