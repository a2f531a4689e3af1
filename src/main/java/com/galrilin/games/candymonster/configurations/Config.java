/*
 * Loads the raw gameconfig JSON resource into a singleton the first time instance() is called,
 * then serves typed lookups by key. A missing or mistyped key prints the stack trace and returns
 * 0, 0f or null instead of throwing.
 */
package com.galrilin.games.candymonster.configurations;

import com.galrilin.games.candymonster.R;
import com.galrilin.games.candymonster.utilities.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {

	static private Config _instance = null;
	public static final String SOUND_VOLUME_MENU = "soundVolumeMenu";
	public static final String SOUND_VOLUME_GAME = "soundVolumeGame";
	public static final String PAUSE_SOUND_ON_FRAME = "pauseSoundOnFrame";
	public static final String PAUSE_SOUND_OFF_FRAME = "pauseSoundOffFrame";

	static public Config instance() {
		if (_instance == null) {
			_instance = new Config();
		}
		return _instance;
	}

	private JSONObject _json;

	private Config() {		
		// The resource is read only once, because the private constructor runs only from
		// instance().
		_json = JsonUtil.getLocalJSON(R.raw.gameconfig);
	}

	public float getFloat(String key) {  
		float result = 0f;
		try {
			// getDouble accepts any JSON number and the result is narrowed to float, so an int
			// entry of 3 comes back as 3.0f.
			result = (float) _json.getDouble(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getString(String key) { 
		String result = null;
		try {
			result = _json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public int getInt(String key){
		int result = 0;
		try {
			result = _json.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
