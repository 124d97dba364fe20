// Stand-in for the host simulator's effort description entity; no registry serves the host.
package fr.ifremer.isisfish.entities;

/** Describes the effort of a set of vessels on one metier. */
public class EffortDescription {

	private final Metier possibleMetiers;

	public EffortDescription(Metier possibleMetiers) {
		this.possibleMetiers = possibleMetiers;
	}

	public Metier getPossibleMetiers() {
		return possibleMetiers;
	}
}
