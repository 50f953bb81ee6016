/*
 * Connects VoiceRecognizePopup's start, stop and cancel requests to the BOCAirportSelect
 * activity's voice client. Start builds a VoiceRecognitionConfig from the static VoiceConfig
 * settings, passes it to the client with the activity's client listener, and returns true only
 * when the client returns 0. Stop calls speakFinish, cancel calls stopVoiceRecognition, and both
 * always return true.
 */
package unnamed;

import android.widget.Toast;

import com.baidu.voicerecognition.android.VoiceRecognitionConfig;
import com.zalnolia.app.emp.BOCAirportSelect;
import com.zalnolia.ceair.R;

import unnamed.VoiceRecognizePopup.VoiceCallback;

public class AirportSelectRecognitionCallback implements VoiceCallback {
    final BOCAirportSelect activity;

    public AirportSelectRecognitionCallback(BOCAirportSelect activity) {
        this.activity = activity;
    }

    @Override
    public boolean stopRecognition() {
        // There is no null check here, so the activity must already have a voice client when the
        // popup asks to stop.
        BOCAirportSelect.getVoiceClient(activity).speakFinish();
        return true;
    }

    @Override
    public boolean startRecognition() {
        VoiceRecognitionConfig config = new VoiceRecognitionConfig();
        int prop = VoiceConfig.prop;
        // A configured prop of 20000 is replaced by 10005 before it reaches the config; any other
        // value passes through unchanged.
        if (prop == 20000) {
            prop = 10005;
        }
        config.setProp(prop);
        config.setLanguage(VoiceConfig.getLanguage()); 
        config.enableNLU(); // 打开语义理解
        config.enableVoicePower(VoiceConfig.voicePower); // 音量反馈。
        if (VoiceConfig.beginSoundEnabled)
            config.enableBeginSoundEffect(R.raw.bdspeech_recognition_start); // 设置识别开始提示音
        if (VoiceConfig.endSoundEnabled)
            config.enableEndSoundEffect(R.raw.bdspeech_speech_end); // 设置识别结束提示音
        config.setSampleRate(8000); // 音频采样率设置
        int result = 0;
        // A non-zero code shows a short failure toast, and the caller gets false.
        result =  BOCAirportSelect.getVoiceClient(activity).startVoiceRecognition(BOCAirportSelect.getClientListener(activity), config);// 语音识别启动，成功返回0
        
        if (result != 0) {
            Toast.makeText(activity, "启动失败", Toast.LENGTH_SHORT).show();
        }
        
        return (result == 0);
    }

    @Override
    public boolean cancelRecognition() {
        BOCAirportSelect.getVoiceClient(activity).stopVoiceRecognition();
        return true;
    }

}
