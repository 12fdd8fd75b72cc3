/*
 * Receives a market's $500 extra-space offer, phrased as a yes/no question.
 */
package eg.com.egs.dopewars.listeners;

public interface WarningListener {
	public void onWarning(String message);
}
