/*
 * Confirm button of the sell dialog. It reads the quantity, sells that many units of the holding's
 * item through market.player, refreshes the cart and credit views, and dismisses the dialog.
 */
package eg.com.egs.dopewars.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import eg.com.egs.dopewars.market.Holding;

final class SellConfirmListener implements View.OnClickListener {

	private Market market;

	private final Holding holding;
	private final Dialog dialog;

	SellConfirmListener(final Market market, final Holding holding, final Dialog dialog) {
		this.market = market;
		this.holding = holding;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		// The grandparent of the button is the dialog layout that holds the quantity box.
		final View customDialogLayout = (View) v.getParent().getParent();
		final TextView qtyTxtView = (TextView) customDialogLayout.findViewById(R.id.sellDialogQuantityTextBox);
		// Text that is not an integer, such as a cleared box, counts as 0, so nothing is sold.
		int quantity = 0;
		try {
			quantity = Integer.parseInt(qtyTxtView.getText().toString());
		} catch (final NumberFormatException e) {}

		// The parsed quantity, even 0, goes straight to sellItem, with no check against the
		// holding's quantity here.
		this.market.player.sellItem(this.holding.getItem(), quantity);

		this.market.refreshShoppingCart();
		this.market.updateCreditViews();

		this.dialog.dismiss();
	}
}
