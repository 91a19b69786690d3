// Stand-in for the billing SDK's "more games" page, which can't be had here: a plain dialog.
package cn.cmgame.billing.b;

import android.app.Activity;
import android.app.AlertDialog;

public class f {

	public static void a(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("More games")
				.setMessage("The more-games page of the billing service.")
				.setPositiveButton("OK", null).show();
	}
}
