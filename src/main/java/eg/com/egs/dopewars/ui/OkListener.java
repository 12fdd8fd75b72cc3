/*
 * Ok button handler for the unavailable-market alert; the click itself takes no further action.
 */
package eg.com.egs.dopewars.ui;

import android.content.DialogInterface;

final class OkListener implements DialogInterface.OnClickListener {

	private MarketUnavailableListener owner;

	OkListener(final MarketUnavailableListener owner) {
		this.owner = owner;

	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
