/*
 * Shows the hero's fly power as a coloured rectangle inside a rocket-bar sprite and keeps
 * GameState.flyPower in step with it. Each unit of power is one unit of horizontal scale on the
 * 11-pixel rectangle, so the full value of 10 draws it 110 pixels wide. useFlyPower adds up
 * horizontal distance and spends one unit each time the total passes a threshold read from a
 * string-array resource. refill and reset set the shared value directly and redraw.
 */
package com.galrilin.games.candymonster.objects;

import android.util.Log;

import com.galrilin.games.candymonster.R;
import com.galrilin.games.candymonster.assets.AssetConstants;
import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.GameState;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;

public class FlyPowerBar {

	private Sprite border;
	private Shape bar;
	private float lastDistX = 0;

	public FlyPowerBar() {

		/* border */
		border = new Sprite(0, 0, AssetsManager.getTexture(AssetConstants.ROCKET_BAR));

		/* Bar */
		bar = new Rectangle(33, 12, 11, 11);
		bar.setColor(1f, .8f, .3f);
		border.attachChild(bar);
		// Scaling from the left edge makes the bar grow rightward from x 33 instead of from its
		// middle.
		bar.setScaleCenterX(0);
		bar.setScaleX(0);
		updateFlyPowerBar(GameState.flyPower);
	}

	public void attach(IEntity parent, float x, float y) {

		parent.attachChild(border);

		border.setPosition(x, y);
	}

	private void updateFlyPowerBar(int value) {

		bar.setScaleX(value);
	}

	public void refillFlyPower() {

		// 10 is the full bar in this class.
		GameState.flyPower = 10;
		updateFlyPowerBar(GameState.flyPower);
	}

	public void resetFlyPower() {

		GameState.flyPower = 0;
		updateFlyPowerBar(GameState.flyPower);
	}

	/*
	 * subtract power depending on distance travelled by hero
	 */
	public void useFlyPower(float distX) {

		// Example with a threshold of 100: moves of 60 and 50 total 110, which exceeds 100, so
		// power drops by one and the total returns to 0, discarding the extra 10. At zero power
		// the total keeps growing but nothing is spent.
		lastDistX += distX;
		// The threshold is looked up and parsed on every call, at the index held in
		// Constants.POWERUPS_VALUES[2].
		String []rocketPower=GameState.gameActivity.getResources().getStringArray(R.array.roket_power_values);
		Log.i("currentpower_rocket", rocketPower[Constants.POWERUPS_VALUES[2]]);
		if (lastDistX > Integer.parseInt(rocketPower[Constants.POWERUPS_VALUES[2]])
				&& GameState.flyPower > 0) {
			GameState.flyPower--;
			lastDistX = 0;
			updateFlyPowerBar(GameState.flyPower);
		}

	}

	public float getWidth() {

		// Reports the border sprite's width, not the fill's current width.
		return this.border != null ? this.border.getWidth() : 0;
	}

	public void doReset() {

		resetFlyPower();
	}
}
