/*
 * Fetches reward information from a JSON-RPC service and, for store 0, can gate requests behind a
 * license check. getInstance creates one shared instance. getRewardInfo starts a
 * GetRewardInfoTask, which sends Incentives.getRewardInfo with appId and deviceId in the
 * background. Back on the UI thread, the task sets GameState.isRewardAvailable on success or
 * reports the error to the IncentivesNotifier. BaseTask holds the notifier and the license path:
 * exec either asks m_checker first and runs the task from allow, or runs it at once.
 */
package com.galrilin.games.candymonster.utilities;

import android.content.Context;
import android.os.AsyncTask;

import com.galrilin.games.candymonster.others.GameState;
import com.jalsaren.android.lvl.AESObfuscator;
import com.jalsaren.android.lvl.LicenseChecker;
import com.jalsaren.android.lvl.LicenseCheckerCallback;
import com.jalsaren.android.lvl.ServerManagedPolicy;
import com.jalsaren.rewardapi.Basedigitalmd;
import com.jalsaren.rewardapi.GetRewardInfoResult;
import com.jalsaren.rewardapi.IncentivesNotifier;
import com.jalsaren.rewardapi.Util;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Error;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2Session;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2SessionException;

import java.util.Arrays;

public class IncentivesUtil extends Basedigitalmd {
	private static IncentivesUtil sIncentives = null;
	private LicenseChecker m_checker = null;

	public static String LICENSE_DATA = "ldata";
	public static String LICENSE_SIGNATURE = "lsignature";

	/**
	 * Salt used for the license policy when the caller passes null.
	 */
	private final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * m_checker is built only for store 0 and stays null otherwise; BaseTask.exec uses it only
	 * when getStore() is 0.
	 */
	private IncentivesUtil(Context context, String publicKey, byte[] salt,
			int store) throws Exception {
		super(context);
		this.store = store;

		// Store 0 uses license checking
		if (store == 0) {
			m_checker = new LicenseChecker(context, new ServerManagedPolicy(
					context, new AESObfuscator(salt != null ? salt : SALT,
							context.getPackageName(), deviceId)),
					publicKey);
		}
	}

	/**
	 * Only the first call's arguments take effect; later calls return that instance and ignore
	 * their own arguments. The no-argument form returns null until this has run.
	 */
	public static IncentivesUtil getInstance(Context context, String publicKey,
			byte[] salt, int store) throws Exception {
		if (sIncentives == null) {
			sIncentives = new IncentivesUtil(context, publicKey, salt, store);
		}
		return sIncentives;
	}

	public static IncentivesUtil getInstance() {
		return sIncentives;
	}

	public void getRewardInfo(IncentivesNotifier notify) {
		new GetRewardInfoTask(notify).exec();
	}

	private class GetRewardInfoTask extends BaseTask<Void, Void> {
		public GetRewardInfoTask(IncentivesNotifier notify) {
			super(notify);
		}

		/**
		 * Runs off the UI thread. On any exception the notifier is called from this thread and
		 * null is returned, which onPostExecute ignores.
		 */
		@Override
		protected JSONRPC2Response doInBackground(Void... prms) {
			LogUtility.debug("Incentives", "GetRewardInfo.doInBackground()");
			JSONRPC2Response response = null;

			JSONRPC2Session jsonRpcSession = Util.getJSONRPCSession();

			int requestID = 0;

			Object[] params = new Object[] { appId, deviceId };

			JSONRPC2Request request = new JSONRPC2Request("Incentives.getRewardInfo",
					Arrays.asList(params), requestID);

			try {
				response = Util.makeJSONCall(jsonRpcSession, request);
				LogUtility.debug("Incentives",
						"GetRewardInfo.doInBackground():response" + response);
			} catch (JSONRPC2SessionException e) {
				notify.errorCallback(e.getCauseType(), e.getMessage());
			} catch (Exception e) {
				notify.errorCallback(-1, "Application Error");
			}

			return response;
		}

		/**
		 * Overrides BaseTask.exec, so this task starts straight away without the license check.
		 */
		@Override
		public void exec(Void... p) {
			execute();
		}

		@Override
		protected void onPostExecute(JSONRPC2Response response) {
			// Nothing here resets GameState.isRewardAvailable to false; a failed response only
			// forwards the JSON-RPC error's code and message.
			if (response != null) {
				if (response.indicatesSuccess()) {
					new GetRewardInfoResult(response);
					GameState.isRewardAvailable = true;
					LogUtility.debug("GetRewardInfoTask.onPostExecute",
							"Status: " + GameState.isRewardAvailable);
				} else {
					JSONRPC2Error error = response.getError();
					notify.errorCallback(error.getCode(), error.getMessage());
				}
			}
		}

		@Override
		public void allow(int reason) {

		}

	}

	private abstract class BaseTask<T1, T2> extends
			AsyncTask<T1, T2, JSONRPC2Response> implements
			LicenseCheckerCallback {
		private T1[] m_Param;
		protected final IncentivesNotifier notify;
		protected String m_licenseData;
		protected String m_licenseSignature;

		public BaseTask(IncentivesNotifier n) {
			notify = n;
		}

		/**
		 * An AsyncTask can run only once, so each request needs a new task. For store 0 the
		 * parameters wait in m_Param until allow runs the task with them.
		 */
		public void exec(T1... p) {
			if (getStore() == 0) {
				m_Param = p;
				m_checker.checkAccess(this);
			} else {
				execute(p);
			}
		}

		@Override
		public void dontAllow(int reason) {
			notify.errorCallback(reason, "Authentication error");
		}

		@Override
		public void applicationError(int errorCode) {
			notify.errorCallback(errorCode, "Application Error");
		}

		@Override
		public void allow(int reason, String data, String signature) {
			m_licenseData = data;
			m_licenseSignature = signature;
			execute(m_Param);
		}
	}
}
