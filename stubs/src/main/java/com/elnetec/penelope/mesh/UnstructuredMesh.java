// Stand-in for the mesh library's unstructured mesh: its vertices, edges and faces in the order
// they were added, each numbered from 0 within its kind. It keeps no connectivity.
package com.elnetec.penelope.mesh;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.elnetec.penelope.field.DataFieldManager;
import com.elnetec.penelope.mesh.interfaces.Edge;
import com.elnetec.penelope.mesh.interfaces.Face;
import com.elnetec.penelope.mesh.interfaces.Mesh;
import com.elnetec.penelope.mesh.interfaces.MeshElement;
import com.elnetec.penelope.mesh.interfaces.Vertex;

public class UnstructuredMesh implements Mesh {

    private final List<Vertex> vertices = new ArrayList<>();

    private final List<Edge> edges = new ArrayList<>();

    private final List<Face> faces = new ArrayList<>();

    private final DataFieldManager dataFieldManager = new DataFieldManager();

    @Override
    public int addMeshElementAndClearConnectivity(final MeshElement element) {
        if (element instanceof Vertex) {
            return add(vertices, (Vertex) element);
        }
        if (element instanceof Face) {
            return add(faces, (Face) element);
        }
        return add(edges, (Edge) element);
    }

    @Override
    public int addMeshElementAndUpdateConnectivity(final MeshElement element) {
        return addMeshElementAndClearConnectivity(element);
    }

    private static <E extends MeshElement> int add(final List<E> elements, final E element) {
        element.setId(elements.size());
        elements.add(element);
        return element.getId();
    }

    @Override
    public Vertex getVertexById(final int id) {
        return vertices.get(id);
    }

    @Override
    public Edge getEdgeById(final int id) {
        return edges.get(id);
    }

    @Override
    public Face getFaceById(final int id) {
        return faces.get(id);
    }

    @Override
    public Iterator<Face> getFaceIterator() {
        return new ArrayList<>(faces).iterator();
    }

    @Override
    public Iterator<Face> getFaceIteratorStored() {
        return getFaceIterator();
    }

    @Override
    public DataFieldManager getDataFieldManager() {
        return dataFieldManager;
    }

    /**
     * Nothing is left to build: the elements are stored as they are added.
     */
    @Override
    public void finalizeMesh() {
    }

    /**
     * Sets every element's id to -1; the elements stay stored and iterable.
     */
    @Override
    public void clearIdentifiers() {
        for (final List<? extends MeshElement> elements : List.of(vertices, edges, faces)) {
            for (final MeshElement element : elements) {
                element.setId(-1);
            }
        }
    }
}
