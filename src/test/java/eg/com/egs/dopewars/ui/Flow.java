package eg.com.egs.dopewars.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import eg.com.egs.dopewars.market.Commodity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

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

	static String text(final Activity activity, final int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(final Dialog dialog, final int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Taps the buttons of an open dialog, in order. */
	static void click(final Dialog dialog, final int... ids) {
		for (final int id : ids) {
			dialog.findViewById(id).performClick();
		}
	}

	/** Taps row n (1 to 8) of the market table and returns the buy dialog it opens. */
	static Dialog buyDialog(final Market market, final int row) {
		((TableLayout) market.findViewById(R.id.markettable)).getChildAt(row - 1).performClick();
		return ShadowDialog.getLatestDialog();
	}

	static Commodity item(final Market market, final int row) {
		return (Commodity) ((TableLayout) market.findViewById(R.id.markettable)).getChildAt(row - 1).getTag();
	}

	/** Row n (1 up) of the holdings page. */
	static TableRow holdingRow(final Market market, final int row) {
		return (TableRow) ((TableLayout) market.findViewById(R.id.shoppingcarttable)).getChildAt(row);
	}

	static String cell(final TableRow row, final int column) {
		return ((TextView) row.getChildAt(column)).getText().toString();
	}

	static String dollars(final long amount) {
		return String.format("$%,d", amount);
	}

	/** Taps the day button until it reads Finish; the days are bounded by the game's 30. */
	static void playToLastDay(final Market market) {
		for (int day = 0; day < 30 && !text(market, R.id.nextDayBtn).equals("Finish"); day++) {
			market.findViewById(R.id.nextDayBtn).performClick();
		}
		assertEquals("Finish", text(market, R.id.shoppingCartNextDayBtn));
	}

	static AlertDialog alert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps a button of the alert shown last. */
	static void answer(final int button) {
		alert().getButton(button).performClick();
		idle();
	}
}
