/*
 * Tests the three market types through their public API: the goods each one lists, how days
 * advance to a limit, how one large price move is reported to a LogListener, that rise and fall
 * news uses every message template, and which random events each market fires and how often.
 * Prices, news and events are random, so each test drives fresh markets many times with listeners
 * attached. Loop caps of 50 games, 300 days, 300 calls or 700 calls keep every test finite while
 * making a chance miss unlikely.
 */
package eg.com.egs.dopewars.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eg.com.egs.dopewars.errors.TransactionException;
import eg.com.egs.dopewars.listeners.CashLossListener;
import eg.com.egs.dopewars.listeners.FoundListener;
import eg.com.egs.dopewars.listeners.FreezeListener;
import eg.com.egs.dopewars.listeners.ItemFoundListener;
import eg.com.egs.dopewars.listeners.ItemLossListener;
import eg.com.egs.dopewars.listeners.LogListener;
import eg.com.egs.dopewars.listeners.MessageListener;
import eg.com.egs.dopewars.listeners.WarningListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/** The three markets as a library, and the rules of prices, days, news and events. */
public class MarketsTest {

	/**
	 * Builds new instances on each call, so no listener, day or price carries over from one loop
	 * pass to the next.
	 */
	private static List<Market> markets() {
		return Arrays.asList(new DrugMarket("Bag"), new CarMarket("Garage"), new StockMarket("Wallet"));
	}

	/**
	 * Keeps the order of getItems, so the comparisons below check the order of the goods as well
	 * as their names.
	 */
	private static List<String> names(final Market market) {
		final List<String> names = new ArrayList<>();
		for (final Commodity item : market.getItems()) {
			names.add(item.getName());
		}
		return names;
	}

	@Test
	public void eachMarketListsEightGoodsStartingWithinTenPercentOfBase() {
		assertEquals(Arrays.asList("Cocaine", "Weed", "Ecstasy", "Opium", "Hashish", "Heroine", "Marijuana", "Morphine"),
				names(new DrugMarket("Bag")));
		assertEquals(Arrays.asList("Porsche", "Toyota", "BMW", "Ford", "Mercedes", "Peugeot", "Volvo", "Fiat"),
				names(new CarMarket("Garage")));
		assertEquals(Arrays.asList("Google", "Cocacola", "Vodafone", "GM", "Disney", "Adidas", "Boing", "Mobil"),
				names(new StockMarket("Wallet")));
		// Start prices are random, so 50 fresh sets of markets are sampled. Each price must lie
		// within a tenth of its base by integer division; for example, base 200 allows 180 to 220.
		// A new item must also start at the Average trend.
		for (int game = 0; game < 50; game++) {
			for (final Market market : markets()) {
				for (final Commodity item : market.getItems()) {
					assertTrue(item + " " + item.getPrice(), Math.abs(item.getPrice() - item.getBasePrice()) <= item.getBasePrice() / 10);
					assertEquals(PriceTrend.Average, item.getTrend());
				}
			}
		}
	}

	@Test
	public void daysMoveOneAtATimeUpToTheThirtyDayLimit() throws Exception {
		final Market market = new StockMarket("Wallet");
		// Day 1 shows 29 days left. The loop then reaches day 31, and a 32nd call must throw
		// TransactionException and leave the day at 31.
		assertEquals(29, market.getDaysLeft());
		for (int day = 2; day <= 31; day++) {
			market.nextDay();
			assertEquals(day, market.getDay());
		}
		try {
			market.nextDay();
			fail("no day after the limit");
		} catch (final TransactionException e) {
			assertEquals(31, market.getDay());
		}
	}

	@Test
	public void aBigMoveIsReportedNamingTheItemThatMoved() throws Exception {
		final List<String> news = new ArrayList<>();
		Market market = null;
		// A market that reaches day 31 has -1 days left, so it is replaced before nextDay would
		// throw. The loop stops at the first news line or after 300 days.
		for (int day = 0; news.isEmpty() && day < 300; day++) {
			if (market == null || market.getDaysLeft() < 0) {
				market = new DrugMarket("Bag");
				market.addListener((LogListener) news::add);
			}
			market.nextDay();
		}
		// On the day news first appears, exactly one line is expected, and exactly one item may be
		// off Average.
		assertEquals(1, news.size());
		Commodity moved = null;
		for (final Commodity item : market.getItems()) {
			if (item.getTrend() != PriceTrend.Average) {
				assertEquals("one big move a day", null, moved);
				moved = item;
			}
		}
		assertTrue(news.get(0), news.get(0).contains(moved.getName()));
		// Integer math sets the bounds. With base 200, a High trend needs at least 300 and a fall
		// needs at most 120.
		if (moved.getTrend() == PriceTrend.High) {
			assertTrue(moved.getPrice() >= moved.getBasePrice() * 3 / 2);
		} else {
			assertTrue(moved.getPrice() <= moved.getBasePrice() * 6 / 10);
		}
	}

	@Test
	public void newsDrawsFromEveryRiseAndFallMessage() {
		for (final Market market : markets()) {
			final Set<String> seen = new HashSet<>();
			market.addListener((LogListener) seen::add);
			final Commodity item = market.getItems().get(0);
			final Set<String> all = new HashSet<>();
			// The templates use @ for the item's name, so each one is filled in to match the text
			// the market logs.
			for (final Object message : market.riseMessages()) {
				all.add(((String) message).replace("@", item.getName()));
			}
			for (final Object message : market.fallMessages()) {
				all.add(((String) message).replace("@", item.getName()));
			}
			// 300 calls of each kind are expected to pick every template at least once. The set
			// ignores repeats, and the equality check also fails if any other text is logged.
			for (int i = 0; i < 300; i++) {
				market.onRise(item);
				market.onFall(item);
			}
			assertEquals(all, seen);
		}
	}

	@Test
	public void everyEventOfEachMarketFiresAndOneOffsFireOnce() {
		for (final Market market : markets()) {
			final Map<String, Integer> fired = new HashMap<>();
			// Each listener type counts under its own key, so the size of the map below is the
			// number of distinct event kinds that fired.
			market.addListener((CashLossListener) m -> fired.merge("mugging", 1, Integer::sum));
			market.addListener((ItemLossListener) m -> fired.merge("lostItems", 1, Integer::sum));
			market.addListener((FreezeListener) m -> fired.merge("busted", 1, Integer::sum));
			market.addListener((WarningListener) m -> fired.merge("offer", 1, Integer::sum));
			market.addListener((FoundListener) m -> fired.merge("foundMoney", 1, Integer::sum));
			market.addListener((ItemFoundListener) m -> fired.merge("foundItems", 1, Integer::sum));
			market.addListener((MessageListener) m -> fired.merge("lostStorage", 1, Integer::sum));
			for (int i = 0; i < 700; i++) {
				market.triggerEvent();
			}
			final boolean cars = market instanceof CarMarket;
			// Six kinds for cars and seven for the others. The loops below read the other six
			// keys, and unboxing a missing count would throw, so foundItems is the kind cars lack.
			assertEquals(market.getName(), cars ? 6 : 7, fired.size());
			for (final String once : Arrays.asList("mugging", "lostItems", "foundMoney")) {
				assertEquals(once, 1, (int) fired.get(once));
			}
			if (!cars) {
				assertEquals(1, (int) fired.get("foundItems"));
			}
			// Busted, the storage offer and lost storage must fire some count other than one.
			// Since their keys exist, that means more than once in 700 triggers.
			for (final String again : Arrays.asList("busted", "offer", "lostStorage")) {
				assertNotEquals(again, 1, (int) fired.get(again));
			}
		}
	}
}
