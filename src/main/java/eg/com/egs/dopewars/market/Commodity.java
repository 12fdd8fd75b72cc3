/*
 * Models one tradable good with a fixed base price and a current price that updatePrice redraws on
 * each call. The normal draw stays within 10% of base. An unstable good, when updateDue is true,
 * may instead jump high or low, mark its trend and notify its rise or fall listener. Ordering and
 * equality go by name only.
 */
package eg.com.egs.dopewars.market;

import eg.com.egs.dopewars.listeners.FallListener;
import eg.com.egs.dopewars.listeners.RiseListener;
import eg.com.egs.dopewars.random.RandomUtil;

import java.util.Random;

public final class Commodity implements Comparable {

	private String name;
	private int basePrice;
	private int price;
	private boolean unstable;
	private RiseListener riseListener = null;
	private FallListener fallListener = null;
	private PriceTrend trend = PriceTrend.Average;

	/**
	 * The operands are reversed, so sorting Commodities puts names in descending order, e.g. Weed
	 * before Cocaine.
	 */
	public final int compareByName(final Commodity item) {
		return item.name.compareTo(name);
	}

	public final PriceTrend getTrend() {
		return trend;
	}

	public final void setRiseListener(final RiseListener riseListener) {
		this.riseListener = riseListener;
	}

	public final void setFallListener(final FallListener fallListener) {
		this.fallListener = fallListener;
	}

	public final boolean updatePrice(boolean updateDue) {
		if (unstable && updateDue && RandomUtil.randomInt(9) >= 8) {
			if (RandomUtil.coinFlip()) {
				// A rise lands at 150% to 250% of base: base 1000 with a draw of 30 gives 1000 +
				// 1000*80/100 = 1800.
				price = basePrice + basePrice
						* ((new Random()).nextInt(101) + 50) / 100;
				trend = PriceTrend.High;
				if (riseListener != null) {
					riseListener.onRise(this);
					return false;
				}
			} else {
				price = basePrice - basePrice
						* ((new Random()).nextInt(51) + 40) / 100;
				trend = PriceTrend.Low;
				if (fallListener != null) {
					fallListener.onFall(this);
					return false;
				}
			}
			// A jump returns false with or without a listener, so later items in the caller's loop
			// cannot jump too.
			updateDue = false;
		} else {
			trend = PriceTrend.Average;
			// Base 200 and a draw of 7 give an adjustment of 14, so the price becomes 214 or 186.
			int adjustment = (basePrice * (new Random()).nextInt(11)) / 100;
			price = (RandomUtil.coinFlip()) ? basePrice + adjustment : basePrice - adjustment;
		}
		return updateDue;
	}

	public final int getBasePrice() {
		return basePrice;
	}

	public final String getName() {
		return name;
	}

	public final int compareTo(final Object o) {
		Commodity item = (Commodity) o;
		return compareByName(item);
	}

	public final int getPrice() {
		return price;
	}

	public final boolean equals(final Object o) {
		Commodity item = (Commodity) o;
		return item.name.equals(name);
	}

	public final String toString() {
		return name;
	}

	public Commodity(final String name1, final int basePrice1,
			final boolean unstable1) {
		name = name1;
		basePrice = basePrice1;
		unstable = unstable1;
	}
}
