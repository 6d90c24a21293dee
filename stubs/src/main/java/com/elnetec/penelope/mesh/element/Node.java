// Stand-in for the mesh library's vertex at a point.
package com.elnetec.penelope.mesh.element;

import com.elnetec.penelope.mesh.interfaces.Mesh;
import com.elnetec.penelope.mesh.interfaces.Point;
import com.elnetec.penelope.mesh.interfaces.Vertex;

public class Node extends AbstractMeshElement implements Vertex {

    private final Point point;

    public Node(final Mesh mesh, final Point aPoint) {
        point = aPoint;
    }

    @Override
    public Point getPoint() {
        return point;
    }

    @Override
    public Vertex[] getVertices() {
        return new Vertex[] {this};
    }

    @Override
    public int compareTo(final Vertex other) {
        return Integer.compare(getId(), other.getId());
    }
}
