/*
 * Splash screen: it shows the splash layout and opens HomeActivity when the splash image is
 * tapped.
 */
package eg.com.egs.dopewars.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class BuyNSellSplash extends Activity implements View.OnClickListener {

	private Context context;

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent();
		// HomeActivity is named explicitly. The new-task flag is set because the start goes
		// through the application context rather than through an activity.
		intent.setComponent(new ComponentName("eg.com.egs.dopewars.ui", "eg.com.egs.dopewars.ui.HomeActivity"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash);
		final View imgView = this.findViewById(R.id.splashImage);
		// The application context is stored here for onClick to use later.
		this.context = super.getApplicationContext();
		imgView.setOnClickListener(this);
	}
}
