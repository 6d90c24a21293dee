// Stand-in for the mesh library's kinds of elements.
package com.elnetec.penelope.mesh;

public enum MeshType {
    VERTEX, EDGE, FACE
}
