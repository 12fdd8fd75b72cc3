/*
 * Pairs a Commodity with a held quantity and an average price that stays 0 until setAveragePrice
 * is called. Ordering and equality delegate to the commodity's name. Unlike Commodity, compareTo
 * sorts ascending, because compareByName is called on the other holding's item.
 */
package eg.com.egs.dopewars.market;

public final class Holding implements Comparable {

	private Commodity item;
	private int quantity;
	private int averagePrice;

	public final Commodity getItem() {
		return item;
	}

	public final void addQuantity(final int q) {
		quantity += q;
	}

	public final int getQuantity() {
		return quantity;
	}

	public final void removeQuantity(final int qty) {
		quantity = quantity - qty;
	}

	public final int getAveragePrice() {
		return averagePrice;
	}

	public final void setAveragePrice(final int averagePrice1) {
		averagePrice = averagePrice1;
	}

	public final int compareTo(final Object o) {
		Holding h = (Holding) o;
		return h.item.compareByName(item);
	}

	public final boolean equals(final Object obj) {
		Holding h = (Holding) obj;
		return h.item.equals(item);
	}

	public final String toString() {
		return item.getName();
	}

	public Holding(final Commodity item1, final int quantity1) {
		item = item1;
		quantity = quantity1;
	}
}
