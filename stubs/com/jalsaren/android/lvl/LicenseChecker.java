// Stand-in for the licence server's checker: every check is refused (dontAllow), at once.
package com.jalsaren.android.lvl;

import android.content.Context;
import android.util.Log;

public class LicenseChecker {
	// reason passed to dontAllow
	public static final int NOT_LICENSED = 1;

	public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		Log.d("LicenseChecker", "Licence check (stand-in): refused");
		callback.dontAllow(NOT_LICENSED);
	}
}
