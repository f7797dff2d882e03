package com.jalroza.makergames.milkshake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Opened by the rating dialog's bug button: the player's message goes to the mail or sharing
 * apps. An empty message is not sent.
 */
public class Feedback extends Activity {

	EditText message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		message = (EditText) findViewById(R.id.message);

		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = message.getText().toString().trim();
				if (text.length() == 0) {
					Toast.makeText(Feedback.this, R.string.feedback_empty,
							Toast.LENGTH_SHORT).show();
					return;
				}
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
				send.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(send, getString(R.string.send)));
				finish();
			}
		});
	}
}
