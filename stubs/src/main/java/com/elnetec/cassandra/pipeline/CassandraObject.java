// Stand-in for the 3D viewer's pipeline object: a named VTK object. Its text says what it holds.
package com.elnetec.cassandra.pipeline;

import java.util.Arrays;

import vtk.vtkDataSet;

public class CassandraObject {

    private final String name;

    private final Object vtkObject;

    private volatile boolean visible;

    public CassandraObject(final String aName, final Object aVtkObject) {
        name = aName;
        vtkObject = aVtkObject;
    }

    public String getName() {
        return name;
    }

    public Object getVtkObject() {
        return vtkObject;
    }

    public void setVisible(final boolean isVisible) {
        visible = isVisible;
    }

    /**
     * @return the name and, for a data set, its size, or for a data set from a field, its value
     *         count, minimum and maximum
     */
    @Override
    public String toString() {
        if (!(vtkObject instanceof vtkDataSet)) {
            return name;
        }
        final vtkDataSet dataSet = (vtkDataSet) vtkObject;
        final double[] values = dataSet.getValues();
        if (values == null) {
            return name + ": " + dataSet.getPoints().size() + " points, " + dataSet.getCells().size() + " cells";
        }
        return name + ": " + values.length + " values, min " + Arrays.stream(values).min().orElse(0) + ", max "
                + Arrays.stream(values).max().orElse(0);
    }
}
