/*
 * Robolectric tests of the Market activity and the screens around it. They cover next day across
 * the two pager screens, daily news alerts and trend arrows, the end of a game handing its worth
 * to SummaryPage, best scores kept per market type, the options menu, Back, the help page, and car
 * and stock games opened by a direct intent. Helpers swipe the HorizontalPager with synthetic
 * touches, play to the last day, and build SummaryPage from hand-made intents that carry credit
 * and game type. Tests check outcomes through views, player state and the intents that screens
 * start.
 */
package eg.com.egs.dopewars.ui;

import static eg.com.egs.dopewars.ui.Flow.alert;
import static eg.com.egs.dopewars.ui.Flow.answer;
import static eg.com.egs.dopewars.ui.Flow.buyDialog;
import static eg.com.egs.dopewars.ui.Flow.click;
import static eg.com.egs.dopewars.ui.Flow.dollars;
import static eg.com.egs.dopewars.ui.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.ysamlan.horizontalpager.HorizontalPager;

import eg.com.egs.dopewars.market.Commodity;
import eg.com.egs.dopewars.market.Holding;
import eg.com.egs.dopewars.market.PriceTrend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Days, news, the end of a game, its menu, Back, help and the Pro markets. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private static HorizontalPager pager(final Market market) {
		// The pager is the first child of the activity's content root.
		return (HorizontalPager) ((ViewGroup) market.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void swipeToHoldings(final HorizontalPager pager) {
		final long now = SystemClock.uptimeMillis();
		final int width = pager.getWidth();
		// Drags from near the right edge to near the left at a fixed y, with every event stamped
		// at the same time. This moves the pager to screen 1, the holdings page.
		for (final int[] move : new int[][] { { MotionEvent.ACTION_DOWN, width - 10 }, { MotionEvent.ACTION_MOVE, width / 2 },
				{ MotionEvent.ACTION_MOVE, 10 }, { MotionEvent.ACTION_UP, 10 } }) {
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], move[1], 100, 0));
		}
	}

	private static void assertTableShowsPrices(final Market market) {
		final TableLayout table = (TableLayout) market.findViewById(R.id.markettable);
		// Every one of the 8 rows carries its Commodity as a tag, and column 1 must show that
		// item's price in grouped dollars.
		for (int row = 0; row < 8; row++) {
			final TableRow tr = (TableRow) table.getChildAt(row);
			assertEquals(dollars(((Commodity) tr.getTag()).getPrice()), ((TextView) tr.getChildAt(1)).getText().toString());
		}
	}

	/**
	 * Plays to the last day, taps Finish once more and returns the intent the activity started,
	 * which is null if none was started.
	 */
	private static Intent finish(final Market market) {
		Flow.playToLastDay(market);
		market.findViewById(R.id.nextDayBtn).performClick();
		return shadowOf(market).getNextStartedActivity();
	}

	@Test
	public void nextDayRepricesAndReturnsToTheMarketPage() {
		final Market market = Flow.drugGame();
		final HorizontalPager pager = pager(market);
		// Next day is pressed from the holdings page so that the return to screen 0 can be seen.
		swipeToHoldings(pager);
		assertEquals(1, pager.getCurrentScreen());
		market.findViewById(R.id.shoppingCartNextDayBtn).performClick();
		assertEquals(0, pager.getCurrentScreen());
		assertTableShowsPrices(market);
		final String label = text(market, R.id.nextDayBtn);
		// One day leaves 28. 23 also passes, which allows for the five days a bust takes if one
		// fires on the new day.
		assertTrue(label, label.matches("Enough for today \\((28|23) Days left\\)"));
		assertEquals(label, text(market, R.id.shoppingCartNextDayBtn));

		Flow.playToLastDay(market);
		// On the last day both day buttons are tagged FinishBtn.
		assertEquals("FinishBtn", market.findViewById(R.id.nextDayBtn).getTag());
		assertEquals("FinishBtn", market.findViewById(R.id.shoppingCartNextDayBtn).getTag());
	}

	@Test
	public void aBigMoveShowsTodaysNewsNamingTheItem() {
		final Market market = Flow.drugGame();
		AlertDialog news = null;
		// Up to 300 taps. The game is restarted through the menu whenever the button reads Finish,
		// so a tap never ends it. News is a dialog that is new since the tap and titled Today's
		// News.
		for (int day = 0; news == null && day < 300; day++) {
			if (text(market, R.id.nextDayBtn).equals("Finish")) {
				shadowOf(market).clickMenuItem(R.id.restartMenuItem);
			}
			final AlertDialog before = alert();
			market.findViewById(R.id.nextDayBtn).performClick();
			if (alert() != before && "Today's News".equals(shadowOf(alert()).getTitle().toString())) {
				news = alert();
			}
		}
		assertNotNull(news);
		final TableLayout table = (TableLayout) market.findViewById(R.id.markettable);
		for (int row = 0; row < 8; row++) {
			final TableRow tr = (TableRow) table.getChildAt(row);
			final Commodity item = (Commodity) tr.getTag();
			final ImageView arrow = (ImageView) tr.getChildAt(2);
			// Items at Average must hide their arrow. Every other item must be named in the news
			// and show the up or down drawable that matches its trend.
			if (item.getTrend() == PriceTrend.Average) {
				assertEquals(View.INVISIBLE, arrow.getVisibility());
			} else {
				assertTrue(shadowOf(news).getMessage().toString().contains(item.getName()));
				assertEquals(View.VISIBLE, arrow.getVisibility());
				assertEquals(item.getTrend() == PriceTrend.High ? R.drawable.smallup : R.drawable.smalldown,
						shadowOf(arrow.getDrawable()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void finishSellsTheBagAndOpensTheSummary() {
		final Market market = Flow.drugGame();
		click(buyDialog(market, 3), R.id.buyDialogMoreUpBtn, R.id.buyDialogBuyBtn);
		Flow.playToLastDay(market);
		// Worth is taken before the final tap as cash plus quantity times today's price. Finish
		// must pass it as the credit extra, with game type 0 for drugs, empty the holdings and
		// show the same sum.
		long worth = market.player.getCash();
		for (final Holding holding : market.player.getWallet().getHoldings()) {
			worth += holding.getQuantity() * holding.getItem().getPrice();
		}
		market.findViewById(R.id.nextDayBtn).performClick();
		final SummaryPage summary = Flow.follow(market, SummaryPage.class);
		assertEquals(worth, summary.getIntent().getLongExtra("eg.com.egs.dopewars.ui.credit", -1));
		assertEquals(0, summary.getIntent().getIntExtra("eg.com.egs.dopewars.ui.gameType", -1));
		assertTrue(market.player.getWallet().getHoldings().isEmpty());
		assertEquals(dollars(worth), text(summary, R.id.creditTxtView));
	}

	@Test
	public void summaryKeepsTheBestScoreAndLeads() {
		final Market market = Flow.drugGame();
		final Intent end = finish(market);
		assertEquals(SummaryPage.class.getName(), end.getComponent().getClassName());
		// The first summary sets the best score to its own credit and shows welldone. Building the
		// same intent again ties the best score and shows hardluck, so welldone needs a strictly
		// higher credit.
		final SummaryPage first = summary(end);
		assertImage(first, R.drawable.welldone);
		final String best = text(first, R.id.highScoreTxtView);
		assertEquals(text(first, R.id.creditTxtView), best);
		first.findViewById(R.id.restartBtn).performClick();
		Flow.follow(first, HomeActivity.class);

		final SummaryPage tie = summary(end);
		assertImage(tie, R.drawable.hardluck);
		assertEquals(best, text(tie, R.id.highScoreTxtView));
		// Back and Restart both lead to HomeActivity, and the exit button finishes the summary.
		tie.onBackPressed();
		Flow.follow(tie, HomeActivity.class);
		tie.findViewById(R.id.exitBtn).performClick();
		assertTrue(tie.isFinishing());
	}

	private static SummaryPage summary(final Intent intent) {
		return org.robolectric.Robolectric.buildActivity(SummaryPage.class, intent).setup().get();
	}

	private static Intent ended(final long credit, final int gameType) {
		// The two extras SummaryPage reads: the final credit and the game type, 0 for drugs and 1
		// for cars.
		return new Intent().putExtra("eg.com.egs.dopewars.ui.credit", credit).putExtra("eg.com.egs.dopewars.ui.gameType", gameType);
	}

	private static void assertImage(final SummaryPage summary, final int drawable) {
		assertEquals(drawable, shadowOf(((ImageView) summary.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void highScoreIsKeptPerMarketType() {
		Flow.drugGame();
		// 7000 sets the drugs best. 6000 then shows hardluck with 7000 as best. Cars, as type 1,
		// keep their own best of 6000. 7001 beats 7000, and a result of 0 still shows 7001.
		assertImage(summary(ended(7000, 0)), R.drawable.welldone);
		final SummaryPage lower = summary(ended(6000, 0));
		assertImage(lower, R.drawable.hardluck);
		assertEquals("$6,000", text(lower, R.id.creditTxtView));
		assertEquals("$7,000", text(lower, R.id.highScoreTxtView));
		final SummaryPage cars = summary(ended(6000, 1));
		assertImage(cars, R.drawable.welldone);
		assertEquals("$6,000", text(cars, R.id.highScoreTxtView));
		assertImage(summary(ended(7001, 0)), R.drawable.welldone);
		assertEquals("$7,001", text(summary(ended(0, 0)), R.id.highScoreTxtView));
	}

	@Test
	public void menuRestartsHelpsAndExits() {
		final Market market = Flow.drugGame();
		click(buyDialog(market, 3), R.id.buyDialogMoreUpBtn, R.id.buyDialogBuyBtn);
		Flow.playToLastDay(market);
		// Restart on the last day resets the game to $5,000, an empty bag and 29 days left on both
		// buttons.
		assertTrue(shadowOf(market).clickMenuItem(R.id.restartMenuItem));
		assertEquals("$5,000", text(market, R.id.creditTxtView));
		assertEquals("Your Bag is empty!", text(market, R.id.emptyLabel));
		assertEquals("Enough for today (29 Days left)", text(market, R.id.nextDayBtn));
		assertEquals("Enough for today (29 Days left)", text(market, R.id.shoppingCartNextDayBtn));

		assertTrue(shadowOf(market).clickMenuItem(R.id.helpMenuItem));
		assertNotNull(Flow.follow(market, HelpPage.class));

		// Exit asks first. No leaves the activity running, and Yes finishes it.
		assertTrue(shadowOf(market).clickMenuItem(R.id.exitMenuItem));
		assertEquals("Are you sure you want to exit?", shadowOf(alert()).getMessage().toString());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(market.isFinishing());
		shadowOf(market).clickMenuItem(R.id.exitMenuItem);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(market.isFinishing());
	}

	@Test
	public void backAsksBeforeGoingHome() {
		final Market market = Flow.drugGame();
		// Back asks before leaving. No starts nothing and keeps the activity, and Yes starts
		// HomeActivity.
		market.onBackPressed();
		assertEquals("Are you sure?", shadowOf(alert()).getTitle().toString());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(market).getNextStartedActivity());
		assertFalse(market.isFinishing());
		market.onBackPressed();
		answer(AlertDialog.BUTTON_POSITIVE);
		Flow.follow(market, HomeActivity.class);
	}

	@Test
	public void helpPageShowsHowToPlay() {
		final Market market = Flow.drugGame();
		shadowOf(market).clickMenuItem(R.id.helpMenuItem);
		final HelpPage help = Flow.follow(market, HelpPage.class);
		// The help page's first view must be a text starting with How to play.
		final ViewGroup page = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) page.getChildAt(0)).getText().toString().startsWith("How to play"));
	}

	@Test
	public void carAndStockGamesStartBehindTheProCheck() {
		// proGame opens the market with an intent directly, without passing the home check. Cars
		// start with $10,000 and stocks with $3,000, and each game uses its own storage name in
		// its labels.
		final Market cars = Flow.proGame(1);
		assertEquals("Porsche", text(cars, R.id.td1_0));
		assertEquals("$10,000", text(cars, R.id.creditTxtView));
		assertEquals("Your Garage is empty!", text(cars, R.id.emptyLabel));
		final Market stocks = Flow.proGame(2);
		assertEquals("Google", text(stocks, R.id.td1_0));
		assertEquals("$3,000", text(stocks, R.id.creditTxtView));
		assertEquals("Your Wallet", text(stocks, R.id.shoppingCartTitleTxtView));
	}
}
