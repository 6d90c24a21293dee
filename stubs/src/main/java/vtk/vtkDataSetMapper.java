// Stand-in for VTK's data set mapper: it holds its input.
package vtk;

public class vtkDataSetMapper {

    private vtkDataSet input;

    /**
     * Only stored here; VTK's mapper turns its input into what gets drawn.
     */
    public void SetInput(final vtkDataSet anInput) {
        input = anInput;
    }
}
