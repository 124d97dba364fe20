// Stand-in for the host simulator's metier entity; no registry serves the host.
package fr.ifremer.isisfish.entities;

public class Metier {

	private final String name;

	public Metier(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
