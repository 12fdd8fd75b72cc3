/*
 * Minus-ten button of the buy dialog: it lowers the quantity by ten, or to zero when the box is
 * below ten, and updates the price line to match.
 */
package eg.com.egs.dopewars.ui;

import android.view.View;
import android.widget.TextView;

import eg.com.egs.dopewars.market.Commodity;

import java.text.NumberFormat;
import java.util.Locale;

final class BuyTenLessListener implements View.OnClickListener {

	private Market market;
	private final Commodity item;

	BuyTenLessListener(final Market market, final Commodity item) {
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
		// Below ten, the quantity resets to 0 rather than going negative: 7 becomes 0, and 15
		// becomes 5, priced at 5 times the item price.
		if (quantity >= 10) {
			// The price uses the lowered quantity, not the ten units removed.
			final int price = (quantity - 10) * this.item.getPrice();

			quantity -= 10;
			qtyTxtView.setText(String.valueOf(quantity));

			final NumberFormat formaInst = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
			formaInst.setMaximumFractionDigits(0);
			priceTxtView.setText("Price: " + formaInst.format(price));

		} else {
			// Both the box and the price line reset together, so the shown price always matches
			// the shown quantity.
			qtyTxtView.setText(String.valueOf(0));

			final NumberFormat formaInst = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
			formaInst.setMaximumFractionDigits(0);
			priceTxtView.setText("Price: " + formaInst.format(0));
		}
	}
}
