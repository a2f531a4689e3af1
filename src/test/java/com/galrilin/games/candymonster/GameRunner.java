package com.galrilin.games.candymonster;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galrilin.games.candymonster.assets.AssetsManager;
import com.jalsaren.rewardapi.RewardServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: launches the game as README's start does and plays it as a person would, by
 * touches on the render view, Back and the activity lifecycle, running engine frames in real time.
 */
public abstract class GameRunner {

	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	@Before
	public void launch() throws Exception {
		RewardServer.start();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		for (int i = 0; i < 100 && !AssetsManager.areAssetsLoaded(); i++)
			frames(1);
	}

	@After
	public void close() {
		if (!activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	/** Runs n frames of about 16 ms of real time each. */
	protected void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			Thread.sleep(16);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** Runs frames for the given real time. */
	protected void play(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end)
			frames(1);
	}

	protected View renderView() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		return layout.getChildAt(0);
	}

	/** Touches the render view at a point of the 800x480 camera, then runs a frame. */
	protected void touch(int action, float x, float y) throws InterruptedException {
		View view = renderView();
		float sx = view.getWidth() > 0 ? view.getWidth() / 800f : 1f;
		float sy = view.getHeight() > 0 ? view.getHeight() / 480f : 1f;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * sx, y * sy, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		frames(1);
	}

	protected void tap(float x, float y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	protected void drag(float x1, float y1, float x2, float y2) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	protected void back() throws InterruptedException {
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(2);
	}
}
