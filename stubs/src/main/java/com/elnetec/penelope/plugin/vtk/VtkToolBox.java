// Stand-in for the mesh library's VTK tools.
package com.elnetec.penelope.plugin.vtk;

import com.elnetec.penelope.field.interfaces.DataField;
import com.elnetec.penelope.mesh.MeshType;
import com.elnetec.penelope.mesh.interfaces.MeshElement;
import com.elnetec.penelope.mesh.interfaces.MeshMask;
import com.elnetec.penelope.mesh.iterator.SingleVertexIterator;

import vtk.vtkUnstructuredGrid;

public final class VtkToolBox {

    private VtkToolBox() {
    }

    /**
     * @return a grid of the field's elements holding the field's values, one per cell
     */
    public static VtkDataSetDTO buildVtkDataSetDTO(final DataField<? extends Number, ? extends MeshElement> field,
            final MeshType meshType) {
        final MeshMask<? extends MeshElement> mask = field.getMeshMask();
        final vtkUnstructuredGrid grid = new VtkGridBuilder(new SingleVertexIterator(mask.getMeshElementIterator()),
                mask.getMeshElementIterator(), meshType).buildVtkUnstructuredGrid();
        final double[] values = new double[field.getDataArray().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = field.getDataArray().get(i).doubleValue();
        }
        grid.setValues(values);
        return new VtkDataSetDTO(grid);
    }
}
