// Stand-in for VTK's arrow source: it holds its settings; its output holds no geometry.
package vtk;

public class vtkArrowSource {

    private final vtkDataSet output = new vtkDataSet();

    private int shaftResolution;

    private int tipResolution;

    public void SetShaftResolution(final int resolution) {
        shaftResolution = resolution;
    }

    public void SetTipResolution(final int resolution) {
        tipResolution = resolution;
    }

    /**
     * Stays empty here; in VTK it holds the arrow's polygons once the source is updated.
     */
    public vtkDataSet GetOutput() {
        return output;
    }
}
