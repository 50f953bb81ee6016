// Stand-in for the Baidu voice recognition SDK (no registry serves it): the settings of one recognition; with no speech here none changes the answer.
package com.baidu.voicerecognition.android;

public class VoiceRecognitionConfig {

	public void setProp(int prop) {
	}

	public void setLanguage(String language) {
	}

	public void enableNLU() {
	}

	public void enableVoicePower(boolean enable) {
	}

	public void enableBeginSoundEffect(int soundRes) {
	}

	public void enableEndSoundEffect(int soundRes) {
	}

	public void setSampleRate(int rate) {
	}
}
