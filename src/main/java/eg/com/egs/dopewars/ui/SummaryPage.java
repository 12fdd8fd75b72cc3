/*
 * End-of-game screen. It reads the final credit and the game type from the intent, then compares
 * the credit with a high score stored per market type in this activity's preferences, and saves
 * the credit if it is higher. It shows a well-done or hard-luck image with a matching sound, then
 * the credit and the better of credit and high score in the DS-DIGI font. Restart and back both
 * open HomeActivity, and exit calls AppExit.exit.
 */
package eg.com.egs.dopewars.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class SummaryPage extends Activity implements View.OnClickListener {

	private Context context;

	@Override
	public void onBackPressed() {

		final Intent intent = new Intent();
		intent.setComponent(new ComponentName("eg.com.egs.dopewars.ui", "eg.com.egs.dopewars.ui.HomeActivity"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);
	}

	@Override
	public void onClick(final View v) {
		// Both buttons share this listener, so they are told apart by view id.
		if (v.getId() == R.id.exitBtn) {

			AppExit.exit(this);
		} else if (v.getId() == R.id.restartBtn) {
			final Intent intent = new Intent();
			intent.setComponent(new ComponentName("eg.com.egs.dopewars.ui", "eg.com.egs.dopewars.ui.HomeActivity"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(intent);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.summarypage);

		final View restartBtn = this.findViewById(R.id.restartBtn);
		final View exitBtn = this.findViewById(R.id.exitBtn);
		final ImageView msgView = (ImageView) this.findViewById(R.id.imageView);
		this.context = super.getApplicationContext();

		restartBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		// A missing credit extra counts as 0.
		long credit = this.getIntent().getLongExtra("eg.com.egs.dopewars.ui.credit", 0);

		// 1 maps to Auto, 2 to Stock, and 0 or any other value to Drugs; each type has its own
		// key, such as Auto_highScore.
		final int gameType = this.getIntent().getIntExtra("eg.com.egs.dopewars.ui.gameType", 0);
		// getPreferences uses a file private to this activity class, so scores are only shared
		// between launches of SummaryPage.
		final SharedPreferences savedData = this.getPreferences(Context.MODE_PRIVATE);
		String marketType = "Drugs";
		if (gameType == 1) {
			marketType = "Auto";
		} else if (gameType == 2) {
			marketType = "Stock";
		}
		final long highScore = savedData.getLong(marketType + "_highScore", 0);
		// A strict comparison, so tying the high score neither saves nor counts as well done.
		if (credit > highScore) {
			final SharedPreferences.Editor editor = savedData.edit();
			editor.putLong(marketType + "_highScore", credit);
			// commit writes synchronously before the screen finishes setting up.
			editor.commit();
		}

		// highScore still holds the old stored value, so this branch matches the save decision
		// above.
		if (credit > highScore) {
			msgView.setImageResource(R.drawable.welldone);
			Market.playSound(this, Market.getCheerSoundId());
		} else {
			msgView.setImageResource(R.drawable.hardluck);
			Market.playSound(this, Market.getMaybeNextSoundId());
		}

		final NumberFormat formaInst = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
		formaInst.setMaximumFractionDigits(0);

		// The font is loaded from the app's assets on every creation of this page.
		final Typeface dsDigi = Typeface.createFromAsset(this.getAssets(), "DS-DIGI.TTF");
		final TextView creditTxtView = (TextView) this.findViewById(R.id.creditTxtView);
		creditTxtView.setTypeface(dsDigi);
		creditTxtView.setText(formaInst.format(credit));

		final TextView highScoreTxtView = (TextView) this.findViewById(R.id.highScoreTxtView);
		// show the better of the new credit and the stored high score
		if (credit < highScore) {
			credit = highScore;
		}

		highScoreTxtView.setTypeface(dsDigi);
		highScoreTxtView.setText(formaInst.format(credit));
	}
}
