// Stand-in for the mesh library's field of floats over faces.
package com.elnetec.penelope.field;

import com.elnetec.penelope.field.interfaces.DataArray;
import com.elnetec.penelope.mesh.interfaces.Face;
import com.elnetec.penelope.mesh.interfaces.MeshMask;

public class FaceDataField extends DefaultDataField<Float, Face> {

    public FaceDataField(final int id, final String name, final String description, final MeshMask<Face> meshMask,
            final DataArray<Float> dataArray) {
        super(id, name, description, meshMask, dataArray);
    }
}
