/* Stand-in for the AdsMogo ad mediation SDK (not in the project): one network's turn in the bar. */
package com.adsmogo.model.obj;

public class Ration {
	public final String key;
	public final int type;

	public Ration(String key, int type) {
		this.key = key;
		this.type = type;
	}
}
