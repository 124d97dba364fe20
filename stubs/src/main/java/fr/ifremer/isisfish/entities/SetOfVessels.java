// Stand-in for the host simulator's set of vessels entity; no registry serves the host.
package fr.ifremer.isisfish.entities;

import java.util.Collection;

public class SetOfVessels {

	private final Collection<EffortDescription> possibleMetiers;
	private int numberOfVessels;

	public SetOfVessels(Collection<EffortDescription> possibleMetiers) {
		this.possibleMetiers = possibleMetiers;
	}

	public Collection<EffortDescription> getPossibleMetiers() {
		return possibleMetiers;
	}

	public int getNumberOfVessels() {
		return numberOfVessels;
	}

	public void setNumberOfVessels(int numberOfVessels) {
		this.numberOfVessels = numberOfVessels;
	}
}
