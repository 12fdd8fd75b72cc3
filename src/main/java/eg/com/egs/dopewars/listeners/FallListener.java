/*
 * Callback through which a Commodity reports its own sharp price drop.
 */
package eg.com.egs.dopewars.listeners;

import eg.com.egs.dopewars.market.Commodity;

public interface FallListener {
	public void onFall(Commodity item);
}
