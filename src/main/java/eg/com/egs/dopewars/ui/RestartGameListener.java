package eg.com.egs.dopewars.ui;

import android.content.DialogInterface;

final class RestartGameListener implements DialogInterface.OnClickListener {

	private Market market;

	RestartGameListener(final Market market) {
		this.market = market;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		switch (which) {

		case DialogInterface.BUTTON_POSITIVE:
			// The credit views are refreshed last, so they show the cash after payForStorage.
			this.market.player.expandStorage();
			this.market.player.payForStorage();
			this.market.updateCreditViews();
			break;
		}
	}
}
