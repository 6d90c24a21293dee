// Stand-in for the mesh library's mask over the elements of one kind of a mesh, kept by id.
package com.elnetec.penelope.mesh.mask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.elnetec.penelope.mesh.MeshType;
import com.elnetec.penelope.mesh.interfaces.Mesh;
import com.elnetec.penelope.mesh.interfaces.MeshElement;
import com.elnetec.penelope.mesh.interfaces.MeshMask;

public class DefaultMeshMask<E extends MeshElement> implements MeshMask<E> {

    private final int id;

    private final String name;

    private final Mesh mesh;

    private final MeshType meshType;

    private final List<Integer> elementIds = new ArrayList<>();

    public DefaultMeshMask(final int anId, final String aName, final String aDescription, final Mesh aMesh,
            final MeshType aMeshType) {
        id = anId;
        name = aName;
        mesh = aMesh;
        meshType = aMeshType;
    }

    @Override
    public Mesh getMesh() {
        return mesh;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int[] getMeshElementIds() {
        return elementIds.stream().mapToInt(Integer::intValue).toArray();
    }

    @Override
    public Iterator<E> getMeshElementIterator() {
        final List<E> elements = new ArrayList<>();
        for (final int elementId : elementIds) {
            elements.add(element(elementId));
        }
        return elements.iterator();
    }

    @SuppressWarnings("unchecked")
    private E element(final int elementId) {
        switch (meshType) {
            case FACE:
                return (E) mesh.getFaceById(elementId);
            case EDGE:
                return (E) mesh.getEdgeById(elementId);
            default:
                return (E) mesh.getVertexById(elementId);
        }
    }

    @Override
    public void addMeshElementId(final int elementId) {
        elementIds.add(elementId);
    }
}
