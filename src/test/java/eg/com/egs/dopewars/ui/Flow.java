package eg.com.egs.dopewars.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

/** Walks the app as a user does: each screen is started from the intent the one before sent. */
final class Flow {

	private Flow() {
	}

	/** Starts the activity that {@code from} started last, with its intent. */
	static <T extends Activity> T follow(final Activity from, final Class<T> type) {
		final Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static HomeActivity home() {
		final BuyNSellSplash splash = Robolectric.buildActivity(BuyNSellSplash.class).setup().get();
		splash.findViewById(R.id.splashImage).performClick();
		return follow(splash, HomeActivity.class);
	}

	/** The pages of the home pager: drugs, cars, stocks. */
	static ViewGroup pages(final HomeActivity home) {
		return (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A drugs game, started from the launcher activity. */
	static Market drugGame() {
		final HomeActivity home = home();
		pages(home).getChildAt(0).performClick();
		return follow(home, Market.class);
	}

	/** A car (1) or stock (2) game, started behind the Pro check as a test may. */
	static Market proGame(final int gameType) {
		final Intent intent = new Intent().putExtra("eg.com.egs.dopeware.ui.market", gameType);
		return Robolectric.buildActivity(Market.class, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
