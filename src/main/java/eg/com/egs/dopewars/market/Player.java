package eg.com.egs.dopewars.market;

import eg.com.egs.dopewars.cash.InsufficientFundsException;
import eg.com.egs.dopewars.errors.GarageFullException;

import java.util.List;

/**
 * freeSpace counts free units. It starts at 100, the same as the wallet, and changes with every
 * item bought, sold, acquired or dropped.
 */
public final class Player {

	private Garage wallet;
	private String name;
	private long cash;
	private int freeSpace;

	/**
	 * Adds 10 of an item to the wallet for free; does nothing if the wallet
	 * is full.
	 * 
	 * @param item
	 */
	public final void acquireItem(final Commodity item) {
		try {
			wallet.buy(item, 10);
			// This runs only when wallet.buy succeeds, so a full wallet leaves the free space unchanged.
			freeSpace -= 10;
		} catch (final GarageFullException e) {}
	}

	/**
	 * Buys an item and adds it to the wallet.
	 * 
	 * @throws InsufficientFundsException
	 * @throws GarageFullException 
	 */
	public final void buyItem(final Commodity item, final int quantity)
			throws InsufficientFundsException, GarageFullException {
		// Example: a price of 200 times 5 gives 1000, which is rejected if cash is 999.
		int amount = item.getPrice() * quantity;
		if (amount > cash) {
			throw new InsufficientFundsException();
		}
		// The wallet is changed before cash, so a GarageFullException leaves cash and free space
		// untouched.
		wallet.buy(item, quantity);
		cash -= amount;
		freeSpace -= quantity;
	}

	/**
	 * Sells an item from your wallet.
	 * 
	 * @param item
	 * @param quantity
	 */
	public final void sellItem(final Commodity item, final int quantity) {
		wallet.sell(item, quantity);
		int amount = (item.getPrice() * quantity);
		cash += amount;
		freeSpace += quantity;
	}

	/**
	 * Dumps an item from your wallet.
	 * 
	 * @param item
	 * @param quantity
	 */
	public final void giftItem(final Commodity item, final int quantity) {
		// This is the same removal as selling, but no cash is credited.
		wallet.sell(item, quantity);
		freeSpace += quantity;
	}

	public final void expandStorage() {
		freeSpace += 50;
		wallet.setCapacity(wallet.getCapacity() + 50);
	}

	public final boolean tryShrinkStorage() {
		// Storage shrinks only if 50 units are free and the wallet keeps at least 50. For example,
		// a capacity of 100 becomes 50.
		if ((freeSpace >= 50) && (wallet.getCapacity() >= 100)) {
			freeSpace -= 50;
			wallet.setCapacity(wallet.getCapacity() - 50);
			return true;
		}
		return false;
	}

	public final void settleHoldings() {
		final List<Holding> items = wallet.getHoldings();
		for (final Holding h: items) {
			final int quantity = h.getQuantity();
			// Holdings are valued at today's price, not at the price paid.
			cash += (h.getItem().getPrice() * quantity);
			freeSpace += quantity;
		}
		wallet.clear();
	}

	public final void payForStorage() {
		// There is no balance check, so cash can go negative.
		cash -= 500;
	}

	public final int getFreeSpace() {
		return freeSpace;
	}

	public final void setCash(final long cash1) {
		cash = cash1;
	}

	public final long getCash() {
		return cash;
	}

	public final Garage getWallet() {
		return wallet;
	}

	public Player(final String name1, final long cash1) {
		wallet = new Garage();
		freeSpace = 100;
		name = name1;
		cash = cash1;
		wallet.setCapacity(100);
	}
}
