/*
 * Base for a market that owns a list of commodities, registers itself as their rise and fall
 * listener, and runs a 30-day game clock. The constructor has the subclass fill the list through
 * initItems, prices every item once, then loads the subclass's headline lists. Each nextDay call
 * advances the day and reprices the items so that at most one unstable item can jump. Only on a
 * quiet day may it let the subclass fire a random event to whichever listener addListener stored
 * for it.
 */
package eg.com.egs.dopewars.market;

import eg.com.egs.dopewars.errors.TransactionException;
import eg.com.egs.dopewars.listeners.CashLossListener;
import eg.com.egs.dopewars.listeners.Expirable;
import eg.com.egs.dopewars.listeners.FallListener;
import eg.com.egs.dopewars.listeners.FoundListener;
import eg.com.egs.dopewars.listeners.FreezeListener;
import eg.com.egs.dopewars.listeners.ItemFoundListener;
import eg.com.egs.dopewars.listeners.ItemLossListener;
import eg.com.egs.dopewars.listeners.Listed;
import eg.com.egs.dopewars.listeners.LogListener;
import eg.com.egs.dopewars.listeners.MessageListener;
import eg.com.egs.dopewars.listeners.Reportable;
import eg.com.egs.dopewars.listeners.RiseListener;
import eg.com.egs.dopewars.listeners.WarningListener;
import eg.com.egs.dopewars.random.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Market
 */
public abstract class Market implements RiseListener, FallListener {

	/**
	 * Filled by the subclass's initItems during construction; list order decides which unstable
	 * item gets the first chance to jump each day.
	 */
	protected List<Commodity> items;
	private String name;
	private int day;
	private int maxDays;
	private LogListener logListener;
	private Listed listed;
	protected CashLossListener cashLoss;
	protected ItemLossListener itemLoss;
	protected FreezeListener freeze;
	protected WarningListener warning;
	private Expirable expirable;
	protected FoundListener found;
	protected MessageListener jacketLost;
	protected ItemFoundListener itemFound;
	private Reportable reportable;
	private List fallMessages;
	private List riseMessages;

	/**
	 * Returns null for an empty list and skips the random draw for a single entry; onRise and
	 * onFall call replace on the result, so each headline list needs an entry.
	 */
	private static String pickMessage(List list) {
		int size = list.size();
		if (size == 0) {
			return null;
		} else if (size == 1) {
			return (String) list.get(0);
		} else {
			return (String) list.get(RandomUtil.randomInt(size));
		}
	}

	/**
	 * Starts with updateDue false, so construction only ever gives normal draws and never reaches
	 * onRise or onFall before the headline lists are loaded.
	 */
	private void updatePrices() {
		boolean updateDue = false;
		for (final Commodity c: this.items) {
			updateDue = c.updatePrice(updateDue);
		}
	}

	/**
	 * Creates items to be sold in the market
	 */
	public abstract void initItems();

	public final void setDay(int newDay) {
		day = newDay;
	}

	/**
	 * Each overload keeps a single listener of its kind and replaces any earlier one.
	 */
	public final void addListener(final MessageListener listener) {
		jacketLost = listener;
	}

	public final void addListener(final WarningListener warn) {
		warning = warn;
	}

	public final void addListener(final Reportable repo) {
		reportable = repo;
	}

	public final void addListener(final FreezeListener freeze1) {
		freeze = freeze1;
	}

	public final void addListener(final Listed listed1) {
		listed = listed1;
	}

	public final void addListener(final LogListener log) {
		logListener = log;
	}

	public final void addListener(final FoundListener found1) {
		found = found1;
	}

	public final void addListener(final CashLossListener cash1) {
		cashLoss = cash1;
	}

	public final void addListener(final Expirable expirable1) {
		expirable = expirable1;
	}

	public final void addListener(final ItemFoundListener itemFound1) {
		itemFound = itemFound1;
	}

	public final void addListener(final ItemLossListener itemLoss1) {
		itemLoss = itemLoss1;
	}

	public final void onRise(final Commodity c) {
		if (logListener != null) {
			String message = pickMessage(riseMessages)
					.replace("@", c.getName());
			logListener.onLog(message);
		}
	}

	public abstract void triggerEvent();

	public final void onFall(final Commodity c) {
		if (logListener != null) {
			String message = pickMessage(fallMessages).replace("@",
					c.getName());
			logListener.onLog(message);
		}
	}

	protected abstract List riseMessages();

	protected abstract List fallMessages();

	public final String getName() {
		return name;
	}

	/**
	 * Returns the field itself, not a copy.
	 */
	public final List<Commodity> getItems() {
		return items;
	}

	public final int getDay() {
		return day;
	}

	/**
	 * Moves and updates prices in the market for the next day
	 * 
	 * @throws TransactionException
	 *             If the game is ended
	 */
	public final void nextDay() throws TransactionException {
		// Day 30 passes this check and becomes 31, which leaves getDaysLeft at -1; the next call
		// throws.
		if (day > maxDays) {
			throw new TransactionException();
		}
		day += 1;
		// True lets the first unstable item jump; a jump turns it false, which also rules out the
		// event below.
		boolean updatePrice = true;
		for (final Commodity c: this.items) {
			updatePrice = c.updatePrice(updatePrice);
		}
		// a random event only happens on days without a big price move
		if (updatePrice && RandomUtil.randomInt(19) >= 14) {
			triggerEvent();
		}
	}

	public final int getDaysLeft() {
		return maxDays - day;
	}

	public Market(final String s) {
		day = 1;
		maxDays = 30;
		items = new ArrayList<>();
		name = s;
		// This runs before the subclass constructor body, so initItems must not use subclass
		// fields; the shown subclasses only touch items.
		initItems();
		updatePrices();
		fallMessages = fallMessages();
		riseMessages = riseMessages();
	}
}
