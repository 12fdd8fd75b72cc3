/*
 * Receives the raw text of a market's found-money random event.
 */
package eg.com.egs.dopewars.listeners;

public interface FoundListener {
	public void onFound(String message);
}
