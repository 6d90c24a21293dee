// Stand-in for the mesh library's element base: its id and its vertices.
package com.elnetec.penelope.mesh.element;

import com.elnetec.penelope.mesh.interfaces.MeshElement;
import com.elnetec.penelope.mesh.interfaces.Vertex;

public abstract class AbstractMeshElement implements MeshElement {

    private int id = -1;

    private final Vertex[] vertices;

    protected AbstractMeshElement(final Vertex... someVertices) {
        vertices = someVertices;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(final int anId) {
        id = anId;
    }

    @Override
    public Vertex[] getVertices() {
        return vertices.clone();
    }
}
