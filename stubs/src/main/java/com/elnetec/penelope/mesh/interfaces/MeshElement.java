// Stand-in for the mesh library's element: a vertex, an edge or a face, with its id in its mesh.
package com.elnetec.penelope.mesh.interfaces;

public interface MeshElement {

    int getId();

    void setId(int id);

    Vertex[] getVertices();
}
