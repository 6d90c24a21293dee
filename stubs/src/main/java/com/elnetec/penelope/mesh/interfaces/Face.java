// Stand-in for the mesh library's face.
package com.elnetec.penelope.mesh.interfaces;

public interface Face extends MeshElement {

    /**
     * @return the area of the face
     */
    double getSurface();
}
