/*
 * Reports whether the device has an active network that is available and connected, through one
 * shared instance. getInstance stores the passed context in a static field, but isNetworkConnected
 * queries the context given to it. If the lookup throws, the method returns the last stored
 * result, which is false before any successful check.
 */
package quavoza.whistle.whistletofindphone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {
	static Context appContext;
	private static ConnectivityChecker instance = new ConnectivityChecker();
	ConnectivityManager connectivityManager;
	boolean connected = false;

	public static ConnectivityChecker getInstance(Context ctx) {
		appContext = ctx;
		return instance;
	}

	public boolean isNetworkConnected(Context context) {
		try {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			this.connected = networkInfo != null
					&& networkInfo.isAvailable()
					&& networkInfo.isConnected();
			return connected;

		} catch (Exception e) {
			System.out.println("CheckConnectivity Exception: "
					+ e.getMessage());
			Log.v("connectivity", e.toString());
		}
		return connected;
	}
}
