// Stand-in for the mesh library's mask over faces.
package com.elnetec.penelope.mesh.mask;

import com.elnetec.penelope.mesh.MeshType;
import com.elnetec.penelope.mesh.interfaces.Face;
import com.elnetec.penelope.mesh.interfaces.Mesh;

public class FaceMeshMask extends DefaultMeshMask<Face> {

    public FaceMeshMask(final int id, final String name, final String description, final Mesh mesh) {
        super(id, name, description, mesh, MeshType.FACE);
    }
}
