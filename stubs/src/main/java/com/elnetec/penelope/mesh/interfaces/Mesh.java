// Stand-in for the mesh library's mesh.
package com.elnetec.penelope.mesh.interfaces;

import java.util.Iterator;

import com.elnetec.penelope.field.DataFieldManager;

public interface Mesh {

    /**
     * @return the id given to the vertex, edge or face, counted per kind
     */
    int addMeshElementAndClearConnectivity(MeshElement element);

    int addMeshElementAndUpdateConnectivity(MeshElement element);

    Vertex getVertexById(int id);

    Edge getEdgeById(int id);

    Face getFaceById(int id);

    Iterator<Face> getFaceIterator();

    Iterator<Face> getFaceIteratorStored();

    DataFieldManager getDataFieldManager();

    void finalizeMesh();

    void clearIdentifiers();
}
