// Stand-in for the host simulator's simulation context; no registry serves the host.
package fr.ifremer.isisfish.simulator;

/** What a rule reaches during a simulation: its stored parameters and its database. */
public class SimulationContext {

	private final SimulationStorage simulationStorage = new SimulationStorage();
	private final Database db = new Database();

	public SimulationStorage getSimulationStorage() {
		return simulationStorage;
	}

	public Database getDB() {
		return db;
	}
}
