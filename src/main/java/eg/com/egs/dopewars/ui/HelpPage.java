/*
 * Activity that only shows the help screen layout.
 */
package eg.com.egs.dopewars.ui;

import android.app.Activity;
import android.os.Bundle;

public class HelpPage extends Activity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.helpscreen);
	}

}
