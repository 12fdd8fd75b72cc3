/*
 * Supplies the share-trading goods, headlines and random events for Market. initItems builds eight
 * commodities, with Google, Cocacola, Adidas and Mobil unstable, and registers this market as
 * their rise and fall listener. triggerEvent draws a case and sends one message with an unfilled @
 * to the matching listener, unless that listener is null or the event key is already in
 * shownEvents. Cases 5 and 6 come in the reverse order from DrugMarket: here 5 is the lost-wallet
 * message and 6 the found-shares one.
 */
package eg.com.egs.dopewars.market;

import eg.com.egs.dopewars.random.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public final class StockMarket extends Market {

	/**
	 * Keys of fired events; this is set after super returns and read only by triggerEvent.
	 */
	private List shownEvents;

	public final void initItems() {
		final Commodity _google = new Commodity("Google", 700, true);
		final Commodity _cocacola = new Commodity("Cocacola", 900, true);
		final Commodity _vodafone = new Commodity("Vodafone", 60, false);
		final Commodity _gm = new Commodity("GM", 600, false);
		final Commodity _disney = new Commodity("Disney", 100, false);
		final Commodity _adidas = new Commodity("Adidas", 800, true);
		final Commodity _boing = new Commodity("Boing", 400, false);
		final Commodity _mobil = new Commodity("Mobil", 100, true);
		// List order decides jump priority: Google is tried first each day, and Mobil last among
		// the unstable ones.
		this.items.add(_google);
		this.items.add(_cocacola);
		this.items.add(_vodafone);
		this.items.add(_gm);
		this.items.add(_disney);
		this.items.add(_adidas);
		this.items.add(_boing);
		this.items.add(_mobil);
		for (final Commodity c: this.items) {
			c.setFallListener(this);
			c.setRiseListener(this);
		}
	}

	public final void triggerEvent() {
		// Cases 0, 1, 4 and 6 add their key, so each fires at most once; cases 2, 3 and 5 add
		// nothing and may come up again.
		switch (RandomUtil.randomInt(7)) {
			case 0: {
				if ((this.cashLoss == null) || shownEvents.contains("dropMoney")) {
					break;
				}
				this.cashLoss.onCashLoss("You were mugged in the subway. @ are lost.");
				shownEvents.add("dropMoney");
				break;
			}
			case 1: {
				if ((this.itemLoss == null) || shownEvents.contains("lostItems")) {
					break;
				}
				this.itemLoss.onItemLoss("@ shares were stolen from your wallet.");
				shownEvents.add("lostItems");
				break;
			}
			case 2: {
				if ((this.freeze == null) || shownEvents.contains("bustedForFiveDays")) {
					break;
				}
				this.freeze.onFreeze("The stock market was closed for @ days due to protests in the country.");
				break;
			}
			case 3: {
				if ((this.warning == null) || shownEvents.contains("newJacket")) {
					break;
				}
				this.warning.onWarning("A new wallet that will give you extra space for @ shares is available for $500. Do you want to take it?");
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
                if ((this.jacketLost == null) || shownEvents.contains("lostJacket")) {
                    break;
                }
                this.jacketLost.onMessage("You lost one of your wallets. You now have space for @ items less.");
                break;
            }
			case 6: {
				if ((this.itemFound == null) || shownEvents.contains("foundItems")) {
					break;
				}
				this.itemFound.onItemFound("You found the 10 shares of @ that you lost 1 year ago.");
				shownEvents.add("foundItems");
				break;
			}
		}
	}

	/**
	 * Builds a new list on each call; Market keeps the one it gets in its constructor, and onRise
	 * picks from it.
	 */
	protected final List riseMessages() {
		final List messages = new ArrayList();
		messages.add("The performance of @ is outstanding. Its share price is rising.");
		messages.add("@ acquired one of its competitors. Its share price is rising");
		messages.add("Foreigners are investing in @. Its share price is rising.");
		messages.add("@ introduces new shares in the market for a high price.");
		return messages;
	}

	protected final List fallMessages() {
		final List messages = new ArrayList();
		messages.add("The share price of @ is faling due to local protests in the country.");
		messages.add("The board of @ was accused for corruption. Its share price is faling.");
		messages.add("@ lost many tenders lately. Its price share is faling.");
		messages.add("@ is facing financial problems and is reducing costs. Its share price is faling.");
		return messages;
	}

	public StockMarket(final String name) {
		// initItems already ran inside super, before shownEvents exists; it does not use that
		// field.
		super(name);
		shownEvents = new ArrayList();
	}
}
