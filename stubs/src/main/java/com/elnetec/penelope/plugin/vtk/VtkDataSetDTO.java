// Stand-in for the mesh library's holder of a VTK data set.
package com.elnetec.penelope.plugin.vtk;

import vtk.vtkDataSet;

public class VtkDataSetDTO {

    private final vtkDataSet vtkDataSet;

    public VtkDataSetDTO(final vtkDataSet aVtkDataSet) {
        vtkDataSet = aVtkDataSet;
    }

    public vtkDataSet getVtkDataSet() {
        return vtkDataSet;
    }
}
