/*
 * Holds an Incentives instance for the app; getIncentives returns it, or throws
 * RuntimeException("Init error") while the field is null.
 */
package com.jalsaren.android;

import android.app.Application;

import com.jalsaren.rewardapi.Incentives;

public class RewardApplication extends Application {

	
	private Incentives m_incentives;

	@Override
	public void onCreate() 
	{
	    super.onCreate();
	}
	
	public Incentives getIncentives() 
	{
		if(m_incentives == null)
		{
	    	throw new RuntimeException("Init error");
		}
		return m_incentives;
	}
}
