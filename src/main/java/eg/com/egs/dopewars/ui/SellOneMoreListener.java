/*
 * Plus-one button of the sell dialog: it raises the quantity by one while it stays within the
 * holding's quantity, and shows the sale value.
 */
package eg.com.egs.dopewars.ui;

import android.view.View;
import android.widget.TextView;

import eg.com.egs.dopewars.market.Holding;

import java.text.NumberFormat;
import java.util.Locale;

final class SellOneMoreListener implements View.OnClickListener {

	private Market market;
	private final Holding holding;

	SellOneMoreListener(final Market market, final Holding holding) {
		this.market = market;
		this.holding = holding;
	}

	@Override
	public final void onClick(final View v) {
		final View dialogLayout = (View) v.getParent().getParent();
		final TextView qtyTxtView = (TextView) dialogLayout.findViewById(R.id.sellDialogQuantityTextBox);
		final TextView priceTxtView = (TextView) dialogLayout.findViewById(R.id.sellDialogPriceTxtView);
		int quantity = Integer.parseInt(qtyTxtView.getText().toString());
		// The value uses the item's current price, not the holding's average price. Example: box
		// at 2, price 1500 shows 3 * 1500 = $4,500.
		final int price = (quantity + 1) * this.holding.getItem().getPrice();
		// There is no cash check, because selling only needs enough units held.
		if ((quantity + 1) <= this.holding.getQuantity()) {
			quantity++;
			qtyTxtView.setText(String.valueOf(quantity));

			final NumberFormat formaInst = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
			formaInst.setMaximumFractionDigits(0);
			priceTxtView.setText("Price: " + formaInst.format(price));
		} // else, clicks do nothing
	}
}
