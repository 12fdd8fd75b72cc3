/*
 * Receives the raw text of a market's cash-loss random event.
 */
package eg.com.egs.dopewars.listeners;

public interface CashLossListener {
	public void onCashLoss(String message);
}
