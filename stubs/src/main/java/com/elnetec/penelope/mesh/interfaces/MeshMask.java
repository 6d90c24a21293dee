// Stand-in for the mesh library's mask: a named set of elements of one mesh.
package com.elnetec.penelope.mesh.interfaces;

import java.util.Iterator;

public interface MeshMask<E> {

    Mesh getMesh();

    int getId();

    String getName();

    int[] getMeshElementIds();

    Iterator<E> getMeshElementIterator();

    void addMeshElementId(int id);
}
