/*
 * Robolectric tests that drive the market screen's buy and sell dialogs through their step buttons
 * and check the quantity box, the price line, cash, free space and the holdings table after each
 * trade. Each test starts a fresh game from Flow.drugGame(), which these assertions expect to
 * begin with 5000 in cash and 100 free space. The step buttons add or take one or ten. The tests
 * expect steps to clamp at zero, at what cash buys, at free space, or at the amount held.
 */
package eg.com.egs.dopewars.ui;

import static eg.com.egs.dopewars.ui.Flow.buyDialog;
import static eg.com.egs.dopewars.ui.Flow.cell;
import static eg.com.egs.dopewars.ui.Flow.click;
import static eg.com.egs.dopewars.ui.Flow.dollars;
import static eg.com.egs.dopewars.ui.Flow.holdingRow;
import static eg.com.egs.dopewars.ui.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import eg.com.egs.dopewars.market.Commodity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The buy and sell dialogs, and the limits their buttons keep. */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {

	/**
	 * Item indexes passed to Flow.item and buyDialog; row 68 confirms that index 3 is shown as
	 * "Ecstasy".
	 */
	private static final int ECSTASY = 3;
	private static final int COCAINE = 1;

	/**
	 * The credit and space each appear in two views, the main screen and the shopping cart, so
	 * both are checked to make sure they agree.
	 */
	private static void assertCredit(final Market market, final long cash, final int space) {
		assertEquals(dollars(cash), text(market, R.id.creditTxtView));
		assertEquals(dollars(cash), text(market, R.id.shoppingCartCreditTxtView));
		assertEquals(String.valueOf(space), text(market, R.id.availableSpaceTxtView));
		assertEquals(String.valueOf(space), text(market, R.id.shoppingCartAvailableSpaceTxtView));
	}

	/**
	 * Clicking the holding row at index 1 opens the sell dialog, and Robolectric's ShadowDialog
	 * returns the last dialog shown, which is that one.
	 */
	private static Dialog sellDialog(final Market market) {
		holdingRow(market, 1).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void buyDialogStepsTheQuantityAndBuys() {
		final Market market = Flow.drugGame();
		final int price = Flow.item(market, ECSTASY).getPrice();
		Dialog buy = buyDialog(market, ECSTASY);
		click(buy, R.id.buyDialogMoreUpBtn, R.id.buyDialogUpBtn);
		assertEquals("11", text(buy, R.id.buyDialogQuantityTextBox));
		assertEquals("Price: " + dollars(11 * price), text(buy, R.id.buyDialogPriceTxtView));
		// From 11, one down gives 10, ten down gives 0, and a further down stays at 0 because the
		// count never goes negative.
		click(buy, R.id.buyDialogDownBtn, R.id.buyDialogMoreDownBtn, R.id.buyDialogDownBtn);
		assertEquals("0", text(buy, R.id.buyDialogQuantityTextBox));
		click(buy, R.id.buyDialogBuyBtn);
		assertFalse(buy.isShowing());
		assertCredit(market, 5000, 100);
		assertEquals(View.VISIBLE, market.findViewById(R.id.emptyLabel).getVisibility());
		buy = buyDialog(market, ECSTASY);
		((TextView) buy.findViewById(R.id.buyDialogQuantityTextBox)).setText("");
		click(buy, R.id.buyDialogBuyBtn);
		assertFalse("a cleared box buys nothing", buy.isShowing());
		assertCredit(market, 5000, 100);

		buy = buyDialog(market, ECSTASY);
		click(buy, R.id.buyDialogMoreUpBtn, R.id.buyDialogBuyBtn);
		assertCredit(market, 5000 - 10 * price, 90);
		final TableRow row = holdingRow(market, 1);
		assertEquals("Ecstasy", cell(row, 0));
		assertEquals("10", cell(row, 2));
		assertEquals(dollars(price), cell(row, 4));
		assertEquals(View.INVISIBLE, market.findViewById(R.id.emptyLabel).getVisibility());
	}

	@Test
	public void sellDialogSellsAtTodaysPrice() {
		final Market market = Flow.drugGame();
		final int price = Flow.item(market, ECSTASY).getPrice();
		click(buyDialog(market, ECSTASY), R.id.buyDialogMoreUpBtn, R.id.buyDialogBuyBtn);
		final Dialog sell = sellDialog(market);
		click(sell, R.id.sellDialogUpBtn, R.id.sellDialogUpBtn, R.id.sellDialogUpBtn);
		assertEquals("3", text(sell, R.id.sellDialogQuantityTextBox));
		assertEquals("Price: " + dollars(3 * price), text(sell, R.id.sellDialogPriceTxtView));
		click(sell, R.id.sellDialogSellBtn);
		assertFalse(sell.isShowing());
		// Buying 10 and selling 3 at the same price leaves 5000 - 10p + 3p = 5000 - 7p in cash,
		// and 100 - 7 = 93 free space.
		assertCredit(market, 5000 - 7 * price, 93);
		assertEquals("7", cell(holdingRow(market, 1), 2));
		final Dialog cleared = sellDialog(market);
		((TextView) cleared.findViewById(R.id.sellDialogQuantityTextBox)).setText("");
		click(cleared, R.id.sellDialogSellBtn);
		assertFalse("a cleared box sells nothing", cleared.isShowing());
		assertEquals("7", cell(holdingRow(market, 1), 2));
	}

	@Test
	public void buyStepsStayWithinCashThenSpaceAndNeverBelowZero() {
		final Market market = Flow.drugGame();
		final Commodity cocaine = Flow.item(market, COCAINE);
		// Integer division gives the largest count that cash covers; for example, at a price of
		// 1200 it is 4.
		final String affordable = String.valueOf(5000 / cocaine.getPrice());
		final Dialog dear = buyDialog(market, COCAINE);
		click(dear, R.id.buyDialogMoreUpBtn);
		assertEquals("ten more falls back to what cash buys", affordable, text(dear, R.id.buyDialogQuantityTextBox));
		click(dear, R.id.buyDialogUpBtn);
		assertEquals(affordable, text(dear, R.id.buyDialogQuantityTextBox));
		click(dear, R.id.buyDialogMoreDownBtn);
		assertEquals("0", text(dear, R.id.buyDialogQuantityTextBox));
		assertEquals("Price: $0", text(dear, R.id.buyDialogPriceTxtView));
		dear.dismiss();

		final Dialog cheap = buyDialog(market, ECSTASY);
		// Eleven ten-steps would reach 110, but the count is expected to stop at the 100 free
		// space, so cash must not be what limits it here.
		for (int i = 0; i < 11; i++) {
			click(cheap, R.id.buyDialogMoreUpBtn);
		}
		assertEquals("space, not cash, stops it", "100", text(cheap, R.id.buyDialogQuantityTextBox));
		click(cheap, R.id.buyDialogUpBtn);
		assertEquals("100", text(cheap, R.id.buyDialogQuantityTextBox));
	}

	@Test
	public void sellStepsStayWithinTheHoldingAndSellingAllEmptiesTheBag() {
		final Market market = Flow.drugGame();
		final Dialog buy = buyDialog(market, ECSTASY);
		// 10 + 10 + 5 × 1 buys 25.
		click(buy, R.id.buyDialogMoreUpBtn, R.id.buyDialogMoreUpBtn);
		for (int i = 0; i < 5; i++) {
			click(buy, R.id.buyDialogUpBtn);
		}
		click(buy, R.id.buyDialogBuyBtn);

		final Dialog sell = sellDialog(market);
		// Three ten-steps would reach 30, but the count is capped at the 25 held.
		click(sell, R.id.sellDialogMoreUpBtn, R.id.sellDialogMoreUpBtn, R.id.sellDialogMoreUpBtn);
		assertEquals("ten more snaps to the 25 held", "25", text(sell, R.id.sellDialogQuantityTextBox));
		click(sell, R.id.sellDialogUpBtn);
		assertEquals("25", text(sell, R.id.sellDialogQuantityTextBox));
		// 25 - 10 = 15, then 15 - 1 = 14, then 14 - 10 = 4; the next ten-step down gives 0, not
		// -6.
		click(sell, R.id.sellDialogMoreDownBtn, R.id.sellDialogDownBtn, R.id.sellDialogMoreDownBtn);
		assertEquals("4", text(sell, R.id.sellDialogQuantityTextBox));
		click(sell, R.id.sellDialogMoreDownBtn);
		assertEquals("0", text(sell, R.id.sellDialogQuantityTextBox));
		click(sell, R.id.sellDialogDownBtn);
		assertEquals("0", text(sell, R.id.sellDialogQuantityTextBox));

		// Selling all 25 on the same day at the price paid brings cash and space back to the
		// starting 5000 and 100.
		click(sell, R.id.sellDialogMoreUpBtn, R.id.sellDialogMoreUpBtn, R.id.sellDialogMoreUpBtn, R.id.sellDialogSellBtn);
		assertCredit(market, 5000, 100);
		assertEquals("Your Bag is empty!", text(market, R.id.emptyLabel));
		assertEquals(View.VISIBLE, market.findViewById(R.id.emptyLabel).getVisibility());
	}
}
