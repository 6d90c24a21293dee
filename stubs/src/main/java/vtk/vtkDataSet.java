// Stand-in for VTK's data set: it holds its points, its cells and, when it comes from a field, one
// value per cell. Nothing is rendered.
package vtk;

import java.util.ArrayList;
import java.util.List;

public class vtkDataSet {

    private final List<double[]> points;

    private final List<int[]> cells;

    private double[] values;

    public vtkDataSet() {
        this(new ArrayList<>(), new ArrayList<>());
    }

    protected vtkDataSet(final List<double[]> somePoints, final List<int[]> someCells) {
        points = somePoints;
        cells = someCells;
    }

    public List<double[]> getPoints() {
        return points;
    }

    public List<int[]> getCells() {
        return cells;
    }

    public double[] getValues() {
        return values;
    }

    public void setValues(final double[] someValues) {
        values = someValues;
    }
}
