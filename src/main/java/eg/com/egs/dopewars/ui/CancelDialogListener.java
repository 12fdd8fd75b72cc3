/*
 * Dialog button handler that takes no action when clicked.
 */
package eg.com.egs.dopewars.ui;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	private Market market;

	CancelDialogListener(final Market market) {
		this.market = market;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// nothing to do
	}
}
