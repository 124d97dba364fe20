// Stand-in for the host simulator's simulation parameters; no registry serves the host.
package fr.ifremer.isisfish.simulator;

import java.util.HashMap;
import java.util.Map;

public class SimulationParameter {

	/** The simulation's tags: name to value. */
	private final Map<String, String> tagValue = new HashMap<String, String>();

	public Map<String, String> getTagValue() {
		return tagValue;
	}
}
