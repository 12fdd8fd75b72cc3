package eg.com.egs.dopewars.ui;

import android.view.View;
import android.widget.TextView;

import eg.com.egs.dopewars.market.Holding;

import java.text.NumberFormat;
import java.util.Locale;

final class QuantityIncreaseListener implements View.OnClickListener {

    private Market market;

    private final Holding stock;

    QuantityIncreaseListener(Market market, Holding stock) {
        this.market = market;
        this.stock = stock;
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

        // Throws NumberFormatException if the box holds anything but an integer.
        int quantIncreased = Integer.parseInt(quantityBox.getText().toString());
        final int pricePerCaple = this.stock.getItem().getPrice();
        final int quantAvailable = this.stock.getQuantity();

        // Steps by 10 only while the result stays within the holding; otherwise the quantity snaps
        // to the whole holding, e.g. 95 of 100 becomes 100, not 105.
        if (quantIncreased + 10 <= quantAvailable) {
            final int totalCost = (quantIncreased + 10) * pricePerCaple;

            quantIncreased += 10;

            quantityBox.setText(String.valueOf(quantIncreased));

            final NumberFormat n = NumberFormat
                    .getCurrencyInstance(new Locale("EN", "US"));
            // Prices are whole units, so the total shows no cents, e.g. 30 at 150 shows $4,500.
            n.setMaximumFractionDigits(0);

            totalPriceBox.setText("Price: " + n.format(totalCost));
        } else {
            final int totalCost = quantAvailable * pricePerCaple;
            quantityBox.setText(String.valueOf(quantAvailable));

            final NumberFormat n = NumberFormat
                    .getCurrencyInstance(new Locale("EN", "US"));
            n.setMaximumFractionDigits(0);
            totalPriceBox.setText("Price: " + n.format(totalCost));
        }
    }
}
