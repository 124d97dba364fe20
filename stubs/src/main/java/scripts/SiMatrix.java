// Stand-in for the host simulator's SiMatrix script; no registry serves the host.
package scripts;

import fr.ifremer.isisfish.entities.Metier;
import fr.ifremer.isisfish.entities.Strategy;
import fr.ifremer.isisfish.simulator.SimulationContext;
import fr.ifremer.isisfish.types.TimeStep;

import java.util.List;

/** Lists the simulation's metiers and strategies. */
public class SiMatrix {

	private final SimulationContext context;

	private SiMatrix(SimulationContext context) {
		this.context = context;
	}

	public static SiMatrix getSiMatrix(SimulationContext context) {
		return new SiMatrix(context);
	}

	public List<Metier> getMetiers(TimeStep step) {
		return context.getDB().getMetiers();
	}

	public List<Strategy> getStrategies(TimeStep step) {
		return context.getDB().getStrategies();
	}
}
