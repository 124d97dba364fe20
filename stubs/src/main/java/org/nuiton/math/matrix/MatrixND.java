// Replacement for the matrix library's matrix, which no registry serves.
package org.nuiton.math.matrix;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.List;

/** A 2-D matrix of numbers whose cells are found by their labels. */
public class MatrixND {

	private final String name;
	private final List[] semantics;
	private final String[] dimNames;
	private final double[][] values;

	MatrixND(String name, List[] semantics, String[] dimNames) {
		this.name = name;
		this.semantics = semantics;
		this.dimNames = dimNames;
		// Only the first two semantics size the cells, so this stub holds two dimensions;
		// nuiton-matrix's MatrixND holds any number.
		this.values = new double[semantics[0].size()][semantics[1].size()];
	}

	/** Reads lines of ';'-separated numbers: line r, column c go to (origin[0] + r, origin[1] + c). */
	public void importCSV(Reader reader, int[] origin) {
		List<String> lines = new BufferedReader(reader).lines().toList();
		for (int r = 0; r < lines.size(); r++) {
			String[] cells = lines.get(r).split(";");
			for (int c = 0; c < cells.length; c++) {
				values[origin[0] + r][origin[1] + c] = Double.parseDouble(cells[c].trim());
			}
		}
	}

	/** The number at these labels, one label per dimension. */
	public double getValue(Object... labels) {
		return values[indexOf(0, labels[0])][indexOf(1, labels[1])];
	}

	private int indexOf(int dim, Object label) {
		int index = semantics[dim].indexOf(label);
		if (index < 0) {
			throw new IllegalArgumentException(label + " is not a label of " + dimNames[dim] + " in " + name);
		}
		return index;
	}
}
