/*
 * Receives the raw text of a market's found-items random event.
 */
package eg.com.egs.dopewars.listeners;

public interface ItemFoundListener {
	public void onItemFound(String message);
}
