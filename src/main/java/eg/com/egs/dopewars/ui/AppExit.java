package eg.com.egs.dopewars.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Leaves the game: closes the app's activities, at once or after a Yes.
 */
final class AppExit {

	private AppExit() {
	}

	static void exit(final Activity activity) {
		activity.finishAffinity();
	}

	/**
	 * Asks before leaving. Yes leaves, No closes the question. The menu item is always handled.
	 */
	static boolean confirm(final Activity activity) {
		new AlertDialog.Builder(activity)
		.setTitle("Exit")
		.setMessage("Are you sure you want to exit?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exit(activity);
			}
		})
		.setNegativeButton("No", null)
		.show();
		return true;
	}
}
