/*
 * Minus-one button of the buy dialog: it lowers the quantity box by one and shows the new total
 * price, and does nothing once the box is at zero.
 */
package eg.com.egs.dopewars.ui;

import android.view.View;
import android.widget.TextView;

import eg.com.egs.dopewars.market.Commodity;

import java.text.NumberFormat;
import java.util.Locale;

final class BuyOneLessListener implements View.OnClickListener {

	private Market market;

	private final Commodity item;

	BuyOneLessListener(final Market market, final Commodity item) {
		this.market = market;
		this.item = item;
	}

	@Override
	public final void onClick(final View v) {
		final View dialogLayout = (View) v.getParent().getParent();
		final TextView qtyTxtView = (TextView) dialogLayout.findViewById(R.id.buyDialogQuantityTextBox);
		final TextView priceTxtView = (TextView) dialogLayout.findViewById(R.id.buyDialogPriceTxtView);
		// The box text must parse as an integer; unlike the confirm button, this handler catches
		// no NumberFormatException.
		int quantity = Integer.parseInt(qtyTxtView.getText().toString());
		// The price is computed before the check. Example: 3 cars at 900 become 2, shown as
		// $1,800.
		final int price = (quantity - 1) * this.item.getPrice();
		if (quantity > 0) {
			quantity--;
			qtyTxtView.setText(String.valueOf(quantity));

			final NumberFormat formaInst = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
			formaInst.setMaximumFractionDigits(0);
			priceTxtView.setText("Price: " + formaInst.format(price));
		} // else, clicks do nothing
	}
}
