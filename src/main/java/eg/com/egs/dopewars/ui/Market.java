/*
 * Runs the game's trading screen as a two-page pager: the first page lists eight market items with
 * prices and trend arrows, and the second lists the player's holdings. onCreate builds the pager
 * and the sound pool. startGame then picks a market and starting cash from gameType, registers the
 * activity under each of its eleven event interfaces, and fills both pages. Taps are routed by
 * view tag in onClick: item rows open a buy dialog, holding rows open a sell dialog, and the day
 * button advances or ends the game. Market events show a dialog and play a sound, several only
 * when a cash, space or day threshold holds, then change the player or game and redraw the
 * affected views.
 */
package eg.com.egs.dopewars.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.ysamlan.horizontalpager.HorizontalPager;

import eg.com.egs.dopewars.errors.TransactionException;
import eg.com.egs.dopewars.listeners.CashLossListener;
import eg.com.egs.dopewars.listeners.Expirable;
import eg.com.egs.dopewars.listeners.FoundListener;
import eg.com.egs.dopewars.listeners.FreezeListener;
import eg.com.egs.dopewars.listeners.ItemFoundListener;
import eg.com.egs.dopewars.listeners.ItemLossListener;
import eg.com.egs.dopewars.listeners.Listed;
import eg.com.egs.dopewars.listeners.LogListener;
import eg.com.egs.dopewars.listeners.MessageListener;
import eg.com.egs.dopewars.listeners.Reportable;
import eg.com.egs.dopewars.listeners.WarningListener;
import eg.com.egs.dopewars.market.Commodity;
import eg.com.egs.dopewars.market.Holding;
import eg.com.egs.dopewars.market.Player;
import eg.com.egs.dopewars.market.PriceTrend;
import eg.com.egs.dopewars.random.RandomUtil;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * One instance holds one game at a time. The eleven listener interfaces are how the market object
 * pushes events to it, and View.OnClickListener receives every tappable row and button set up
 * here.
 */
public class Market extends Activity implements View.OnClickListener, MessageListener, WarningListener, Reportable, FreezeListener, Listed, LogListener, FoundListener, CashLossListener, Expirable, ItemFoundListener, ItemLossListener {
	
	//Variables
	Context appContext = null;
	/**
	 * Static so that other screens can play sounds through playSound once this activity has loaded
	 * them. Each onCreate releases the previous pool and builds a new one, so ids from the
	 * released pool no longer play through it.
	 */
	private static SoundPool soundPool = null;
	/**
	 * Static, unlike the other sound ids, so they can be read through the static getters without
	 * an instance of this activity.
	 */
	private static int cheerSoundId;
	private static int maybeNextSoundId;
	private int yesSoundId;
	private int damnSoundId;
	private int ohMySoundId;
	private int secretSoundId;
	private HorizontalPager pager;
	
	public static int getCheerSoundId() { return cheerSoundId; }
	/**
	 * Plays once, at normal rate and priority 1, with both channels set to the music stream's
	 * current volume as a fraction of its maximum. Example: stream volume 6 of a maximum of 15
	 * gives 0.4 for left and right. soundPool must already have been created by onCreate, and
	 * soundId must come from that pool.
	 */
	public static void playSound(Activity activity, int soundId) {
		//Get the instance of the audio manager
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		
		//Get the volume of the music stream
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = actualVolume / maxVolume;
		
		//Play the sound
		soundPool.play(soundId, volume, volume, 1, 0, 1);
	}
	public static int getMaybeNextSoundId() { return maybeNextSoundId; }
	
	/**
	 * Written with its full package name because the simple name Market here means this activity
	 * class. It is null until startGame runs.
	 */
	private eg.com.egs.dopewars.market.Market game = null;
	Player player = null;
	private Typeface digitalFont = null;
	private Typeface labelFont = null;
	/**
	 * Chooses the market in startGame: 0, 1 or 2. It is read from the launching intent and falls
	 * back to 0 when the extra is missing.
	 */
	private int gameType = 0;
	/**
	 * Also runs from the restart menu item, so each call builds a fresh market and player and
	 * rebinds every view to them. The day buttons get their "NextDayBtn" tag and label back here,
	 * which undoes the switch to "FinishBtn" from a finished game. The views looked up below must
	 * already be in the content view, so onCreate calls this only after setContentView.
	 */
	private void startGame() {		
		//Create the Market Object
		if (gameType == 0) {
			game = new eg.com.egs.dopewars.market.DrugMarket("Bag");
			player = new Player("Sam", 5000);
		}
		else if (gameType == 1) {
			game = new eg.com.egs.dopewars.market.CarMarket("Garage");
			player = new Player("Sam", 10000);
		}
		else if (gameType == 2) {
			game = new eg.com.egs.dopewars.market.StockMarket("Wallet");
			player = new Player("Sam", 3000);
		}
		
		//Register this activity for the market's events
		game.addListener((LogListener) this);
		game.addListener((FreezeListener) this);
		game.addListener((CashLossListener) this);
		game.addListener((Reportable) this);
		game.addListener((ItemFoundListener) this);
		game.addListener((FoundListener) this);
		game.addListener((Expirable) this);
		game.addListener((ItemLossListener) this);
		game.addListener((MessageListener) this);
		game.addListener((WarningListener) this);
		game.addListener((Listed) this);
		
		//Load the fonts
		digitalFont = Typeface.createFromAsset(getAssets(), "DS-DIGI.TTF");
		labelFont = Typeface.createFromAsset(getAssets(), "NEWTOW.TTF");
				
		//Get the views
		TextView creditTxtView = (TextView) findViewById(R.id.creditTxtView);
		TextView availableSpaceTxtView = (TextView) findViewById(R.id.availableSpaceTxtView);
		TextView shoppingCartCreditTxtView = (TextView) findViewById(R.id.shoppingCartCreditTxtView);
		TextView shoppingCartAvailableSpaceTxtView = (TextView) findViewById(R.id.shoppingCartAvailableSpaceTxtView);
		
		final NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
		formatter.setMaximumFractionDigits(0);
		creditTxtView.setTypeface(digitalFont);
		availableSpaceTxtView.setTypeface(digitalFont);
		shoppingCartCreditTxtView.setTypeface(digitalFont);
		shoppingCartAvailableSpaceTxtView.setTypeface(digitalFont);
		
		//Set the item names
		TableLayout table = (TableLayout) findViewById(R.id.markettable);
		TextView td1label = (TextView) table.findViewById(R.id.td1_0);
		TextView td2label = (TextView) table.findViewById(R.id.td2_0);
		TextView td3label = (TextView) table.findViewById(R.id.td3_0);
		TextView td4label = (TextView) table.findViewById(R.id.td4_0);
		TextView td5label = (TextView) table.findViewById(R.id.td5_0);
		TextView td6label = (TextView) table.findViewById(R.id.td6_0);
		TextView td7label = (TextView) table.findViewById(R.id.td7_0);
		TextView td8label = (TextView) table.findViewById(R.id.td8_0);
		// The eight rows are fixed in the layout and bound to items 0 to 7 by index, so the market
		// must list at least eight items; with fewer, get throws IndexOutOfBoundsException.
		td1label.setText(game.getItems().get(0).getName());
		td2label.setText(game.getItems().get(1).getName());
		td3label.setText(game.getItems().get(2).getName());
		td4label.setText(game.getItems().get(3).getName());
		td5label.setText(game.getItems().get(4).getName());
		td6label.setText(game.getItems().get(5).getName());
		td7label.setText(game.getItems().get(6).getName());
		td8label.setText(game.getItems().get(7).getName());
		td1label.setTypeface(labelFont);
		td2label.setTypeface(labelFont);
		td3label.setTypeface(labelFont);
		td4label.setTypeface(labelFont);
		td5label.setTypeface(labelFont);
		td6label.setTypeface(labelFont);
		td7label.setTypeface(labelFont);
		td8label.setTypeface(labelFont);
		
		//Set Listeners
		TableRow drugRowElement1 = (TableRow) findViewById(R.id.tr1);
		TableRow drugRowElement2 = (TableRow) findViewById(R.id.tr2);
		TableRow drugRowElement3 = (TableRow) findViewById(R.id.tr3);
		TableRow drugRowElement4 = (TableRow) findViewById(R.id.tr4);
		TableRow drugRowElement5 = (TableRow) findViewById(R.id.tr5);
		TableRow drugRowElement6 = (TableRow) findViewById(R.id.tr6);
		TableRow drugRowElement7 = (TableRow) findViewById(R.id.tr7);
		TableRow drugRowElement8 = (TableRow) findViewById(R.id.tr8);
		// Each market row carries its Commodity as the tag. onClick tells row kinds apart by the
		// tag's type, so a Commodity tag is what opens the buy dialog.
		drugRowElement1.setOnClickListener(this);
		drugRowElement1.setTag(game.getItems().get(0));
		drugRowElement2.setOnClickListener(this);
		drugRowElement2.setTag(game.getItems().get(1));
		drugRowElement3.setOnClickListener(this);
		drugRowElement3.setTag(game.getItems().get(2));
		drugRowElement4.setOnClickListener(this);
		drugRowElement4.setTag(game.getItems().get(3));
		drugRowElement5.setOnClickListener(this);
		drugRowElement5.setTag(game.getItems().get(4));
		drugRowElement6.setOnClickListener(this);
		drugRowElement6.setTag(game.getItems().get(5));
		drugRowElement7.setOnClickListener(this);
		drugRowElement7.setTag(game.getItems().get(6));
		drugRowElement8.setOnClickListener(this);
		drugRowElement8.setTag(game.getItems().get(7));

		Button nextDayBtn = (Button) findViewById(R.id.nextDayBtn);
		Button shoppingCartNextDayBtn = (Button) findViewById(R.id.shoppingCartNextDayBtn);
		nextDayBtn.setOnClickListener(this);
		shoppingCartNextDayBtn.setOnClickListener(this);
		// onClick checks this string tag, not the view id. Both pages share the same tag, so
		// either button advances the day.
		nextDayBtn.setTag("NextDayBtn");
		shoppingCartNextDayBtn.setTag("NextDayBtn");
		nextDayBtn.setText("Enough for today (" + String.valueOf(game.getDaysLeft()) + " Days left)");
		shoppingCartNextDayBtn.setText("Enough for today (" + String.valueOf(game.getDaysLeft()) + " Days left)");
		
		//Display Market
		updateMarketView();
		refreshShoppingCart();
		updateCreditViews();
	}
	
	/**
	 * Redraws the price column and trend arrows from the market's current items. It runs at start
	 * and after the next-day button, and looks up its views on every call rather than caching
	 * them.
	 */
	private void updateMarketView() {
		TableLayout table = (TableLayout) findViewById(R.id.markettable);
		TextView td1value = (TextView) table.findViewById(R.id.td1_1);
		TextView td2value = (TextView) table.findViewById(R.id.td2_1);
		TextView td3value = (TextView) table.findViewById(R.id.td3_1);
		TextView td4value = (TextView) table.findViewById(R.id.td4_1);
		TextView td5value = (TextView) table.findViewById(R.id.td5_1);
		TextView td6value = (TextView) table.findViewById(R.id.td6_1);
		TextView td7value = (TextView) table.findViewById(R.id.td7_1);
		TextView td8value = (TextView) table.findViewById(R.id.td8_1);
		ImageView arrow1 = (ImageView) table.findViewById(R.id.arrow1);
		ImageView arrow2 = (ImageView) table.findViewById(R.id.arrow2);
		ImageView arrow3 = (ImageView) table.findViewById(R.id.arrow3);
		ImageView arrow4 = (ImageView) table.findViewById(R.id.arrow4);
		ImageView arrow5 = (ImageView) table.findViewById(R.id.arrow5);
		ImageView arrow6 = (ImageView) table.findViewById(R.id.arrow6);
		ImageView arrow7 = (ImageView) table.findViewById(R.id.arrow7);
		ImageView arrow8 = (ImageView) table.findViewById(R.id.arrow8);
		
		//Display Arrows
		if (game.getItems().get(0).getTrend() == PriceTrend.Average) { arrow1.setVisibility(View.INVISIBLE); }
		else if (game.getItems().get(0).getTrend() == PriceTrend.High) { arrow1.setVisibility(View.VISIBLE); arrow1.setImageResource(R.drawable.smallup); }
		else if (game.getItems().get(0).getTrend() == PriceTrend.Low) { arrow1.setVisibility(View.VISIBLE); arrow1.setImageResource(R.drawable.smalldown); }
		
		if (game.getItems().get(1).getTrend() == PriceTrend.Average) { arrow2.setVisibility(View.INVISIBLE); }
		else if (game.getItems().get(1).getTrend() == PriceTrend.High) { arrow2.setVisibility(View.VISIBLE); arrow2.setImageResource(R.drawable.smallup); }
		else if (game.getItems().get(1).getTrend() == PriceTrend.Low) { arrow2.setVisibility(View.VISIBLE); arrow2.setImageResource(R.drawable.smalldown); }
		
		if (game.getItems().get(2).getTrend() == PriceTrend.Average) { arrow3.setVisibility(View.INVISIBLE); }
		else if (game.getItems().get(2).getTrend() == PriceTrend.High) { arrow3.setVisibility(View.VISIBLE); arrow3.setImageResource(R.drawable.smallup); }
		else if (game.getItems().get(2).getTrend() == PriceTrend.Low) { arrow3.setVisibility(View.VISIBLE); arrow3.setImageResource(R.drawable.smalldown); }
		
		if (game.getItems().get(3).getTrend() == PriceTrend.Average) { arrow4.setVisibility(View.INVISIBLE); }
		else if (game.getItems().get(3).getTrend() == PriceTrend.High) { arrow4.setVisibility(View.VISIBLE); arrow4.setImageResource(R.drawable.smallup); }
		else if (game.getItems().get(3).getTrend() == PriceTrend.Low) { arrow4.setVisibility(View.VISIBLE); arrow4.setImageResource(R.drawable.smalldown); }
		
		if (game.getItems().get(4).getTrend() == PriceTrend.Average) { arrow5.setVisibility(View.INVISIBLE); }
		else if (game.getItems().get(4).getTrend() == PriceTrend.High) { arrow5.setVisibility(View.VISIBLE); arrow5.setImageResource(R.drawable.smallup); }
		else if (game.getItems().get(4).getTrend() == PriceTrend.Low) { arrow5.setVisibility(View.VISIBLE); arrow5.setImageResource(R.drawable.smalldown); }
		
		if (game.getItems().get(5).getTrend() == PriceTrend.Average) { arrow6.setVisibility(View.INVISIBLE); }
		else if (game.getItems().get(5).getTrend() == PriceTrend.High) { arrow6.setVisibility(View.VISIBLE); arrow6.setImageResource(R.drawable.smallup); }
		else if (game.getItems().get(5).getTrend() == PriceTrend.Low) { arrow6.setVisibility(View.VISIBLE); arrow6.setImageResource(R.drawable.smalldown); }
		
		if (game.getItems().get(6).getTrend() == PriceTrend.Average) { arrow7.setVisibility(View.INVISIBLE); }
		else if (game.getItems().get(6).getTrend() == PriceTrend.High) { arrow7.setVisibility(View.VISIBLE); arrow7.setImageResource(R.drawable.smallup); }
		else if (game.getItems().get(6).getTrend() == PriceTrend.Low) { arrow7.setVisibility(View.VISIBLE); arrow7.setImageResource(R.drawable.smalldown); }
		
		if (game.getItems().get(7).getTrend() == PriceTrend.Average) { arrow8.setVisibility(View.INVISIBLE); }
		else if (game.getItems().get(7).getTrend() == PriceTrend.High) { arrow8.setVisibility(View.VISIBLE); arrow8.setImageResource(R.drawable.smallup); }
		else if (game.getItems().get(7).getTrend() == PriceTrend.Low) { arrow8.setVisibility(View.VISIBLE); arrow8.setImageResource(R.drawable.smalldown); }
		
		//Update Text's Font and Color
		td1value.setTypeface(digitalFont);
		td2value.setTypeface(digitalFont);
		td3value.setTypeface(digitalFont);
		td4value.setTypeface(digitalFont);
		td5value.setTypeface(digitalFont);
		td6value.setTypeface(digitalFont);
		td7value.setTypeface(digitalFont);
		td8value.setTypeface(digitalFont);
		// Green when the price is at or above its base price, red when below: a price of 90
		// against a base of 100 shows red, while a price of 100 shows green.
		td1value.setTextColor(game.getItems().get(0).getPrice() >= game.getItems().get(0).getBasePrice() ? Color.GREEN : Color.RED);
		td2value.setTextColor(game.getItems().get(1).getPrice() >= game.getItems().get(1).getBasePrice() ? Color.GREEN : Color.RED);
		td3value.setTextColor(game.getItems().get(2).getPrice() >= game.getItems().get(2).getBasePrice() ? Color.GREEN : Color.RED);
		td4value.setTextColor(game.getItems().get(3).getPrice() >= game.getItems().get(3).getBasePrice() ? Color.GREEN : Color.RED);
		td5value.setTextColor(game.getItems().get(4).getPrice() >= game.getItems().get(4).getBasePrice() ? Color.GREEN : Color.RED);
		td6value.setTextColor(game.getItems().get(5).getPrice() >= game.getItems().get(5).getBasePrice() ? Color.GREEN : Color.RED);
		td7value.setTextColor(game.getItems().get(6).getPrice() >= game.getItems().get(6).getBasePrice() ? Color.GREEN : Color.RED);
		td8value.setTextColor(game.getItems().get(7).getPrice() >= game.getItems().get(7).getBasePrice() ? Color.GREEN : Color.RED);
		
		//Update Text Values
		NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
		formatter.setMaximumFractionDigits(0);
		td1value.setText(formatter.format(game.getItems().get(0).getPrice()));
		td2value.setText(formatter.format(game.getItems().get(1).getPrice()));
		td3value.setText(formatter.format(game.getItems().get(2).getPrice()));
		td4value.setText(formatter.format(game.getItems().get(3).getPrice()));
		td5value.setText(formatter.format(game.getItems().get(4).getPrice()));
		td6value.setText(formatter.format(game.getItems().get(5).getPrice()));
		td7value.setText(formatter.format(game.getItems().get(6).getPrice()));
		td8value.setText(formatter.format(game.getItems().get(7).getPrice()));
	}
	
	/**
	 * Both pages show cash and free space, so both copies are written together. Call this after any
	 * change to cash or free space.
	 */
	final void updateCreditViews() {
		TextView creditTxtView = (TextView) findViewById(R.id.creditTxtView);
		TextView availableSpaceTxtView = (TextView) findViewById(R.id.availableSpaceTxtView);
		TextView shoppingCartCreditTxtView = (TextView) findViewById(R.id.shoppingCartCreditTxtView);
		TextView shoppingCartAvailableSpaceTxtView = (TextView) findViewById(R.id.shoppingCartAvailableSpaceTxtView);
		NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
		formatter.setMaximumFractionDigits(0);
		creditTxtView.setText(formatter.format(player.getCash()));
		availableSpaceTxtView.setText(String.valueOf(player.getFreeSpace()));
		shoppingCartCreditTxtView.setText(formatter.format(player.getCash()));
		shoppingCartAvailableSpaceTxtView.setText(String.valueOf(player.getFreeSpace()));
	}
	
	@Override
	public final void onMessage(String message) {
		// Shown only when tryShrinkStorage succeeds. Otherwise the event passes silently. The "@"
		// in the message is filled with 50.
		if (player.tryShrinkStorage()) {
			playSound(this, damnSoundId);
			showMessage("Oops.", message.replace("@", String.valueOf(50)));
			updateCreditViews();
		}
	}

	/**
	 * Shows the market's news text as given, with no "@" substitution. The dialog is not
	 * cancelable, so the back key does not close it; only Ok does.
	 */
	@Override
	public final void onLog(String message) {
		playSound(this, secretSoundId);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
			.setTitle("Today's News")
			.setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int button_id) {
					dialog.cancel();
				}
			});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Rebuilds the holdings page from scratch on each call, so rows for holdings that are gone
	 * disappear and new ones appear. It runs at start and after each event that changes the
	 * wallet.
	 */
	final void refreshShoppingCart() {
		//Set the Title of the page
		TextView shoppingCartTitleTxtView = (TextView) findViewById(R.id.shoppingCartTitleTxtView);
		shoppingCartTitleTxtView.setText("Your " + game.getName());
		
		//Get the Table
		TableLayout holdingsTable = (TableLayout) findViewById(R.id.shoppingcarttable);
		TextView emptyLabel = (TextView) findViewById(R.id.emptyLabel);
		
		//Clear the table first, keeping only the titles row
		TableRow titlesRow = (TableRow) holdingsTable.getChildAt(0);
		holdingsTable.removeAllViews();
		holdingsTable.addView(titlesRow);	
		
		//Loop on Holdings
		if (player.getWallet().getHoldings().size() == 0) {
			holdingsTable.setVisibility(View.INVISIBLE);
			emptyLabel.setVisibility(View.VISIBLE);
			emptyLabel.setText("Your " + game.getName() + " is empty!");
		}
		else {
			holdingsTable.setVisibility(View.VISIBLE);
			emptyLabel.setVisibility(View.INVISIBLE);
			final NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
			formatter.setMaximumFractionDigits(0);
			for (Holding holding : player.getWallet().getHoldings()) {
				//Create a table row
				TableRow row = new TableRow(this);
				TextView itemName = new TextView(this);
				TextView separator = new TextView(this);
				TextView quantityValue = new TextView(this);
				TextView separator2 = new TextView(this);
				TextView averagePriceValue = new TextView(this);
				
				itemName.setText(holding.getItem().getName());
				quantityValue.setText(String.valueOf(holding.getQuantity()));
				averagePriceValue.setText(formatter.format(holding.getAveragePrice()));
				separator.setText("|");
				separator2.setText("|");
				
				itemName.setTypeface(labelFont);
				quantityValue.setTypeface(digitalFont);
				averagePriceValue.setTypeface(digitalFont);
				itemName.setTextColor(Color.WHITE);
				quantityValue.setTextColor(Color.WHITE);
				separator.setTextColor(Color.WHITE);
				averagePriceValue.setTextColor(Color.WHITE);
				separator2.setTextColor(Color.WHITE);
				quantityValue.setBackgroundColor(Color.BLACK);
				averagePriceValue.setBackgroundColor(Color.BLACK);
				
				itemName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				quantityValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				separator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				separator2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				averagePriceValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				
				// setMargins takes pixels, so the 5-pixel gaps around the quantity and price cells
				// do not scale with density the way the text does.
				TableRow.LayoutParams itemNameParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
				TableRow.LayoutParams quantityParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
				TableRow.LayoutParams averagePriceParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
				quantityValue.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				itemNameParams.setMargins(0, 0, 5, 0);
				quantityParams.setMargins(5, 0, 5, 0);
				averagePriceParams.setMargins(5, 0, 0, 0);

				itemName.setLayoutParams(itemNameParams);
				quantityValue.setLayoutParams(quantityParams);
				averagePriceValue.setLayoutParams(averagePriceParams);
				
				// The Holding tag together with this listener is what makes a tap on the row open
				// the sell dialog in onClick.
				row.setTag(holding);
				row.setOnClickListener(this);
				row.addView(itemName);
				row.addView(separator);
				row.addView(quantityValue);
				row.addView(separator2);
				row.addView(averagePriceValue);
				holdingsTable.addView(row);
			}
		}
	}

	@Override
	public final void onWarning(String message) {
		// The offer is shown only when cash is above 500; at exactly 500 the event passes
		// silently. "@" in the message becomes 50, Yes goes to RestartGameListener and No to
		// CancelDialogListener.
		if (player.getCash() > 500) {
			playSound(this, yesSoundId);
			new AlertDialog.Builder(this)
			.setTitle("Opportunity")
			.setMessage(message.replace("@", String.valueOf(50)))
			.setPositiveButton("Yes", new RestartGameListener(this))
			.setNegativeButton("No", new CancelDialogListener(this))
			.show();
		}
	}
	
	/**
	 * The shared one-button dialog used by the event handlers. It is not cancelable, so only Ok
	 * closes it. show returns at once, so callers change the player after this call while the
	 * dialog is still open.
	 */
	void showMessage(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
			.setTitle(title)
			.setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int button_id) {
					dialog.cancel();
				}
			});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public final void onItemLoss(String message) {
		// Nothing happens with an empty wallet or when the random pick is 0. Otherwise the pick
		// minus one indexes the holdings: with three holdings and a pick of 2, the second holding
		// (index 1) goes to player.giftItem with its whole quantity, and its name fills the "@".
		int holdingSize = player.getWallet().getHoldings().size();
		if (holdingSize > 0) {
			int itemId = RandomUtil.randomInt(holdingSize);
			if (itemId != 0) {
				playSound(this, ohMySoundId);
				Holding holding = player.getWallet().getHoldings().get(itemId - 1);
				Commodity itemLost = holding.getItem();
				player.giftItem(itemLost, holding.getQuantity());
				showMessage("Oops.", message.replace("@", itemLost.getName()));
				refreshShoppingCart();
				updateCreditViews();
			}
		}
	}
	
	@Override
	public final void onFound(String message) {
		playSound(this, yesSoundId);
		NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
		formatter.setMaximumFractionDigits(0);
		showMessage("Lucky You!", message.replace("@", formatter.format(2000)));
		player.setCash(player.getCash() + 2000);
		updateCreditViews();
	}

	@Override
	public final void onItemFound(String message) {
		// Runs only when free space is above 10; at exactly 10 nothing happens. The item is drawn
		// at random by index from the whole market list, not from the holdings.
		if (player.getFreeSpace() > 10) {
			playSound(this, yesSoundId);
			int itemId = RandomUtil.randomInt(game.getItems().size());
			Commodity item = game.getItems().get(itemId);
			showMessage("Lucky you !", message.replace("@", item.getName()));
			player.acquireItem(item);
			refreshShoppingCart();
			updateCreditViews();
		}
	}

	@Override
	public final void onCashLoss(String message) {
		// Takes 2000 only when cash is above 3000, so cash stays above 1000 afterwards: 3500
		// becomes 1500, while 3000 is left alone.
		if (player.getCash() > 3000) {
			playSound(this, damnSoundId);
			NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("EN", "US"));
			formatter.setMaximumFractionDigits(0);
			showMessage("Oops.", message.replace("@", formatter.format(2000)));
			player.setCash(player.getCash() - 2000);
			updateCreditViews();
		}
	}

	@Override
	public final void onFreeze(String message) {
		// Moves the day forward by 5 only when more than 6 days are left; 10 days left passes the
		// check, 6 does not. Unlike the next-day button, this neither calls nextDay nor redraws
		// prices; only the day-button labels are refreshed from getDaysLeft.
		if (game.getDaysLeft() > 6) {
			playSound(this, damnSoundId);
			showMessage("Oops.", message.replace("@", String.valueOf(5)));
			game.setDay(game.getDay() + 5);
			Button nextDayBtn = (Button) findViewById(R.id.nextDayBtn);
			Button shoppingCartNextDayBtn = (Button) findViewById(R.id.shoppingCartNextDayBtn);
			nextDayBtn.setText("Enough for today (" + String.valueOf(game.getDaysLeft()) + " Days left)");
			shoppingCartNextDayBtn.setText("Enough for today (" + String.valueOf(game.getDaysLeft()) + " Days left)");
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// Yes goes home. No, or dismissing the dialog, stays in the game.
		new AlertDialog.Builder(this)
		.setTitle("Are you sure?")
		.setMessage("Are you sure you want to exit?")
		.setPositiveButton("Yes", new ReturnHomeListener(this))
		.setNegativeButton("No", new DismissDialogListener(this))
		.show();
	}
	
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag instanceof Commodity) {
			//Item Table Row clicked
			final Commodity item = (Commodity) tag;
			
			//Stuffs needed for building the buy dialog
			final Dialog buyDialog = new Dialog(this);
			buyDialog.setContentView(R.layout.buydialog);
			buyDialog.setTitle("Buy " + item.getName());
			buyDialog.setCancelable(true);
			
			//Get the needed views
			final Button buyDialogBuyBtn = (Button) buyDialog.findViewById(R.id.buyDialogBuyBtn);
			final ImageButton buyDialogUpBtn = (ImageButton) buyDialog.findViewById(R.id.buyDialogUpBtn);
			final ImageButton buyDialogDownBtn = (ImageButton) buyDialog.findViewById(R.id.buyDialogDownBtn);
			final ImageButton buyDialogMoreUpBtn = (ImageButton) buyDialog.findViewById(R.id.buyDialogMoreUpBtn);
			final ImageButton buyDialogMoreDownBtn = (ImageButton) buyDialog.findViewById(R.id.buyDialogMoreDownBtn);
			TextView buyDialogPriceTxtView = (TextView) buyDialog.findViewById(R.id.buyDialogPriceTxtView);
			buyDialogPriceTxtView.setTypeface(digitalFont);
			
			//Set the Listeners; the chosen quantity is kept in the quantity box
			buyDialogBuyBtn.setOnClickListener(new BuyConfirmListener(this, item, buyDialog));
			buyDialogUpBtn.setOnClickListener(new BuyOneMoreListener(this, item));
			buyDialogDownBtn.setOnClickListener(new BuyOneLessListener(this, item));
			buyDialogMoreUpBtn.setOnClickListener(new BuyTenMoreListener(this, item));
			buyDialogMoreDownBtn.setOnClickListener(new BuyTenLessListener(this, item));
			
			//Show the dialog
			buyDialog.show();
		}
		else if (tag instanceof Holding) {
			//Holding list row pressed
			final Holding holding = (Holding) tag;
			
			//Stuffs needed for building the sell dialog
			final Dialog sellDialog = new Dialog(this);
			sellDialog.setContentView(R.layout.selldialog);
			sellDialog.setTitle("Sell " + holding.getItem().getName());
			sellDialog.setCancelable(true);
			
			//Get the needed views
			final Button sellDialogSellBtn = (Button) sellDialog.findViewById(R.id.sellDialogSellBtn);
			final ImageButton sellDialogUpBtn = (ImageButton) sellDialog.findViewById(R.id.sellDialogUpBtn);
			final ImageButton sellDialogDownBtn = (ImageButton) sellDialog.findViewById(R.id.sellDialogDownBtn);
			final ImageButton sellDialogMoreUpBtn = (ImageButton) sellDialog.findViewById(R.id.sellDialogMoreUpBtn);
			final ImageButton sellDialogMoreDownBtn = (ImageButton) sellDialog.findViewById(R.id.sellDialogMoreDownBtn);
			
			//Set the Listeners; the chosen quantity is kept in the quantity box
			sellDialogSellBtn.setOnClickListener(new SellConfirmListener(this, holding, sellDialog));
			sellDialogUpBtn.setOnClickListener(new SellOneMoreListener(this, holding));
			sellDialogDownBtn.setOnClickListener(new QuantityDecreaseListener(this, holding));
			sellDialogMoreUpBtn.setOnClickListener(new QuantityIncreaseListener(this, holding));
			sellDialogMoreDownBtn.setOnClickListener(new SellTenLessListener(this, holding));
			
			//Show the dialog
			sellDialog.show();			
		}
		else if (tag instanceof String) {
			//Next day or finish button clicked
			String tagStringValue = (String) tag;
			if (tagStringValue.equals("NextDayBtn")) {
				// If nextDay throws TransactionException, the empty catch skips the label updates
				// below, but updateMarketView still runs afterwards.
				try {
					Button nextDayBtn = (Button) findViewById(R.id.nextDayBtn);
					Button shoppingCartNextDayBtn = (Button) findViewById(R.id.shoppingCartNextDayBtn);
					game.nextDay();
					// After a successful nextDay, a user on the holdings page (screen 1) is
					// returned to the market page (screen 0).
					if (pager.getCurrentScreen() == 1) pager.setCurrentScreen(0, false);
					// When getDaysLeft is exactly 1 after nextDay, both buttons switch to the
					// "FinishBtn" tag, so the next tap takes the finish branch instead of calling
					// nextDay again.
					if (game.getDaysLeft() == 1) {
						nextDayBtn.setText("Finish");
						nextDayBtn.setTag("FinishBtn");
						shoppingCartNextDayBtn.setText("Finish");
						shoppingCartNextDayBtn.setTag("FinishBtn");
					}
					else {
						nextDayBtn.setText("Enough for today (" + String.valueOf(game.getDaysLeft()) + " Days left)");
						shoppingCartNextDayBtn.setText("Enough for today (" + String.valueOf(game.getDaysLeft()) + " Days left)");
					}
				} catch (TransactionException e) {
				}
				updateMarketView();
			}
			else if (tagStringValue.equals("FinishBtn")) {
				// settleHoldings runs before getCash is read, so the credit passed on reflects
				// whatever it does to the player's cash. SummaryPage is started through the
				// application context, and a non-activity context needs FLAG_ACTIVITY_NEW_TASK to
				// start an activity. This activity is not finished here.
				player.settleHoldings();
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("eg.com.egs.dopewars.ui","eg.com.egs.dopewars.ui.SummaryPage"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("eg.com.egs.dopewars.ui.credit", player.getCash());
				intent.putExtra("eg.com.egs.dopewars.ui.gameType", gameType);
				appContext.startActivity(intent);			
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pager = new HorizontalPager(this);
		pager.addView(View.inflate(this, R.layout.market, null));
		pager.addView(View.inflate(this, R.layout.shoppingcart, null));
		setContentView(pager);
		appContext = getApplicationContext();
		gameType = getIntent().getIntExtra("eg.com.egs.dopeware.ui.market", 0);
		// Makes the hardware volume keys adjust the music stream, the same stream whose level
		// playSound uses.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// A pool left by an earlier game screen is released before it is replaced.
		if (soundPool != null) soundPool.release();
		// Up to 10 sounds can play at once. Each load returns the id that playSound later passes
		// to play, and loading continues in the background after load returns.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		secretSoundId = soundPool.load(this, R.raw.canyoukeepasecret, 1);
		yesSoundId = soundPool.load(this, R.raw.yes, 1);
		damnSoundId = soundPool.load(this, R.raw.goddamnit, 1);
		ohMySoundId = soundPool.load(this, R.raw.ohmygod, 1);
		cheerSoundId = soundPool.load(this, R.raw.peoplecheering, 1);
		maybeNextSoundId = soundPool.load(this, R.raw.maybenexttimehuh, 1);
		startGame();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Inflate the menu
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mainmenu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemHandled = true;
		switch(item.getItemId()) {
		case R.id.restartMenuItem:
			startGame(); break;
		case R.id.helpMenuItem:
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("eg.com.egs.dopewars.ui","eg.com.egs.dopewars.ui.HelpPage"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);
			break;
		case R.id.exitMenuItem:
			itemHandled = AppExit.confirm(this);
			break;
		default:
			itemHandled = super.onOptionsItemSelected(item);
		}
		return itemHandled;
	}
	
	
}
