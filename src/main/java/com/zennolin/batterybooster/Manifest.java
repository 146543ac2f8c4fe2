/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package com.zennolin.batterybooster;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.zennolin.batterybooster.permission.C2D_MESSAGE";
	}
}
