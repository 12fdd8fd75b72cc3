/*
 * Minus-ten button of the sell dialog: it lowers the quantity by ten, or to zero when below ten,
 * and shows the sale value at the current price.
 */
package eg.com.egs.dopewars.ui;

import android.view.View;
import android.widget.TextView;

import eg.com.egs.dopewars.market.Holding;

import java.text.NumberFormat;
import java.util.Locale;

final class SellTenLessListener implements View.OnClickListener {

	private Market market;
	private final Holding holding;

	SellTenLessListener(final Market market, final Holding holding) {
		this.market = market;
		this.holding = holding;
	}

	@Override
	public final void onClick(final View v) {
		final View dialogLayout = (View) v.getParent().getParent();
		final TextView qtyTxtView = (TextView) dialogLayout.findViewById(R.id.sellDialogQuantityTextBox);
		final TextView priceTxtView = (TextView) dialogLayout.findViewById(R.id.sellDialogPriceTxtView);
		// The box text must parse as an integer; no NumberFormatException is caught here.
		int quantity = Integer.parseInt(qtyTxtView.getText().toString());
		// Example: 12 at price 1000 becomes 2 and shows $2,000, while 7 becomes 0 and shows $0.
		if (quantity >= 10) {
			final int price = (quantity - 10) * this.holding.getItem().getPrice();

			quantity -= 10;
			qtyTxtView.setText(String.valueOf(quantity));

			final NumberFormat formaInst = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
			formaInst.setMaximumFractionDigits(0);
			priceTxtView.setText("Price: " + formaInst.format(price));

		} else {
			qtyTxtView.setText(String.valueOf(0));

			final NumberFormat formaInst = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
			formaInst.setMaximumFractionDigits(0);
			priceTxtView.setText("Price: " + formaInst.format(0));
		}
	}
}
