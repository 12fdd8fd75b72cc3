/*
 * Callback through which a Commodity reports its own sharp price jump.
 */
package eg.com.egs.dopewars.listeners;

import eg.com.egs.dopewars.market.Commodity;

public interface RiseListener {
	public void onRise(Commodity item);
}
