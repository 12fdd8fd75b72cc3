/*
 * Plus-one button of the buy dialog: it raises the quantity box by one and shows the price of the
 * new total.
 */
package eg.com.egs.dopewars.ui;

import android.view.View;
import android.widget.TextView;

import eg.com.egs.dopewars.market.Commodity;

import java.text.NumberFormat;
import java.util.Locale;

final class BuyOneMoreListener implements View.OnClickListener {

	private Market market;

	private final Commodity item;

	BuyOneMoreListener(final Market market, final Commodity item) {
		this.market = market;
		this.item = item;
	}

	@Override
	public final void onClick(final View v) {
		final View dialogLayout = (View) v.getParent().getParent();
		final TextView qtyTxtView = (TextView) dialogLayout.findViewById(R.id.buyDialogQuantityTextBox);
		final TextView priceTxtView = (TextView) dialogLayout.findViewById(R.id.buyDialogPriceTxtView);
		// The box text must parse as an integer; no NumberFormatException is caught here.
		int quantity = Integer.parseInt(qtyTxtView.getText().toString());
		// The price covers the raised quantity, so the cash check tests the whole order. Example:
		// 4 at 900 checks 5 * 900 = 4500 against cash.
		final int price = (quantity + 1) * this.item.getPrice();
		// Same limits as the ten-more button: within free space and within cash. Otherwise nothing
		// changes.
		if ((quantity + 1) <= this.market.player.getFreeSpace() && price <= this.market.player.getCash()) {
			quantity++;
			qtyTxtView.setText(String.valueOf(quantity));

			// US currency format with no decimals, so 4500 shows as $4,500.
			final NumberFormat formaInst = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
			formaInst.setMaximumFractionDigits(0);
			priceTxtView.setText("Price: " + formaInst.format(price));
		} // else, clicks do nothing
	}
}
