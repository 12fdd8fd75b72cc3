/*
 * Builds the home screen in code. Three inflated market screens, for drugs, cars and stocks, go
 * into a HorizontalPager in that order. Tapping the drugs page opens the market, while the other
 * two show a notice that the market is unavailable. Back is routed to AppExit.exit.
 */
package eg.com.egs.dopewars.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.github.ysamlan.horizontalpager.HorizontalPager;

public class HomeActivity extends Activity {

	@Override
	public void onBackPressed() {
		AppExit.exit(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The pager is created first and becomes the whole content view at the end.
		final HorizontalPager pager = new HorizontalPager(this);

		// drugs home screen
		final View drugsView = View.inflate(this, R.layout.drugshomescreen, null);

		// autos home screen
		final View carsView = View.inflate(this, R.layout.carshomescreen, null);

		// stock home screen
		final View stocksView = View.inflate(this, R.layout.stockhomescreen, null);

		final OpenMarketListener drugsHomeListener = new OpenMarketListener(this);
		// Separate listener instances are made for the two locked pages, both bound to this
		// activity.
		final MarketUnavailableListener carsHomeListener = new MarketUnavailableListener(this);
		final MarketUnavailableListener stocksHomeListener = new MarketUnavailableListener(this);

		drugsView.setOnClickListener(drugsHomeListener);
		carsView.setOnClickListener(carsHomeListener);
		stocksView.setOnClickListener(stocksHomeListener);

		// The order of addView calls sets the page order, so drugs is the first page.
		pager.addView(drugsView);
		pager.addView(carsView);
		pager.addView(stocksView);

		this.setContentView(pager);
	}
}
