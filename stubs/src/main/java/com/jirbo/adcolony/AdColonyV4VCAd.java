/*
 * Stand-in for the AdColony SDK's rewarded video of one zone: showing it plays it to its end at
 * once and rewards every V4VC listener.
 */
package com.jirbo.adcolony;

import java.util.ArrayList;

public class AdColonyV4VCAd {

	/**
	 * The reward of each configured zone of this stand-in; a zone never configured rewards nothing.
	 */
	public static final int ZONE_REWARD = 25;
	public static final String REWARD_NAME = "coins";

	private final String zoneId;

	public AdColonyV4VCAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public int getRewardAmount() {
		return AdColony.zones.contains(zoneId) ? ZONE_REWARD : 0;
	}

	public void show() {
		AdColonyV4VCReward reward = new AdColonyV4VCReward(getRewardAmount() > 0, getRewardAmount(), REWARD_NAME);
		for (AdColonyV4VCListener listener : new ArrayList<AdColonyV4VCListener>(AdColony.v4vcListeners)) {
			listener.onAdColonyV4VCReward(reward);
		}
	}
}
