// Stand-in for the mesh library's iterator over the vertices of some elements, each vertex once.
package com.elnetec.penelope.mesh.iterator;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import com.elnetec.penelope.mesh.interfaces.MeshElement;
import com.elnetec.penelope.mesh.interfaces.Vertex;

public class SingleVertexIterator implements Iterator<Vertex> {

    private final Iterator<Vertex> vertices;

    public SingleVertexIterator(final Iterator<? extends MeshElement> elementIterator) {
        final Set<Vertex> ordered = new LinkedHashSet<>();
        while (elementIterator.hasNext()) {
            for (final Vertex vertex : elementIterator.next().getVertices()) {
                ordered.add(vertex);
            }
        }
        vertices = ordered.iterator();
    }

    @Override
    public boolean hasNext() {
        return vertices.hasNext();
    }

    @Override
    public Vertex next() {
        return vertices.next();
    }
}
