// Stand-in for VTK's actor property: it holds the colours and flags it is given.
package vtk;

public class vtkProperty {

    private double[] color;

    private double[] edgeColor;

    private int edgeVisibility;

    public void SetColor(final double red, final double green, final double blue) {
        SetColor(new double[] {red, green, blue});
    }

    public void SetColor(final double[] aColor) {
        color = aColor.clone();
    }

    public void SetEdgeColor(final double red, final double green, final double blue) {
        edgeColor = new double[] {red, green, blue};
    }

    public void SetEdgeVisibility(final int visibility) {
        edgeVisibility = visibility;
    }
}
