// Stand-in for the host simulator's strategy entity; no registry serves the host.
package fr.ifremer.isisfish.entities;

import fr.ifremer.isisfish.types.Month;

import java.util.HashMap;
import java.util.Map;

/** A fleet's strategy: its set of vessels and one month info per month. */
public class Strategy {

	private final String topiaId;
	private final String name;
	private final SetOfVessels setOfVessels;
	private final Map<Month, StrategyMonthInfo> strategyMonthInfo = new HashMap<Month, StrategyMonthInfo>();

	public Strategy(String topiaId, String name, SetOfVessels setOfVessels) {
		this.topiaId = topiaId;
		this.name = name;
		this.setOfVessels = setOfVessels;
		for (Month month : Month.MONTH) {
			strategyMonthInfo.put(month, new StrategyMonthInfo());
		}
	}

	public String getTopiaId() {
		return topiaId;
	}

	public String getName() {
		return name;
	}

	public SetOfVessels getSetOfVessels() {
		return setOfVessels;
	}

	public StrategyMonthInfo getStrategyMonthInfo(Month month) {
		return strategyMonthInfo.get(month);
	}
}
