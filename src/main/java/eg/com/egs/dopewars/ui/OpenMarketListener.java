/*
 * Opens the Market activity by explicit component name and passes marketIndex as an int extra.
 */
package eg.com.egs.dopewars.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class OpenMarketListener implements View.OnClickListener {

	/**
	 * No code in this class changes this field, so every click sends index 0.
	 */
	private int marketIndex = 0;
	private Context context;

	public OpenMarketListener(final Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent();
		intent.setComponent(new ComponentName("eg.com.egs.dopewars.ui", "eg.com.egs.dopewars.ui.Market"));
		// The new-task flag lets the start work from whatever context was passed in.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("eg.com.egs.dopeware.ui.market", this.marketIndex);
		this.context.startActivity(intent);
	}
}
