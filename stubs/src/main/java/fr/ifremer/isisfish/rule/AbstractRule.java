// Stand-in for the host simulator's rule base class; no registry serves the host.
package fr.ifremer.isisfish.rule;

import fr.ifremer.isisfish.entities.Metier;
import fr.ifremer.isisfish.simulator.SimulationContext;
import fr.ifremer.isisfish.types.TimeStep;

/** What the host calls on a rule: its description, init at simulation start, then each step. */
public abstract class AbstractRule {

	public abstract String getDescription() throws Exception;

	public abstract void init(SimulationContext context) throws Exception;

	public abstract boolean condition(SimulationContext context, TimeStep step, Metier metier) throws Exception;

	public abstract void preAction(SimulationContext context, TimeStep step, Metier metier) throws Exception;

	public abstract void postAction(SimulationContext context, TimeStep step, Metier metier) throws Exception;
}
