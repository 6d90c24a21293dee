// Stand-in for VTK's actor: it holds its mapper, property, position, scale and orientation.
package vtk;

public class vtkActor {

    private final vtkProperty property = new vtkProperty();

    private vtkDataSetMapper mapper;

    private double[] position;

    private double scale = 1;

    private double[] orientation;

    public vtkProperty GetProperty() {
        return property;
    }

    /**
     * Only stored here; VTK draws an actor through its mapper when rendering, which this stub
     * never does.
     */
    public void SetMapper(final vtkDataSetMapper aMapper) {
        mapper = aMapper;
    }

    public void SetPosition(final double[] aPosition) {
        position = aPosition.clone();
    }

    public void SetScale(final double aScale) {
        scale = aScale;
    }

    public void SetOrientation(final double[] anOrientation) {
        orientation = anOrientation.clone();
    }
}
