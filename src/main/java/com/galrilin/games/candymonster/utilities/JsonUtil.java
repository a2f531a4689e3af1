/*
 * Loads the game's level data from JSON, trying a URL first and the bundled raw resource
 * R.raw.jsondata second, and parses it into LevelData.LEVEL_DATA and Maps.platformMap. readJSON
 * asks the user for a URL in a dialog, then startReadJsonTask downloads and parses on an AsyncTask
 * while a progress dialog shows each step; readJSONOnline and readJSONLocal do the same work on
 * the calling thread. getOnlineJSON and getLocalJSON return null on failure, so each entry point
 * falls through to the next source or stops without parsing. The isJsonTaskRunning flag keeps
 * readJSON from opening a second prompt while its prompt or download is still active.
 */
package com.galrilin.games.candymonster.utilities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.EditText;

import com.galrilin.games.candymonster.R;
import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.others.LevelData;
import com.galrilin.games.candymonster.others.Maps;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.anddev.andengine.util.Debug;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for reading the Json level data and parsing it
 */

public class JsonUtil {
	private static final String TAG = "JsonUtil";

	/**
	 * Set when readJSON opens its prompt and cleared by the Cancel button or by onPostExecute once
	 * a download has finished; while it is set, readJSON returns at once.
	 */
	static boolean isJsonTaskRunning = false;
	/**
	 * Synchronized on the class so that checking and setting the flag happen as one step when
	 * several threads call this.
	 */
	public static synchronized void readJSON() {
		if (!isJsonTaskRunning) {
			isJsonTaskRunning = true;
			// The dialog is built inside a Runnable posted to the activity's handler, so it runs
			// on that handler's thread rather than the caller's.
			GameState.gameActivity.handler.post(new Runnable() {
				public void run() {
					final EditText urlText = new EditText(GameState.gameActivity);
					urlText.setText("http://192.168.4.79/jsondata.txt");
					AlertDialog.Builder aDialog = new AlertDialog.Builder(GameState.gameActivity);
					aDialog.setView(urlText)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// OK hands the typed text to startReadJsonTask; the flag stays
									// set until that task's onPostExecute clears it.
									startReadJsonTask(urlText.getText().toString());
								}
							})
							.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Cancel releases the guard so that readJSON can prompt again.
									isJsonTaskRunning = false;
								}
							}).setTitle("Enter Url");
					AlertDialog alertDialog = aDialog.create();
					alertDialog.show();
				}
			});
		}
	}

	static synchronized void startReadJsonTask(final String url) {
		GameState.gameActivity.handler.post(new Runnable() {
			public void run() {
				final ProgressDialog progressDialog = new ProgressDialog(GameState.gameActivity);
				progressDialog.setTitle("Fetching Online Json ...");
				// Shown before the task starts and dismissed in onPostExecute, whether or not any
				// JSON was found.
				progressDialog.show();
				AsyncTask<String, String, String> jsonTask = new AsyncTask<String, String, String>() {
					// Runs off the UI thread and takes the url from the enclosing parameter, not
					// from params. It uses the same fallback as readJSONOnline: online first, then
					// the raw resource, then no parse at all.
					protected String doInBackground(String... params) {
						publishProgress("getting online json");
						JSONObject json = getOnlineJSON(url);
						if (json == null)
						{
							publishProgress("Unable to fetch online json, fetching local...");
							json = getLocalJSON(R.raw.jsondata);
						}
						else
							publishProgress("Online json fetched...");
						if (json != null)
						{
							publishProgress("parsing json");
							// parseJSON catches its own exceptions, so a malformed document still
							// lets the task finish and reach onPostExecute.
							parseJSON(json);
						}
						return null;
					}
					
					@Override
					protected void onProgressUpdate(final String... values) {
						GameState.gameActivity.handler.post(new Runnable() {
							
							@Override
							public void run() {
								// Only the first published string is shown; each publishProgress
								// call above passes exactly one.
								progressDialog.setMessage(values[0]);
							}
						});
					}

					@Override
					protected void onPostExecute(String result) {
						GameState.gameActivity.handler.post(new Runnable() {

							@Override
							public void run() {
								progressDialog.dismiss();
								// Clearing the flag here, after the dialog is dismissed, is what
								// lets readJSON prompt again.
								isJsonTaskRunning = false;
							}
						});
					}
				};
				// doInBackground ignores this argument.
				jsonTask.execute("");
			}
		});
	}

	/**
	 * Blocking version of the task path: the download runs on the calling thread, and progress is
	 * reported with long toasts instead of a dialog.
	 */
	public static synchronized void readJSONOnline(String url) {
		JSONObject json = getOnlineJSON(url);
		if (json == null)
		{
			GameState.gameActivity.showToastMessageLong("Unable to fetch online json, fetching local...");
			json = getLocalJSON(R.raw.jsondata);
		}
		else
			GameState.gameActivity.showToastMessageLong("Online json fetched...");
		
		if (json != null)
			parseJSON(json);
	}
	
	/**
	 * Skips the network and parses the bundled resource; if it can't be read, the current level
	 * data stays as it was.
	 */
	public static void readJSONLocal() 
	{
		JSONObject json = getLocalJSON(R.raw.jsondata);
		if (json != null)
			parseJSON(json);
	}
  
	/**
	 * Returns null on any failure, such as a bad URL, a connection or read error, a timeout, or
	 * text that isn't a JSON object. Exceptions are logged here and never thrown to the caller.
	 */
	public static JSONObject getOnlineJSON(String urlStr) {
    DebugUtil.i("--------- Getting Online Json ----------");
		BufferedReader br = null;
		try {
			URL url = new URL(urlStr);
			URLConnection conn = url.openConnection();
			 // Connecting and each read give up after 5000 ms, so an unreachable host delays the
			 // local fallback by about five seconds.
			 conn.setConnectTimeout(5000);
			 conn.setReadTimeout(5000);
			InputStream inputStream = new BufferedInputStream(
					conn.getInputStream());

			br = new BufferedReader(new InputStreamReader(
					inputStream));
			String stringText = "";
			String line = br.readLine();
			while (line != null) {
				// Lines are joined without their line breaks. In valid JSON a line break can only
				// be whitespace between tokens, so a valid document parses the same.
				stringText += line;
				line = br.readLine();
			}

			// Throws JSONException, which is caught below, when the text isn't a single JSON
			// object, for example when it is a top-level array.
			return new JSONObject(stringText);
		} catch (MalformedURLException e) {
			DebugUtil.e(TAG,"getOnlineJson","MalformedURLException:"+e.getMessage());
		} catch (IOException e) {
			DebugUtil.e(TAG,"getOnlineJson","IOException:"+e.getMessage());
		} catch (JSONException e) {
			DebugUtil.e(TAG,"getOnlineJson","JSONException:"+e.getMessage());
		} catch(Exception e){
			DebugUtil.e(TAG,"getOnlineJson","Exception:"+e.getMessage());
		} finally {
			// Closes the reader and the connection's stream, after a failed read too.
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {
			}
		}
		return null;
	}

	/**
	 * Shows a toast and returns null when the resource can't be read or isn't a JSON object. The
	 * toast is posted to the UI thread, so this can run on a worker thread.
	 */
	public static JSONObject getLocalJSON(int resID) {
    DebugUtil.i("--------- Getting Local Json ----------");
		// The finally block below closes this stream on every path.
		InputStream inputStream = GameState.gameActivity.getResources().openRawResource(resID);
		try {
			// The buffer is sized from available(), and the bytes are decoded with the platform
			// default charset.
			byte[] buffer = new byte[inputStream.available()];
			while (inputStream.read(buffer) != -1);
			String data = new String(buffer);

			return new JSONObject(data);
		} catch (IOException e) {
			GameState.gameActivity.showToastMessageLong("ERROR:Cant read local Levels Data");
		} catch (JSONException e) {

			GameState.gameActivity.showToastMessageLong("ERROR:Cant read local Levels Data");
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
		// Reached only after a caught read or parse error.
		return null;
	}

	@Deprecated
	private static boolean parseLegacyJSON(JSONObject gameData) {
		try {
			JSONArray levelDataList = gameData.getJSONArray("LevelData");
			int noOfLevels = levelDataList.length();
			LevelData[] levelInfoList = new LevelData[noOfLevels];

			for (int levelNo = 0; levelNo < noOfLevels; ++levelNo) {
				JSONObject levelData = levelDataList.getJSONObject(levelNo);

				int duration = levelData.getInt("duration");
				float speedIncreaseFactor = (float) levelData.getDouble("difficultyFactor");

				JSONArray platformIndexList = levelData.getJSONArray("indices");
				int bgListSize = platformIndexList.length();

				byte[] platformIndices = new byte[bgListSize];

				for (int listIndex = 0; listIndex < bgListSize; ++listIndex)
					platformIndices[listIndex] = (byte) platformIndexList.getInt(listIndex);

				// This layout has no bonus map, so the bonus indices are null and bonusDuration is
				// 0.
				levelInfoList[levelNo] = new LevelData(speedIncreaseFactor, duration, platformIndices, null, 0);
			}

			// parse platform bg array
			int dims[] = new int[3];
			JSONArray platformArray = gameData.getJSONArray("PlatformArray");
			int noOfPlatformBGs = platformArray.length();
			// Row and column counts come from the first background and are used for all of them;
			// an empty PlatformArray or a shorter row later on throws JSONException.
			int noOfRows = platformArray.getJSONArray(0).length();
			int noOfCols = platformArray.getJSONArray(0).getJSONArray(0).length();

			dims[0] = noOfPlatformBGs;
			dims[1] = noOfRows;
			dims[2] = noOfCols;

			// Array.newInstance with a dims array builds a rectangular array: dims {2, 10, 6}
			// gives 2 grids of 10 rows by 6 columns.
			byte platformBgs[][][] = (byte[][][]) Array.newInstance(byte.class, dims);

			for (int i = 0; i < noOfPlatformBGs; ++i) {
				JSONArray curBG = platformArray.getJSONArray(i);

				for (int r = 0; r < noOfRows; ++r) {
					JSONArray curRow = curBG.getJSONArray(r);
					for (int c = 0; c < noOfCols; ++c) {
						byte platformType = (byte) curRow.getInt(c);
						platformBgs[i][r][c] = platformType;
					}

				}

			}

			// parse sub level platform bg array
			int subDims[] = new int[4];
			JSONArray subLevelPlatformArray = gameData.getJSONArray("SubPlatformArray");
			int subLevelNoOfPlatformBGs = subLevelPlatformArray.length();
			int subLevelNoOfRows = subLevelPlatformArray.getJSONArray(0).length();
			int subLevelNoOfCols = subLevelPlatformArray.getJSONArray(0).getJSONArray(0).length();
			// As with PlatformArray, the size at each depth is read from the first element at that
			// depth.
			int subLevelNoOfSubCols = subLevelPlatformArray.getJSONArray(0).getJSONArray(0).getJSONArray(0).length();

			subDims[0] = subLevelNoOfPlatformBGs;
			subDims[1] = subLevelNoOfRows;
			subDims[2] = subLevelNoOfCols;
			subDims[3] = subLevelNoOfSubCols;

			byte subLevelbg[][][][] = (byte[][][][]) Array.newInstance(byte.class, subDims);

			for (int i = 0; i < subLevelNoOfPlatformBGs; ++i) {
				JSONArray curBG = subLevelPlatformArray.getJSONArray(i);

				for (int r = 0; r < subLevelNoOfRows; ++r) {
					JSONArray curRow = curBG.getJSONArray(r);
					for (int c = 0; c < subLevelNoOfCols; ++c) {
						JSONArray subCurRow = curRow.getJSONArray(c);

						for (int d = 0; d < subLevelNoOfSubCols; ++d) {
							byte platformType = (byte) subCurRow.getInt(d);
							subLevelbg[i][r][c][d] = platformType;
						}

					}

				}

			}

			LevelData.LEVEL_DATA = levelInfoList;

		} catch (JSONException e) {
			Debug.d("J S O N data : ERROR 2");
		}
		return false;
	}

	/**
	 * Expected layout: LevelData is an array of objects with duration, multiplier,
	 * levelMapIndices, bonusDuration and bonusMapIndices, and PlatformMaps nests maps, then
	 * sub-maps, then rows, then columns. Both static fields are assigned only at the end, so any
	 * exception leaves both with their previous data.
	 */
	public static boolean parseJSON(JSONObject gameData) {
		try {
			JSONArray levelDataList = gameData.getJSONArray("LevelData");
			int noOfLevels = levelDataList.length();
			LevelData[] levelInfoList = new LevelData[noOfLevels];

			for (int levelNo = 0; levelNo < noOfLevels; ++levelNo) {
				JSONObject levelData = levelDataList.getJSONObject(levelNo);

				int duration = levelData.getInt("duration");
				float multiplier = (float) levelData.getDouble("multiplier");

				JSONArray jArrLevelMapIndices = levelData.getJSONArray("levelMapIndices");
				int levelMapListSize = jArrLevelMapIndices.length();

				byte[] levelMapIndices = new byte[levelMapListSize];

				for (int listIndex = 0; listIndex < levelMapListSize; ++listIndex)
					levelMapIndices[listIndex] = (byte) jArrLevelMapIndices.getInt(listIndex);

				int bonusDuration = levelData.getInt("bonusDuration");
				JSONArray jArrBonusMapIndices = levelData.getJSONArray("bonusMapIndices");
				int bonusMapListSize = jArrBonusMapIndices.length();

				byte[] bonusMapIndices = new byte[bonusMapListSize];

				for (int index = 0; index < bonusMapListSize; ++index)
					bonusMapIndices[index] = (byte) jArrBonusMapIndices.getInt(index);

				levelInfoList[levelNo] = new LevelData(multiplier, duration, levelMapIndices, bonusMapIndices,
						bonusDuration);
			}

			// parse platform maps
			JSONArray jArrPlatformMaps = gameData.getJSONArray("PlatformMaps");
			int noOfMaps = jArrPlatformMaps.length();
			// Rows and columns are read from the first sub-map of the first map and used for every
			// sub-map, while the sub-map count is read per map. A shorter row or fewer rows throws
			// JSONException, and extra entries are ignored.
			int noOfRows = jArrPlatformMaps.getJSONArray(0).getJSONArray(0).length();
			int noOfCols = jArrPlatformMaps.getJSONArray(0).getJSONArray(0).getJSONArray(0).length();

			// Only the outer dimension is fixed here; each slot gets its own
			// byte[subMaps][rows][cols] below, so maps can differ in their number of sub-maps.
			byte platformMaps[][][][] = new byte[noOfMaps][][][];

			for (int i = 0; i < noOfMaps; ++i) {
				int dims[] = new int[3];
				JSONArray jArrPlatformMap = jArrPlatformMaps.getJSONArray(i);
				
				int noOfSubMaps = jArrPlatformMap.length();

				dims[0] = noOfSubMaps;
				dims[1] = noOfRows;
				dims[2] = noOfCols;

				byte platformMap[][][] = (byte[][][]) Array.newInstance(byte.class, dims);
				for ( int j = 0; j < noOfSubMaps; ++j) {
					JSONArray jArrMap = jArrPlatformMap.getJSONArray(j);

					for (int r = 0; r < noOfRows; ++r) {
						JSONArray row = jArrMap.getJSONArray(r);
						for (int c = 0; c < noOfCols; ++c) {
							byte platformType = (byte) row.getInt(c);
							platformMap[j][r][c] = platformType;
						}

					}
					
				}
				platformMaps[i] = platformMap;
			}

			// Reached only when everything above parsed without an exception.
			LevelData.LEVEL_DATA = levelInfoList;
			Maps.platformMap = platformMaps;

		} catch (JSONException e) {
			DebugUtil.e(TAG, "parseJson", "Exception1:"+e.getMessage());
		} catch(Exception e) {
			DebugUtil.e(TAG, "parseJson", "Exception2:"+e.getMessage());
		}
		return false;
	}
	
}
