/*
 * Click handler for locked market pages: it shows an alert whose only button, Ok, closes it.
 */
package eg.com.egs.dopewars.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class MarketUnavailableListener implements View.OnClickListener {

	private Context context;

	public MarketUnavailableListener(final Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(final View v) {
		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.context);
		// setCancelable(false) stops the back key from closing the alert, which leaves the Ok
		// button as the only way out.
		alertBuilder.setMessage("This market is only available in the Pro version of the game.").setTitle("Sorry.").setCancelable(false)
				.setPositiveButton("Ok", new OkListener(this));
		alertBuilder.create().show();
	}
}
