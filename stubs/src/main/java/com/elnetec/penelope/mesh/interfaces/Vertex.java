// Stand-in for the mesh library's vertex, ordered by id.
package com.elnetec.penelope.mesh.interfaces;

public interface Vertex extends MeshElement, Comparable<Vertex> {

    Point getPoint();
}
