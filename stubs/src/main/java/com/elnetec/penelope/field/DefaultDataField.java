// Stand-in for the mesh library's data field.
package com.elnetec.penelope.field;

import com.elnetec.penelope.field.interfaces.DataArray;
import com.elnetec.penelope.field.interfaces.DataField;
import com.elnetec.penelope.mesh.interfaces.MeshMask;

public class DefaultDataField<T, E> implements DataField<T, E> {

    private final String name;

    private final MeshMask<E> meshMask;

    private final DataArray<T> dataArray;

    public DefaultDataField(final int id, final String aName, final String description, final MeshMask<E> aMeshMask,
            final DataArray<T> aDataArray) {
        name = aName;
        meshMask = aMeshMask;
        dataArray = aDataArray;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public MeshMask<E> getMeshMask() {
        return meshMask;
    }

    @Override
    public DataArray<T> getDataArray() {
        return dataArray;
    }
}
