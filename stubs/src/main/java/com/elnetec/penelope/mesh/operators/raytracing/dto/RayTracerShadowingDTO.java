// Stand-in for the mesh library's input of the shadowing ray tracer.
package com.elnetec.penelope.mesh.operators.raytracing.dto;

import com.elnetec.penelope.field.interfaces.DataField;
import com.elnetec.penelope.mesh.interfaces.Face;
import com.elnetec.penelope.mesh.interfaces.Mesh;

public class RayTracerShadowingDTO {

    private final Mesh sourceMesh;

    private final DataField<Float, Face> resultField;

    private final int nbRays;

    /**
     * @param aSourceMesh the faces the rays start from, against their normals
     * @param aResultField the target faces, whose values count the rays they stop
     * @param aNbRays the number of rays
     */
    public RayTracerShadowingDTO(final Mesh aSourceMesh, final DataField<Float, Face> aResultField,
            final int aNbRays) {
        sourceMesh = aSourceMesh;
        resultField = aResultField;
        nbRays = aNbRays;
    }

    public Mesh getSourceMesh() {
        return sourceMesh;
    }

    public DataField<Float, Face> getResultField() {
        return resultField;
    }

    public int getNbRays() {
        return nbRays;
    }
}
