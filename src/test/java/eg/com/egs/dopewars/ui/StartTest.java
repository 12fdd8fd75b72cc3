/*
 * Tests the launch path. A splash tap opens HomeActivity, whose pager has three pages. The first
 * page starts a drugs Market with game type 0, while the other two only show a Pro notice that
 * cannot be cancelled and start nothing. A new drugs game must show its market table, credit, free
 * space and empty-bag label.
 */
package eg.com.egs.dopewars.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import eg.com.egs.dopewars.market.Commodity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The splash, the home pager and the game screen, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashTapOpensHome() {
		// The home pager holds three pages: drugs, cars and stocks.
		assertEquals(3, Flow.pages(Flow.home()).getChildCount());
	}

	@Test
	public void homeOpensDrugMarketKeepsProCheckAndBackLeaves() {
		final HomeActivity home = Flow.home();
		Flow.pages(home).getChildAt(0).performClick();
		// The first page's intent carries game type 0 under the market extra.
		assertEquals(0, shadowOf(home).getNextStartedActivity().getIntExtra("eg.com.egs.dopeware.ui.market", -1));

		// Pages 1 and 2 must show the notice, close it on OK and start no activity.
		for (int page = 1; page <= 2; page++) {
			Flow.pages(home).getChildAt(page).performClick();
			final AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("This market is only available in the Pro version of the game.",
					shadowOf(notice).getMessage().toString());
			assertFalse(shadowOf(notice).isCancelable());
			notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Flow.idle();
			assertFalse(notice.isShowing());
			assertNull(shadowOf(home).getNextStartedActivity());
		}

		// Back on the home screen finishes it.
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void marketShowsNewGame() {
		final Market market = Flow.drugGame();
		final TableLayout table = (TableLayout) market.findViewById(R.id.markettable);
		// Each of the 8 rows shows its item's name in column 0 and its price in grouped dollars in
		// column 1. The price is opaque green at or above the base price and opaque red below it.
		for (int row = 0; row < 8; row++) {
			final TableRow tr = (TableRow) table.getChildAt(row);
			final Commodity item = (Commodity) tr.getTag();
			final TextView price = (TextView) tr.getChildAt(1);
			assertEquals(item.getName(), ((TextView) tr.getChildAt(0)).getText().toString());
			assertEquals(String.format("$%,d", item.getPrice()), price.getText().toString());
			assertEquals(item.getPrice() >= item.getBasePrice() ? 0xFF00FF00 : 0xFFFF0000, price.getCurrentTextColor());
		}
		assertEquals("Cocaine", ((TextView) market.findViewById(R.id.td1_0)).getText().toString());
		// A new drugs game starts with $5,000 and 100 free units, and its empty-bag label is
		// visible.
		assertEquals("$5,000", ((TextView) market.findViewById(R.id.creditTxtView)).getText().toString());
		assertEquals("100", ((TextView) market.findViewById(R.id.shoppingCartAvailableSpaceTxtView)).getText().toString());
		assertEquals("Your Bag", ((TextView) market.findViewById(R.id.shoppingCartTitleTxtView)).getText().toString());
		final TextView empty = (TextView) market.findViewById(R.id.emptyLabel);
		assertEquals("Your Bag is empty!", empty.getText().toString());
		assertEquals(View.VISIBLE, empty.getVisibility());
	}
}
