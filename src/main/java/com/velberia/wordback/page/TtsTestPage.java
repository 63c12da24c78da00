/*
 * A test page that inflates the tts_test layout and, on a button press, sends text to the main
 * activity's speech engine three ways: the whole etTextEN text, then each of its characters as a
 * separate call, then the whole etText text.
 */
package com.velberia.wordback.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velberia.wordback.Main;
import com.velberia.wordback.R;
import com.velberia.wordback.struct.AbsPage;

public class TtsTestPage extends AbsPage {

	private Button btnPlay;

	private EditText etText, etTextEN;

	public TtsTestPage(Main main) {
		super(main);
		addView(R.layout.tts_test);
	}

	@Override
	public boolean onBackKey() {
		return false;
	}

	@Override
	public void onExit() {

	}

	@Override
	public void onLoad() {
		// The views are looked up here because the constructor's addView has already placed the
		// layout inside this page.
		btnPlay = (Button) findViewById(R.id.button1);
		etText = (EditText) findViewById(R.id.editText1);
		etTextEN = (EditText) findViewById(R.id.editText2);
		btnPlay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				main.ttsEngine.speak(etTextEN.getText().toString());
				char[] toCharArray = etTextEN.getText().toString().toCharArray();
				for (char c : toCharArray) {
					main.ttsEngine.speak(String.valueOf(c));
				}
				main.ttsEngine.speak(etText.getText().toString());
			}
		});
	}

	@Override
	public void onReload() {

	}

}
