// Stand-in for the mesh library's data field: one value per element of a mask.
package com.elnetec.penelope.field.interfaces;

import com.elnetec.penelope.mesh.interfaces.MeshMask;

public interface DataField<T, E> {

    String getName();

    MeshMask<E> getMeshMask();

    DataArray<T> getDataArray();
}
