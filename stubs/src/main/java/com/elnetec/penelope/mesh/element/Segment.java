// Stand-in for the mesh library's edge between two vertices.
package com.elnetec.penelope.mesh.element;

import com.elnetec.penelope.mesh.interfaces.Edge;
import com.elnetec.penelope.mesh.interfaces.Mesh;
import com.elnetec.penelope.mesh.interfaces.Vertex;

public class Segment extends AbstractMeshElement implements Edge {

    public Segment(final Mesh mesh, final Vertex vertex1, final Vertex vertex2) {
        super(vertex1, vertex2);
    }
}
