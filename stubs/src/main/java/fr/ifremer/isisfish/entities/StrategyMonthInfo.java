// Stand-in for the host simulator's strategy month info entity; no registry serves the host.
package fr.ifremer.isisfish.entities;

import java.util.HashMap;
import java.util.Map;

/** A strategy's settings for one month. */
public class StrategyMonthInfo {

	private int minInactivityDays;
	private final Map<Metier, Double> proportionMetier = new HashMap<Metier, Double>();

	public int getMinInactivityDays() {
		return minInactivityDays;
	}

	public void setMinInactivityDays(int minInactivityDays) {
		this.minInactivityDays = minInactivityDays;
	}

	public double getProportionMetier(Metier metier) {
		return proportionMetier.getOrDefault(metier, 0.0);
	}

	public void setProportionMetier(Metier metier, double proportion) {
		proportionMetier.put(metier, proportion);
	}
}
