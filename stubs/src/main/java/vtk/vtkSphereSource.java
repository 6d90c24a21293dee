// Stand-in for VTK's sphere source: it holds its settings; its output holds no geometry.
package vtk;

public class vtkSphereSource {

    private final vtkDataSet output = new vtkDataSet();

    private double radius;

    private int thetaResolution;

    private int phiResolution;

    public void SetRadius(final double aRadius) {
        radius = aRadius;
    }

    public void SetThetaResolution(final int resolution) {
        thetaResolution = resolution;
    }

    public void SetPhiResolution(final int resolution) {
        phiResolution = resolution;
    }

    /**
     * Stays empty here; in VTK it holds the sphere's polygons once the source is updated.
     */
    public vtkDataSet GetOutput() {
        return output;
    }
}
