// Stand-in for the mesh library's point in Cartesian coordinates.
package com.elnetec.penelope.mesh;

import com.elnetec.penelope.mesh.interfaces.Point;

public class CartesianPoint implements Point {

    private final double[] coord;

    public CartesianPoint(final double[] aCoord) {
        coord = aCoord.clone();
    }

    @Override
    public double[] getCoord() {
        return coord;
    }
}
