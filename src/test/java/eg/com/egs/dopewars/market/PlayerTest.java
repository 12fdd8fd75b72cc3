/*
 * Tests Player accounting against Commodity prices: buying against cash and 100 units of free
 * storage, the weighted average price paid, selling at the current price, settling every holding,
 * and the events that add or remove items or resize storage. Prices are random, so the tests read
 * the price after each change instead of fixing numbers. reprice forces a new price, so the
 * purchase price and the sale price can be told apart.
 */
package eg.com.egs.dopewars.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eg.com.egs.dopewars.cash.InsufficientFundsException;
import eg.com.egs.dopewars.errors.GarageFullException;

import org.junit.Test;

/** The player's cash, storage and holdings. */
public class PlayerTest {

	/**
	 * A Commodity has a usable price only after updatePrice, so one price is rolled before the
	 * item is bought.
	 */
	private static Commodity priced(final String name, final int basePrice) {
		final Commodity item = new Commodity(name, basePrice, false);
		item.updatePrice(false);
		return item;
	}

	/** Moves the price to another value, as a new day does. */
	private static void reprice(final Commodity item) {
		// Rolls again until the price differs, up to 100 tries. If it never changes, the price
		// stays the old one.
		final int old = item.getPrice();
		for (int i = 0; i < 100 && item.getPrice() == old; i++) {
			item.updatePrice(false);
		}
	}

	private static Holding holding(final Player player) {
		// Exactly one holding is required, so buying the same item twice must merge into one
		// holding rather than add a second.
		assertEquals(1, player.getWallet().getHoldings().size());
		return player.getWallet().getHoldings().get(0);
	}

	@Test
	public void buyingBeyondCashOrSpaceChangesNothing() throws Exception {
		final Commodity weed = priced("Weed", 200);
		final Player poor = new Player("Sam", 1000);
		// A failed purchase must leave cash, the 100 free units and the holdings untouched.
		try {
			poor.buyItem(weed, 6);
			fail("6 cost more than 1000");
		} catch (final InsufficientFundsException e) {
			assertEquals(1000, poor.getCash());
			assertEquals(100, poor.getFreeSpace());
			assertTrue(poor.getWallet().getHoldings().isEmpty());
		}

		final Player rich = new Player("Sam", 100000);
		// 60 units leave 40 free, so 41 must raise GarageFullException while the first purchase
		// stays as it was.
		rich.buyItem(weed, 60);
		try {
			rich.buyItem(weed, 41);
			fail("41 do not fit in 40");
		} catch (final GarageFullException e) {
			assertEquals(100000 - 60 * weed.getPrice(), rich.getCash());
			assertEquals(40, rich.getFreeSpace());
			assertEquals(60, holding(rich).getQuantity());
		}
	}

	@Test
	public void pricePaidIsTheWeightedAverage() throws Exception {
		final Player player = new Player("Sam", 100000);
		final Commodity weed = priced("Weed", 200);
		final int first = weed.getPrice();
		player.buyItem(weed, 10);
		reprice(weed);
		player.buyItem(weed, 5);
		assertEquals(15, holding(player).getQuantity());
		// Integer division: 10 units at 210 and 5 at 190 give (2100 + 950) / 15 = 203.
		assertEquals((10 * first + 5 * weed.getPrice()) / 15, holding(player).getAveragePrice());
		assertEquals(85, player.getFreeSpace());
	}

	@Test
	public void sellingPartThenAllOfAHoldingCreditsTodaysPrice() throws Exception {
		final Player player = new Player("Sam", 5000);
		final Commodity hashish = priced("Hashish", 100);
		player.buyItem(hashish, 10);
		final long afterBuy = player.getCash();
		reprice(hashish);
		// The sale credits 4 at today's price, not at the average paid. Selling the last 6 must
		// remove the holding and free all 100 units.
		player.sellItem(hashish, 4);
		assertEquals(6, holding(player).getQuantity());
		assertEquals(afterBuy + 4 * hashish.getPrice(), player.getCash());
		assertEquals(94, player.getFreeSpace());
		player.sellItem(hashish, 6);
		assertTrue(player.getWallet().getHoldings().isEmpty());
		assertEquals(afterBuy + 10 * hashish.getPrice(), player.getCash());
		assertEquals(100, player.getFreeSpace());
	}

	@Test
	public void settlingSellsEveryHoldingAtTodaysPrices() throws Exception {
		final Player player = new Player("Sam", 100000);
		final Commodity hashish = priced("Hashish", 100);
		final Commodity weed = priced("Weed", 200);
		player.buyItem(hashish, 10);
		player.buyItem(weed, 3);
		final long cash = player.getCash();
		reprice(hashish);
		reprice(weed);
		// Each holding is credited at today's price and the wallet is emptied. Buying 100
		// afterwards and leaving 0 free shows the settled units were released.
		player.settleHoldings();
		assertEquals(cash + 10 * hashish.getPrice() + 3 * weed.getPrice(), player.getCash());
		assertTrue(player.getWallet().getHoldings().isEmpty());
		player.buyItem(weed, 100);
		assertEquals("the settled storage is free again", 0, player.getFreeSpace());
	}

	@Test
	public void losingFindingPayingAndStorage() throws Exception {
		final Player player = new Player("Sam", 5000);
		final Commodity opium = priced("Opium", 400);
		// acquireItem adds 10 units without charge, and giftItem removes them without credit. Only
		// the space changes.
		player.acquireItem(opium);
		assertEquals(10, holding(player).getQuantity());
		assertEquals(90, player.getFreeSpace());
		assertEquals(5000, player.getCash());
		player.giftItem(opium, 10);
		assertTrue(player.getWallet().getHoldings().isEmpty());
		assertEquals(100, player.getFreeSpace());
		assertEquals(5000, player.getCash());

		// Expanding and then paying adds 50 units for 500: 100 becomes 150 free, and 5000 becomes
		// 4500.
		player.expandStorage();
		player.payForStorage();
		assertEquals(150, player.getFreeSpace());
		assertEquals(4500, player.getCash());
		// Each shrink takes 50 free units: 150, then 100, then 50. A refused shrink leaves the
		// space as it was.
		assertTrue(player.tryShrinkStorage());
		assertTrue(player.tryShrinkStorage());
		assertEquals(50, player.getFreeSpace());
		assertFalse("the wallet keeps at least 50", player.tryShrinkStorage());
		assertEquals(50, player.getFreeSpace());

		final Player full = new Player("Sam", 5000);
		// 95 units leave 5 free. Acquiring 10 more then adds nothing, since the wallet still holds
		// one holding with 5 free.
		full.buyItem(priced("Ecstasy", 40), 95);
		full.acquireItem(opium);
		assertEquals(1, full.getWallet().getHoldings().size());
		assertEquals(5, full.getFreeSpace());
		assertFalse("fewer than 50 free", full.tryShrinkStorage());
		assertEquals(5, full.getFreeSpace());
	}
}
