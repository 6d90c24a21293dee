// Stand-in for the 3D viewer's pipeline manager: it keeps the objects added to the view and tells
// its observers when they change.
package com.elnetec.cassandra.pipeline;

import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

import vtk.vtkActor;
import vtk.vtkDataSet;
import vtk.vtkDataSetMapper;

public class SimplePipeLineManager extends Observable {

    private final List<CassandraObject> objects = new CopyOnWriteArrayList<>();

    private final VtkObjectListModel scalarBarList = new VtkObjectListModel();

    private volatile boolean axisVisible;

    public List<CassandraObject> getObjects() {
        return objects;
    }

    public void setAxisVisible(final boolean visible) {
        axisVisible = visible;
        changed();
    }

    public CassandraObject addDataSet(final vtkDataSet dataSet, final String name) {
        return add(new CassandraObject(name, dataSet));
    }

    public CassandraObject addMapper(final vtkDataSetMapper mapper, final String name) {
        return add(new CassandraObject(name, mapper));
    }

    public CassandraObject addActor(final vtkActor actor, final String name) {
        return add(new CassandraObject(name, actor));
    }

    public void setActorVisible(final CassandraObject actor, final boolean visible) {
        actor.setVisible(visible);
        changed();
    }

    /**
     * Adds the data set with, on request, a scalar bar of its values.
     */
    public void addDataSetAndBuildPipeline(final vtkDataSet dataSet, final String name, final String description,
            final boolean withScalarBar) {
        final CassandraObject object = add(new CassandraObject(name, dataSet));
        if (withScalarBar) {
            scalarBarList.addElement(object);
        }
    }

    public VtkObjectListModel getScalarBarList() {
        return scalarBarList;
    }

    /**
     * Removes the object and its scalar bar; observers are told at the next notifyObservers().
     */
    public void removeVtkObject(final CassandraObject object) {
        objects.remove(object);
        scalarBarList.removeElement(object);
        setChanged();
    }

    public void validateViewAndGo() {
        changed();
    }

    private CassandraObject add(final CassandraObject object) {
        objects.add(object);
        changed();
        return object;
    }

    private void changed() {
        setChanged();
        notifyObservers();
    }
}
