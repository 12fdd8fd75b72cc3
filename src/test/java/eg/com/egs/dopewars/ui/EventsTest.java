/*
 * Calls a drugs game's event handlers directly on the Market activity with the game's message
 * templates. It checks the alert text, the credit and space views and the player's state. A new
 * game has $5,000 and 100 free units, and each handler replaces @ with an amount, a count or an
 * item name before showing an alert. When a handler's guard fails, no alert is shown, which the
 * tests detect because the latest dialog is still the same object. Flow reaches the game through
 * the splash and home screens, as a user does.
 */
package eg.com.egs.dopewars.ui;

import static eg.com.egs.dopewars.ui.Flow.alert;
import static eg.com.egs.dopewars.ui.Flow.answer;
import static eg.com.egs.dopewars.ui.Flow.buyDialog;
import static eg.com.egs.dopewars.ui.Flow.click;
import static eg.com.egs.dopewars.ui.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import eg.com.egs.dopewars.market.Holding;
import eg.com.egs.dopewars.market.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What each event of a drugs game does on screen, and the guards that hold it back. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	/**
	 * The credit appears on both the market page and the holdings page, and the space is checked
	 * against both the view and the player.
	 */
	private static void assertCredit(final Market market, final String cash, final int space) {
		assertEquals(cash, text(market, R.id.creditTxtView));
		assertEquals(cash, text(market, R.id.shoppingCartCreditTxtView));
		assertEquals(String.valueOf(space), text(market, R.id.availableSpaceTxtView));
		assertEquals(space, market.player.getFreeSpace());
	}

	/**
	 * The message of the most recent dialog, read through its Robolectric shadow.
	 */
	private static String message() {
		return shadowOf(alert()).getMessage().toString();
	}

	@Test
	public void cashEventsMugOnlyAboveThreeThousandAndFindTwoThousand() {
		final Market market = Flow.drugGame();
		// 5000 less 2000 leaves 3000. A second mugging at exactly 3000 must show no new alert and
		// take nothing.
		market.onCashLoss("You were mugged in the subway. @ are lost.");
		assertEquals("You were mugged in the subway. $2,000 are lost.", message());
		assertCredit(market, "$3,000", 100);
		final AlertDialog mugging = alert();
		market.onCashLoss("You were mugged in the subway. @ are lost.");
		assertSame(mugging, alert());
		assertCredit(market, "$3,000", 100);

		// Finding money adds 2000, so 3000 becomes 5000.
		market.onFound("You found @ in your hotel room.");
		assertEquals("You found $2,000 in your hotel room.", message());
		assertCredit(market, "$5,000", 100);
	}

	@Test
	public void storageOfferYesBuysFiftyForFiveHundredNoDoesNothing() {
		final Market market = Flow.drugGame();
		market.onWarning("A new bag that will give you extra space for @ items is available for $500. Do you want to take it?");
		assertEquals("A new bag that will give you extra space for 50 items is available for $500. Do you want to take it?", message());
		// Yes pays 500 for 50 units: 5000 becomes 4500, and 100 becomes 150 free. No leaves both
		// as they are.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertCredit(market, "$4,500", 150);
		market.onWarning("@");
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertCredit(market, "$4,500", 150);

		// At exactly $500 the offer must not be shown at all.
		market.player.setCash(500);
		final AlertDialog last = alert();
		market.onWarning("@");
		assertSame("no offer at $500", last, alert());
	}

	@Test
	public void lostStorageTakesFiftyOnlyWhileFiftyAreFree() {
		final Market market = Flow.drugGame();
		// 100 free drops to 50. A second loss with only 50 free shows nothing and keeps the space.
		market.onMessage("You lost one of your bags. You now have space for @ items less.");
		assertEquals("You lost one of your bags. You now have space for 50 items less.", message());
		assertCredit(market, "$5,000", 50);
		final AlertDialog last = alert();
		market.onMessage("@");
		assertSame("the bag keeps 50", last, alert());
		assertEquals(50, market.player.getFreeSpace());
	}

	@Test
	public void bustedSkipsFiveDaysOnlyWithMoreThanSixLeft() {
		final Market market = Flow.drugGame();
		// 29 days left drop to 24. Of the five calls after that, four reach 19, 14, 9 and 4, and
		// the fifth, at 4 days left, is refused.
		market.onFreeze("You were busted and put in prison for @ days.");
		assertEquals("You were busted and put in prison for 5 days.", message());
		assertEquals("Enough for today (24 Days left)", text(market, R.id.nextDayBtn));
		assertEquals("Enough for today (24 Days left)", text(market, R.id.shoppingCartNextDayBtn));
		for (int i = 0; i < 5; i++) {
			market.onFreeze("@");
		}
		assertEquals("Enough for today (4 Days left)", text(market, R.id.nextDayBtn));
	}

	@Test
	public void foundItemsAddTenOfAnyItemWhileMoreThanTenAreFree() {
		final Market market = Flow.drugGame();
		final Player player = market.player;
		// The found item is random, so 200 rounds are run. Each round expects 10 units in the
		// first holdings row, at column 2. Giving them away returns the space to 100 for the next
		// round.
		for (int i = 0; i < 200; i++) {
			market.onItemFound("You found 10 pieces of @ in the gas station.");
			final Holding found = player.getWallet().getHoldings().get(0);
			assertEquals(10, found.getQuantity());
			assertEquals("You found 10 pieces of " + found.getItem().getName() + " in the gas station.", message());
			assertEquals("10", Flow.cell(Flow.holdingRow(market, 1), 2));
			assertCredit(market, "$5,000", 90);
			player.giftItem(found.getItem(), 10);
		}
		// Nine MoreUp taps and Buy leave exactly 10 units free, so the next find has no more than
		// ten to fit into and must add nothing.
		click(buyDialog(market, 3), R.id.buyDialogMoreUpBtn, R.id.buyDialogMoreUpBtn, R.id.buyDialogMoreUpBtn,
				R.id.buyDialogMoreUpBtn, R.id.buyDialogMoreUpBtn, R.id.buyDialogMoreUpBtn, R.id.buyDialogMoreUpBtn,
				R.id.buyDialogMoreUpBtn, R.id.buyDialogMoreUpBtn, R.id.buyDialogBuyBtn);
		market.onItemFound("@");
		assertEquals("nothing found with 10 free", 1, player.getWallet().getHoldings().size());
		assertEquals(10, player.getFreeSpace());
	}

	@Test
	public void lostItemsTakeAWholeHolding() {
		final Market market = Flow.drugGame();
		// One holding comes from row 3 and one from row 5. The loss is retried up to 100 times,
		// until one holding is gone.
		click(buyDialog(market, 3), R.id.buyDialogMoreUpBtn, R.id.buyDialogBuyBtn);
		click(buyDialog(market, 5), R.id.buyDialogUpBtn, R.id.buyDialogBuyBtn);
		final Holding first = market.player.getWallet().getHoldings().get(0);
		for (int i = 0; i < 100 && market.player.getWallet().getHoldings().size() == 2; i++) {
			market.onItemLoss("Cops were chasing you. You dropped some pieces of @ from your bag.");
		}
		// The whole first holding must be gone. A 99 on the holdings page means the remaining
		// Hashish holding uses one unit, and there is no second row.
		assertEquals(1, market.player.getWallet().getHoldings().size());
		assertTrue(message().contains(first.getItem().getName()));
		assertEquals("99", text(market, R.id.shoppingCartAvailableSpaceTxtView));
		assertEquals("Hashish", Flow.cell(Flow.holdingRow(market, 1), 0));
		assertEquals(null, Flow.holdingRow(market, 2));
	}
}
