/*
 * Supplies the drug-themed goods, headlines and random events for Market. initItems builds eight
 * commodities, four of them unstable, and registers this market as each one's rise and fall
 * listener. The headline lists feed Market's onRise and onFall, which replace @ with the item
 * name. triggerEvent hands one event message, still holding its @, to the matching listener,
 * skipping it when that listener is null or the event key is already in shownEvents.
 */
package eg.com.egs.dopewars.market;

import eg.com.egs.dopewars.random.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public final class DrugMarket extends Market {

	/**
	 * Keys of events already fired; this is set only after super returns, and only triggerEvent
	 * reads it.
	 */
	private List shownEvents;

	public final void initItems() {
		final Commodity _cocaine = new Commodity("Cocaine", 1000, true);
		final Commodity _weed = new Commodity("Weed", 200, true);
		final Commodity _ecstasy = new Commodity("Ecstasy", 40, false);
		final Commodity _opium = new Commodity("Opium", 400, true);
		final Commodity _hashish = new Commodity("Hashish", 100, false);
		final Commodity _heroine = new Commodity("Heroine", 700, true);
		final Commodity _marijuana = new Commodity("Marijuana", 100, false);
		final Commodity _morphine = new Commodity("Morphine", 500, false);
		// Insertion order matters: Cocaine is tried first for the daily jump, then Weed, Opium and
		// Heroine.
		this.items.add(_cocaine);
		this.items.add(_weed);
		this.items.add(_ecstasy);
		this.items.add(_opium);
		this.items.add(_hashish);
		this.items.add(_heroine);
		this.items.add(_marijuana);
		this.items.add(_morphine);
		for (final Commodity c: this.items) {
			c.setFallListener(this);
			c.setRiseListener(this);
		}
	}

	public final void triggerEvent() {
		// Cases 0, 1, 4 and 5 record their key and so fire at most once per market; cases 2, 3 and
		// 6 record nothing and can come up again on later days.
		switch (RandomUtil.randomInt(7)) {
			case 0: {
				if ((this.cashLoss == null) || shownEvents.contains("dropMoney")) {
					break;
				}
				// The @ is passed on unfilled, so the listener gets the raw text.
				this.cashLoss.onCashLoss("You were mugged in the subway. @ are lost.");
				shownEvents.add("dropMoney");
				break;
			}
			case 1: {
				if ((this.itemLoss == null) || shownEvents.contains("lostItems")) {
					break;
				}
				this.itemLoss.onItemLoss("Cops were chasing you. You dropped some pieces of @ from your bag.");
				shownEvents.add("lostItems");
				break;
			}
			case 2: {
				if ((this.freeze == null) || shownEvents.contains("bustedForFiveDays")) {
					break;
				}
				this.freeze.onFreeze("You were busted and put in prison for @ days.");
				break;
			}
			case 3: {
				if ((this.warning == null) || shownEvents.contains("newJacket")) {
					break;
				}
				this.warning.onWarning("A new bag that will give you extra space for @ items is available for $500. Do you want to take it?");
				break;
			}
			case 4: {
				if ((this.found == null) || shownEvents.contains("foundMoney")) {
					break;
				}
				this.found.onFound("You found @ in your hotel room.");
				shownEvents.add("foundMoney");
				break;
			}
			case 5: {
				if ((this.itemFound == null) || shownEvents.contains("foundItems")) {
					break;
				}
				this.itemFound.onItemFound("You found 10 pieces of @ in the gas station.");
				shownEvents.add("foundItems");
				break;
			}
			case 6: {
                if ((this.jacketLost == null) || shownEvents.contains("lostJacket")) {
                    break;
                }
                this.jacketLost.onMessage("You lost one of your bags. You now have space for @ items less.");
                break;
            }
		}
	}

	/**
	 * Each call builds a fresh list; Market calls this once in its constructor and keeps the
	 * result.
	 */
	protected final List riseMessages() {
		final List messages = new ArrayList();
		messages.add("Cops made a big @ bust. Its price is rising.");
		messages.add("The demand on @ is increasing. Its price is rising.");
		messages.add("@ has an export demand. Its price is rising.");
		messages.add("People are preferring @. Its price is rising.");
		return messages;
	}

	protected final List fallMessages() {
		final List messages = new ArrayList();
		messages.add("The Colombian @ shippment had arrived. Its price is faling.");
		messages.add("The demand on @ is decreasing. Its price is faling.");
		messages.add("Local @ is folding the market. Its price is faling.");
		messages.add("New @ dealers entered the market. Its price is faling.");
		return messages;
	}

	public DrugMarket(final String s) {
		super(s);
		shownEvents = new ArrayList();
	}
}
