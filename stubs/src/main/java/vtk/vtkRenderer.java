// Stand-in for VTK's renderer: it holds its background colour and renders nothing.
package vtk;

public class vtkRenderer {

    private double[] background;

    /**
     * Only stored here; VTK's renderer fills the view with this colour.
     */
    public void SetBackground(final double red, final double green, final double blue) {
        background = new double[] {red, green, blue};
    }
}
