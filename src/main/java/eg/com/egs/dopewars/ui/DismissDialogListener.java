package eg.com.egs.dopewars.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that takes no action when clicked.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

	private Market market;

	DismissDialogListener(final Market market) {
		this.market = market;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// nothing to do
	}
}
