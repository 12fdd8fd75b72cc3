/*
 * Confirm button of the buy dialog. It reads the quantity box, asks market.player to buy that many
 * of the item, and reports a cash or space failure through market.showMessage. It then refreshes
 * the cart and credit views and dismisses the dialog.
 */
package eg.com.egs.dopewars.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import eg.com.egs.dopewars.cash.InsufficientFundsException;
import eg.com.egs.dopewars.errors.GarageFullException;
import eg.com.egs.dopewars.market.Commodity;

final class BuyConfirmListener implements View.OnClickListener {

	private Market market;

	private final Commodity item;
	private final Dialog dialog;

	BuyConfirmListener(final Market market, final Commodity item, final Dialog dialog) {
		this.market = market;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		// The button sits two levels below the dialog layout, so the grandparent view is searched
		// for the quantity box.
		final View customDialogLayout = (View) v.getParent().getParent();
		final TextView qtyTxtView = (TextView) customDialogLayout.findViewById(R.id.buyDialogQuantityTextBox);
		// Text that is not an integer, such as a cleared box, counts as 0.
		int quantity = 0;
		try {
			quantity = Integer.parseInt(qtyTxtView.getText().toString());
		} catch (final NumberFormatException e) {}
		// Zero or negative quantities skip the purchase and the refreshes, but the dialog still
		// closes.
		if (quantity > 0) {
			try {
				this.market.player.buyItem(this.item, quantity);
			} catch (final InsufficientFundsException e1) {
				e1.printStackTrace();
				this.market.showMessage("Oops.", "You don't have enough cash.");
			} catch (final GarageFullException e1) {
				e1.printStackTrace();
				this.market.showMessage("Oops.", "You don't have enough space.");
			}
			// The refreshes run after a success and after either caught failure.
			this.market.refreshShoppingCart();
			this.market.updateCreditViews();
		}

		this.dialog.dismiss();
	}
}
