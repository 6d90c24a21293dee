// Stand-in for the mesh library's point.
package com.elnetec.penelope.mesh.interfaces;

public interface Point {

    double[] getCoord();
}
