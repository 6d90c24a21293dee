// Stand-in for VTK's unstructured grid: points and cells of one type.
package vtk;

import java.util.List;

public class vtkUnstructuredGrid extends vtkDataSet {

    /**
     * One type for every cell here; VTK keeps a type per cell.
     */
    private final String cellType;

    public vtkUnstructuredGrid(final List<double[]> points, final List<int[]> cells, final String aCellType) {
        super(points, cells);
        cellType = aCellType;
    }
}
