// Stand-in for the mesh library's edge.
package com.elnetec.penelope.mesh.interfaces;

public interface Edge extends MeshElement {
}
