// Stand-in for the mesh library's VTK grid builder: the points of the vertices and a cell per element.
package com.elnetec.penelope.plugin.vtk;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.elnetec.penelope.mesh.MeshType;
import com.elnetec.penelope.mesh.interfaces.MeshElement;
import com.elnetec.penelope.mesh.interfaces.Vertex;

import vtk.vtkUnstructuredGrid;

public class VtkGridBuilder {

    private final Iterator<Vertex> vertexIterator;

    private final Iterator<? extends MeshElement> elementIterator;

    private final MeshType meshType;

    public VtkGridBuilder(final Iterator<Vertex> aVertexIterator, final Iterator<? extends MeshElement> anElementIterator,
            final MeshType aMeshType) {
        vertexIterator = aVertexIterator;
        elementIterator = anElementIterator;
        meshType = aMeshType;
    }

    public vtkUnstructuredGrid buildVtkUnstructuredGrid() {
        final Map<Vertex, Integer> pointIndexes = new IdentityHashMap<>();
        final List<double[]> points = new ArrayList<>();
        while (vertexIterator.hasNext()) {
            final Vertex vertex = vertexIterator.next();
            pointIndexes.put(vertex, points.size());
            points.add(vertex.getPoint().getCoord());
        }
        final List<int[]> cells = new ArrayList<>();
        while (elementIterator.hasNext()) {
            final Vertex[] vertices = elementIterator.next().getVertices();
            final int[] cell = new int[vertices.length];
            for (int i = 0; i < vertices.length; i++) {
                cell[i] = pointIndexes.get(vertices[i]);
            }
            cells.add(cell);
        }
        return new vtkUnstructuredGrid(points, cells, meshType.name());
    }
}
