// Stand-in for the host simulator's simulation storage; no registry serves the host.
package fr.ifremer.isisfish.simulator;

public class SimulationStorage {

	private final SimulationParameter parameter = new SimulationParameter();

	public SimulationParameter getParameter() {
		return parameter;
	}
}
