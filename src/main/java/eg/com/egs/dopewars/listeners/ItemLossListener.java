/*
 * Receives the raw text of a market's item-loss random event.
 */
package eg.com.egs.dopewars.listeners;

public interface ItemLossListener {
	public void onItemLoss(String message);
}
