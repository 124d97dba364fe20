// Stand-in for the host simulator's time step type; no registry serves the host.
package fr.ifremer.isisfish.types;

/** A monthly step of the simulation, counted from 0; two steps of the same number are equal. */
public class TimeStep {

	private final int step;

	public TimeStep(int step) {
		this.step = step;
	}

	public int getYear() {
		return step / 12;
	}

	public Month getMonth() {
		return Month.MONTH[step % 12];
	}

	public TimeStep add(int steps) {
		return new TimeStep(step + steps);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof TimeStep && ((TimeStep) other).step == step;
	}

	@Override
	public int hashCode() {
		return step;
	}

	@Override
	public String toString() {
		return String.valueOf(step);
	}
}
