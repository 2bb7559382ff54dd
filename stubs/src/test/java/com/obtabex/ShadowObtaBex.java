/*
 * Stand-in for the game's native code that receives ObtaBex's rewards: it records and prints what
 * it gets.
 */
package com.obtabex;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ObtaBex.class)
public class ShadowObtaBex {

	public static final List<Integer> chargedRewards = new ArrayList<Integer>();

	@Implementation
	protected static void chargeReward(int amount) {
		System.out.println("native chargeReward: " + amount);
		chargedRewards.add(amount);
	}
}
