package eg.com.egs.dopewars.ui;

import android.view.View;
import android.widget.TextView;

import eg.com.egs.dopewars.market.Commodity;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Raises the buy quantity by ten and shows the new total price.
 */
final class BuyTenMoreListener implements View.OnClickListener {

	private Market market;

	private final Commodity item;

	BuyTenMoreListener(final Market market, final Commodity item) {
		this.market = market;
		this.item = item;
	}

	@Override
	public final void onClick(final View v) {
		final View dialogLayout = (View) v.getParent().getParent();
		final TextView qtyTxtView = (TextView) dialogLayout.findViewById(R.id.buyDialogQuantityTextBox);
		final TextView priceTxtView = (TextView) dialogLayout.findViewById(R.id.buyDialogPriceTxtView);
		int quantity = Integer.parseInt(qtyTxtView.getText().toString());
		final int price = (quantity + 10) * this.item.getPrice();
		// Raises the quantity only if it stays within getFreeSpace() and the total stays within
		// cash. With 5 Toyotas at 900 and 12000 cash, 15 * 900 = 13500 is over cash.
		if ((quantity + 10) <= this.market.player.getFreeSpace() && price <= this.market.player.getCash()) {
			quantity += 10;
			qtyTxtView.setText(String.valueOf(quantity));

			final NumberFormat formaInst = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
			formaInst.setMaximumFractionDigits(0);
			priceTxtView.setText("Price: " + formaInst.format(price));
		} else {
			// fall back to the largest quantity that is affordable and fits
			int qty = (int) (this.market.player.getCash() / this.item.getPrice());
			// Example: 12000 cash at a price of 900 gives 13 cars, and a free space of 10 lowers
			// that to 10.
			final int freeSpace = this.market.player.getFreeSpace();
			if (freeSpace < qty) {
				qty = freeSpace;
			}

			qtyTxtView.setText(String.valueOf(qty));

			final NumberFormat formaInst = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
			formaInst.setMaximumFractionDigits(0);
			priceTxtView.setText("Price: " + formaInst.format(qty * this.item.getPrice()));
		}
	}
}
