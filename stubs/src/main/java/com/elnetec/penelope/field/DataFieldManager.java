// Stand-in for the mesh library's field manager: the face masks of a mesh and the masks of each face.
package com.elnetec.penelope.field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.elnetec.penelope.mesh.interfaces.Face;
import com.elnetec.penelope.mesh.interfaces.MeshMask;

public class DataFieldManager {

    private final List<MeshMask<Face>> faceMeshMasks = new ArrayList<>();

    private final Map<Integer, List<MeshMask<Face>>> faceMeshMasksByFaceId = new HashMap<>();

    public void addFaceMeshMask(final MeshMask<Face> meshMask) {
        faceMeshMasks.add(meshMask);
    }

    public void addMeshMaskToFaceId(final MeshMask<Face> meshMask, final int faceId) {
        faceMeshMasksByFaceId.computeIfAbsent(faceId, id -> new ArrayList<>()).add(meshMask);
    }
}
