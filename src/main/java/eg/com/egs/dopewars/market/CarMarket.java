/*
 * Sets up a car-themed market. initItems fills the inherited items list with eight cars and
 * registers this market as each car's fall and rise listener. triggerEvent picks one of six random
 * events and passes its message to the matching listener field. riseMessages and fallMessages
 * supply the text used for price moves, each with an '@' marker in it. Events 0, 1 and 4 record a
 * key in triggeredEvents after firing, so each of them fires at most once for a given instance.
 */
package eg.com.egs.dopewars.market;

import eg.com.egs.dopewars.random.RandomUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CarMarket extends Market {

	/**
	 * Keys of events that have already fired; triggerEvent checks this list before firing a case,
	 * so a recorded event is skipped on later calls.
	 */
	private List triggeredEvents = new ArrayList();

	@Override
	public final void initItems() {

		Commodity porsche, bmw, ford, toyota, mercedes, volvo, fiat, peugeot;

		// Each car gets a name, a price and a boolean flag that goes to the Commodity constructor.
		mercedes = new Commodity("Mercedes", 1700, true);
		porsche = new Commodity("Porsche", 2000, false);
		bmw = new Commodity("BMW", 4000, true);
		toyota = new Commodity("Toyota", 900, true);
		ford = new Commodity("Ford", 1000, false);
		peugeot = new Commodity("Peugeot", 1600, false);
		volvo = new Commodity("Volvo", 1300, true);
		fiat = new Commodity("Fiat", 1500, false);

		// The insertion order here, not the declaration order above, decides the order of the
		// items list: Porsche first, Fiat last.
		this.items.add(porsche);
		this.items.add(toyota);
		this.items.add(bmw);
		this.items.add(ford);
		this.items.add(mercedes);
		this.items.add(peugeot);
		this.items.add(volvo);
		this.items.add(fiat);

		// Every car in the list is wired to this market, so a fall or rise on any of them reports
		// back here.
		final Iterator<Commodity> it = this.items.iterator();
		while (it.hasNext()) {
			final Commodity item = it.next();
			item.setFallListener(this);
			item.setRiseListener(this);
		}
	}

	@Override
	public final void triggerEvent() {

		// randomInt(6) yields 0 to 5. Each event fires only when its listener is set.
		switch (RandomUtil.randomInt(6)) {

		case 0:
			// Mugging event. It needs both the cashLoss listener and no earlier dropMoney record.
			if (this.cashLoss != null && !this.triggeredEvents.contains("dropMoney")) {
				this.cashLoss.onCashLoss("You were mugged in the subway. @ are lost.");
				// Recording the key after the callback blocks this case on every later call.
				this.triggeredEvents.add("dropMoney");
			}
			break;

		case 1:
			if (this.itemLoss != null && !this.triggeredEvents.contains("lostItems")) {
				this.itemLoss.onItemLoss("@ cars were stolen from your garage.");
				this.triggeredEvents.add("lostItems");
			}
			break;

		case 2:
			if (this.freeze != null && !this.triggeredEvents.contains("bustedForFiveDays")) {
				this.freeze.onFreeze("You had an accident and you stayed in the hospital for @ days.");
			}
			break;

		case 3:
			if (this.warning != null && !this.triggeredEvents.contains("newJacket")) {
				this.warning.onWarning("A new garage that will give you extra space for @ cars is available for $500. Do you want to take it?");
			}
			break;

		case 4:
			if (this.found != null && !this.triggeredEvents.contains("foundMoney")) {
				this.found.onFound("You found @ in your hotel room.");
				this.triggeredEvents.add("foundMoney");
			}
			break;

		case 5:
			if (this.jacketLost != null && !this.triggeredEvents.contains("lostJacket")) {
				this.jacketLost.onMessage("One of your garages is under maintenance. You now have space for @ cars less.");
			}
		}
	}

	@Override
	protected final List riseMessages() {
		final List messages = new ArrayList();

		messages.add("The demand on used @ cars is increasing. Its price is rising.");
		messages.add("@ reduced the prices of its spare parts which made the car popular. Its price is rising ");
		messages.add("@ won the Formula 1 race. Its price is rising.");
		messages.add("@ is gaining reputation. Its price is rising");

		return messages;
	}

	@Override
	protected final List fallMessages() {
		final List messages = new ArrayList();

		messages.add("@ introduces a new mini car for a low price.");
		messages.add("@ announces a defect in its injection system. Its price is faling.");
		messages.add("@ is now manufactured locally for a low price.");
		messages.add("@ is offering low prices to expand its market.");
		return messages;
	}

	/**
	 * The name goes straight to the Market superclass; this class adds no other state at
	 * construction.
	 */
	public CarMarket(final String name) {
		super(name);
	}
}
