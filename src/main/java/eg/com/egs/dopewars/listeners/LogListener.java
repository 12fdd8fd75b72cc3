/*
 * Gets headlines from Market.onRise and onFall, with @ replaced by the name.
 */
package eg.com.egs.dopewars.listeners;

public interface LogListener {
	public void onLog(String message);
}
