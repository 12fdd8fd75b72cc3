/*
 * Tracks bought commodities as Holding entries, alongside a running count of used space. buy
 * checks capacity before changing anything, then either merges into the existing holding for that
 * item with a weighted average price or adds a new one. sell shrinks or removes the matching
 * holding. clear empties both the list and the count. Holdings are found by list equality with a
 * temporary Holding built for the same item.
 */
package eg.com.egs.dopewars.market;

import eg.com.egs.dopewars.errors.GarageFullException;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds bought items as Holding entries. The total units across all items stay within capacity.
 */
public final class Garage {

	private int capacity;

	private List<Holding> holdings = new ArrayList<>();

	/**
	 * Sum of quantities across all holdings; buy, sell and clear keep it in step with the list.
	 */
	private int usedSpace = 0;

	public final List<Holding> getHoldings() {
		return this.holdings;
	}

	public final void setCapacity(final int storageCap) {
		this.capacity = storageCap;
	}

	public final void buy(final Commodity item, final int quantity) throws GarageFullException {

		// Checked before any change, so a rejected purchase leaves the count and the list
		// untouched. Example: capacity 100, used 95, buying 10 gives 105 and throws.
		if ((this.usedSpace + quantity) > this.capacity) {
			throw new GarageFullException();
		}

		final Holding holding = new Holding(item, quantity);
		this.usedSpace += quantity;
		if (this.holdings.contains(holding)) {
			final Holding h = this.holdings.get(this.holdings.indexOf(holding));
			// Computed before addQuantity because it needs the old quantity. Integer division: 10
			// held at 900 plus 5 bought at 1200 gives (9000 + 6000) / 15 = 1000.
			final int averagePrice = ((h.getAveragePrice() * h.getQuantity()) + (item.getPrice() * quantity)) / (h.getQuantity() + quantity);
			h.addQuantity(quantity);
			h.setAveragePrice(averagePrice);
		} else {
			this.holdings.add(holding);
			// A new holding starts with the item's current price as its average.
			holding.setAveragePrice(item.getPrice());
		}
	}

	public final int getCapacity() {
		return this.capacity;
	}

	/**
	 * Precondition: the item must already be held, or indexOf returns -1 and get fails.
	 */
	public final void sell(final Commodity item, final int quantity) {
		this.usedSpace -= quantity;
		final Holding holding = new Holding(item, quantity);
		final Holding h = this.holdings.get(this.holdings.indexOf(holding));
		// An exact match removes the entry, so no zero-quantity holding stays in the list.
		if (h.getQuantity() == quantity) {
			this.holdings.remove(h);
		} else {
			h.removeQuantity(quantity);
		}
	}

	public final void clear() {
		this.holdings.clear();
		this.usedSpace = 0;
	}
}
