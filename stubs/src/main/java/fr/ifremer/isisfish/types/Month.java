// Stand-in for the host simulator's month type; no registry serves the host.
package fr.ifremer.isisfish.types;

public class Month {

	/** The 12 months of a year, in order. */
	public static final Month[] MONTH = new Month[12];

	static {
		for (int i = 0; i < MONTH.length; i++) {
			MONTH[i] = new Month();
		}
	}

	private Month() {
	}
}
