/*
 * Dialog handler that opens HomeActivity through market.appContext when the positive button is
 * pressed.
 */
package eg.com.egs.dopewars.ui;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

final class ReturnHomeListener implements DialogInterface.OnClickListener {

	private Market market;

	ReturnHomeListener(final Market market) {
		this.market = market;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Only BUTTON_POSITIVE has a case, so other button presses do nothing.
		switch (which) {

		case DialogInterface.BUTTON_POSITIVE:
			final Intent intent = new Intent();
			intent.setComponent(new ComponentName("eg.com.egs.dopewars.ui", "eg.com.egs.dopewars.ui.HomeActivity"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.market.appContext.startActivity(intent);
			break;
		}
	}
}
