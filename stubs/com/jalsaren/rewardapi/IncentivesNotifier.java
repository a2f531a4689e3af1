// Stand-in for the rewards SDK's callback interface.
package com.jalsaren.rewardapi;

import android.content.Context;

public interface IncentivesNotifier {
	void updateUi(String method, Object... args);

	void errorCallback(int errCode, String message);

	Context getApplicationContext();
}
