// Stand-in for the mesh library's triangular face.
package com.elnetec.penelope.mesh.element;

import com.elnetec.nisaba.util.VectorUtilDouble;
import com.elnetec.penelope.mesh.interfaces.Face;
import com.elnetec.penelope.mesh.interfaces.Mesh;
import com.elnetec.penelope.mesh.interfaces.Vertex;

public class Triangle extends AbstractMeshElement implements Face {

    public Triangle(final Mesh mesh, final Vertex vertex1, final Vertex vertex2, final Vertex vertex3) {
        super(vertex1, vertex2, vertex3);
    }

    /**
     * @return the normal (v2 - v1) x (v3 - v1), whose length is twice the area
     */
    public double[] getAreaNormal() {
        final Vertex[] vertices = getVertices();
        final double[] origin = vertices[0].getPoint().getCoord();
        return VectorUtilDouble.crossProduct3(VectorUtilDouble.minusWithNew(vertices[1].getPoint().getCoord(), origin),
                VectorUtilDouble.minusWithNew(vertices[2].getPoint().getCoord(), origin));
    }

    @Override
    public double getSurface() {
        return VectorUtilDouble.norm3(getAreaNormal()) / 2;
    }
}
