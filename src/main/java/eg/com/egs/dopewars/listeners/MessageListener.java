/*
 * Markets send the lost-storage event text through this single callback.
 */
package eg.com.egs.dopewars.listeners;

public interface MessageListener {
	public void onMessage(String message);
}
