/*
 * Handles a tap on the increase button of the quantity dialog. It raises the shown quantity in
 * steps of ten, never past the amount the holding has, and refreshes the total price. Both views
 * are looked up from the button's grandparent layout. The price is quantity times the item's unit
 * price, formatted as US dollars without cents.
 */
package eg.com.egs.dopewars.ui;

import android.view.View;
import android.widget.TextView;

import eg.com.egs.dopewars.market.Holding;

import java.text.NumberFormat;
import java.util.Locale;

final class QuantityIncreaseListener implements View.OnClickListener {

    private Market market;

    private final Holding holding;

    QuantityIncreaseListener(Market market, Holding holding) {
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

        int quantity = Integer.parseInt(quantityBox.getText().toString());
        final int pricePerUnit = this.holding.getItem().getPrice();
        // Upper bound for the value written to the quantity box.
        final int quantAvailable = this.holding.getQuantity();

        // Example with 25 available at price 40: quantity 10 becomes 20 with "Price: $800". From
        // 20, the next step would reach 30, past 25, so the else branch sets 25 with "Price:
        // $1,000".
        if (quantity + 10 <= quantAvailable) {
            final int totalCost = (quantity + 10) * pricePerUnit;

            quantity += 10;

            quantityBox.setText(String.valueOf(quantity));

            final NumberFormat n = NumberFormat
                    .getCurrencyInstance(new Locale("EN", "US"));
            // Drops cents so totals print as whole dollars.
            n.setMaximumFractionDigits(0);

            totalPriceBox.setText("Price: " + n.format(totalCost));
        } else {
            // Clamps to the whole holding instead of refusing the step, so further taps at the cap
            // keep showing the same values.
            final int totalCost = quantAvailable * pricePerUnit;
            quantityBox.setText(String.valueOf(quantAvailable));

            final NumberFormat n = NumberFormat
                    .getCurrencyInstance(new Locale("EN", "US"));
            n.setMaximumFractionDigits(0);
            totalPriceBox.setText("Price: " + n.format(totalCost));
        }
    }
}
