/*
 * Handles a tap on the decrease button of the quantity dialog. It lowers the shown quantity by one
 * and recomputes the total price from the holding's unit price.
 */
package eg.com.egs.dopewars.ui;

import android.view.View;
import android.widget.TextView;

import eg.com.egs.dopewars.market.Holding;

import java.text.NumberFormat;
import java.util.Locale;

final class QuantityDecreaseListener implements View.OnClickListener {

    private Market market;

    private final Holding holding;

    QuantityDecreaseListener(Market market, Holding holding) {
        this.market = market;
        this.holding = holding;
    }

    @Override
    public final void onClick(final View v) {
        // The clicked button sits two levels below the dialog layout that
        // holds the quantity and price views.
        final View parentObj = (View) v.getParent().getParent();

        final TextView quantityBox = (TextView) parentObj
                .findViewById(R.id.sellDialogQuantityTextBox);
        final TextView totalPriceBox = (TextView) parentObj
                .findViewById(R.id.sellDialogPriceTxtView);

        // Throws NumberFormatException if the box text is not a whole number.
        int quantity = Integer.parseInt(quantityBox.getText().toString());
        // Computed for the decremented quantity before the check, but only shown when the branch
        // below runs.
        final int totalCost = (quantity - 1) * holding.getItem().getPrice();

        // At zero the click does nothing, so the quantity never goes below zero. Example: quantity
        // 3 at price 50 becomes 2, and the price box shows "Price: $100".
        if (quantity > 0) {
            quantity -= 1;

            quantityBox.setText(String.valueOf(quantity));

            final NumberFormat n = NumberFormat
                    .getCurrencyInstance(new Locale("EN", "US"));
            // Drops cents so totals print as whole dollars.
            n.setMaximumFractionDigits(0);

            totalPriceBox.setText("Price: " + n.format(totalCost));
        }
    }
}
