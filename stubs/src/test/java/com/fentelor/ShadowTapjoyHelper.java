/*
 * Stand-in for the game's native code that receives TapjoyHelper's earned points: it records and
 * prints what it gets.
 */
package com.fentelor;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TapjoyHelper.class)
public class ShadowTapjoyHelper {

	public static final List<Integer> earnedPoints = new ArrayList<Integer>();

	@Implementation
	protected static void nativeEarnPoints(int points) {
		System.out.println("native nativeEarnPoints: " + points);
		earnedPoints.add(points);
	}
}
