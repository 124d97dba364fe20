// Stand-in for the host simulator's database; no registry serves the host.
package fr.ifremer.isisfish.simulator;

import fr.ifremer.isisfish.entities.EffortDescription;
import fr.ifremer.isisfish.entities.Metier;
import fr.ifremer.isisfish.entities.SetOfVessels;
import fr.ifremer.isisfish.entities.Strategy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Holds the simulation's strategies and metiers; a metier named by several strategies is one Metier. */
public class Database {

	private final List<Strategy> strategies = new ArrayList<Strategy>();
	private final Map<String, Metier> metiers = new LinkedHashMap<String, Metier>();

	public Strategy addStrategy(String name, List<String> metierNames) {
		List<EffortDescription> possibleMetiers = new ArrayList<EffortDescription>();
		for (String metierName : metierNames) {
			possibleMetiers.add(new EffortDescription(metiers.computeIfAbsent(metierName, Metier::new)));
		}
		Strategy strategy = new Strategy("Strategy#" + strategies.size(), name, new SetOfVessels(possibleMetiers));
		strategies.add(strategy);
		return strategy;
	}

	public Object findByTopiaId(String topiaId) {
		for (Strategy strategy : strategies) {
			if (strategy.getTopiaId().equals(topiaId)) {
				return strategy;
			}
		}
		return null;
	}

	public List<Strategy> getStrategies() {
		return strategies;
	}

	public List<Metier> getMetiers() {
		return new ArrayList<Metier>(metiers.values());
	}
}
