package com.velberia.wordback.syseng;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/** 语音引擎: Android's TextToSpeech; each text is queued after the ones before it. */
public class TtsEngine {

	private TextToSpeech tts;

	public TtsEngine(Context context) {
		tts = new TextToSpeech(context, null);
	}

	public void speak(String text) {
		tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
	}

	public void shutdown() {
		tts.shutdown();
	}
}
