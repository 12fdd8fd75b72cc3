/*
 * Receives the raw text of a market's multi-day lockout event.
 */
package eg.com.egs.dopewars.listeners;

public interface FreezeListener {
	public void onFreeze(String message);
}
