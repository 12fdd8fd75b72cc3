package eg.com.egs.dopewars.market;

import eg.com.egs.dopewars.errors.GarageFullException;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds bought cars as Holding entries. The total units across all cars stay within capacity.
 */
public final class Garage {

	private int capacity;

	private List cars = new ArrayList();

	private int usedSpace = 0;

	public final List<Holding> getHoldings() {
		return this.cars;
	}

	public final void setCapacity(final int storageCap) {
		this.capacity = storageCap;
	}

	public final void buy(final Commodity item, final int quantity) throws GarageFullException {

		// The purchase is rejected as a whole when it would exceed capacity, and nothing changes.
		if ((this.usedSpace + quantity) > this.capacity) {
			throw new GarageFullException();
		}

		final Holding holding = new Holding(item, quantity);
		this.usedSpace += quantity;
		if (this.cars.contains(holding)) {
			final Holding h = (Holding) this.cars.get(this.cars.indexOf(holding));
			// Weighted average purchase price, using integer division: 10 held at 1000 plus 5 at
			// 1600 gives (10000 + 8000) / 15 = 1200. It must be computed before addQuantity,
			// because it needs the old quantity.
			final int order = ((h.getOrder() * h.getQuantity()) + (item.getPrice() * quantity)) / (h.getQuantity() + quantity);
			h.addQuantity(quantity);
			h.setOrder(order);
		} else {
			this.cars.add(holding);
			holding.setOrder(item.getPrice());
		}
	}

	public final int getCapacity() {
		return this.capacity;
	}

	public final void sell(final Commodity item, final int quantity) {
		this.usedSpace -= quantity;
		final Holding holding = new Holding(item, quantity);
		final Holding h = (Holding) this.cars.get(this.cars.indexOf(holding));
		if (h.getQuantity() == quantity) {
			this.cars.remove(h);
		} else {
			h.removeQuantity(quantity);
		}
	}

	public final void clear() {
		this.cars.clear();
		this.usedSpace = 0;
	}
}
