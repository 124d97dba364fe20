// Replacement for the matrix library's factory, which no registry serves.
package org.nuiton.math.matrix;

import java.util.List;

public class MatrixFactory {

	private static final MatrixFactory INSTANCE = new MatrixFactory();

	public static MatrixFactory getInstance() {
		return INSTANCE;
	}

	/** A 2-D matrix of zeros whose dimension i is labelled by semantics[i] and named dimNames[i]. */
	public MatrixND create(String name, List[] semantics, String[] dimNames) {
		return new MatrixND(name, semantics, dimNames);
	}
}
