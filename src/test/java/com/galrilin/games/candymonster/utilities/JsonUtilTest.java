package com.galrilin.games.candymonster.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.galrilin.games.candymonster.GameRunner;
import com.galrilin.games.candymonster.R;
import com.galrilin.games.candymonster.others.LevelData;
import com.galrilin.games.candymonster.others.Maps;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J12: readJSON's URL prompt. Nothing in the game calls readJSON, so the test does. Only loopback
 * URLs are typed; the address the prompt proposes is never fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest extends GameRunner {

	@Test
	public void promptFetchesTypedUrlOrFallsBackToBundledData() throws Exception {
		play(300);
		int bundledLevels = LevelData.LEVEL_DATA.length;
		int bundledDuration = LevelData.LEVEL_DATA[0].duration;

		// the bundled data with one level less, the first one longer, and map 0 row 0 col 0 = 7
		JSONObject json = new JSONObject(new Scanner(activity.getResources().openRawResource(R.raw.jsondata)).useDelimiter("\\A").next());
		json.getJSONArray("LevelData").remove(bundledLevels - 1);
		json.getJSONArray("LevelData").getJSONObject(0).put("duration", 4321);
		json.getJSONArray("PlatformMaps").getJSONArray(0).getJSONArray(0).getJSONArray(0).put(0, 7);
		final byte[] body = json.toString().getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/jsondata.txt");
		} finally {
			server.stop(0);
		}
		assertEquals(bundledLevels - 1, LevelData.LEVEL_DATA.length);
		assertEquals(4321, LevelData.LEVEL_DATA[0].duration);
		assertEquals(7, Maps.platformMap[0][0][0][0]);

		// a closed loopback port: the bundled data is read again
		ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int closedPort = socket.getLocalPort();
		socket.close();
		fetch("http://127.0.0.1:" + closedPort + "/jsondata.txt");
		assertEquals(bundledLevels, LevelData.LEVEL_DATA.length);
		assertEquals(bundledDuration, LevelData.LEVEL_DATA[0].duration);

		// a second call while the prompt is open shows nothing more; Cancel lets it open again
		JsonUtil.readJSON();
		frames(2);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		JsonUtil.readJSON();
		frames(2);
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		frames(2);
		assertFalse(prompt.isShowing());
		JsonUtil.readJSON();
		frames(2);
		assertNotSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Opens the prompt, types the url, presses OK and runs frames until the fetch is over. */
	private void fetch(String url) throws Exception {
		JsonUtil.readJSON();
		frames(2);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		EditText urlText = (EditText) shadowOf(prompt).getView();
		urlText.setText(url);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 300 && (JsonUtil.isJsonTaskRunning || i < 2); i++)
			frames(1);
		assertFalse("fetch done", JsonUtil.isJsonTaskRunning);
	}
}
