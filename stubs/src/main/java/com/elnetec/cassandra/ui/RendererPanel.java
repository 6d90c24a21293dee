// Stand-in for the 3D viewer's renderer panel: it draws no 3D, it lists the pipeline's objects.
package com.elnetec.cassandra.ui;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.elnetec.cassandra.pipeline.CassandraObject;
import com.elnetec.cassandra.pipeline.SimplePipeLineManager;

import vtk.vtkRenderer;

public class RendererPanel extends JPanel implements Observer {

    private static final long serialVersionUID = 1L;

    private final vtkRenderer renderer = new vtkRenderer();

    private final SimplePipeLineManager pipeLineManager;

    private final DefaultListModel<CassandraObject> listedObjects = new DefaultListModel<>();

    public RendererPanel(final SimplePipeLineManager aPipeLineManager) {
        super(new BorderLayout());
        pipeLineManager = aPipeLineManager;
        pipeLineManager.addObserver(this);
        add(new JScrollPane(new JList<>(listedObjects)), BorderLayout.CENTER);
    }

    public vtkRenderer GetRenderer() {
        return renderer;
    }

    public void validateViewAndGo() {
        update(pipeLineManager, null);
    }

    @Override
    public void update(final Observable observable, final Object argument) {
        SwingUtilities.invokeLater(() -> {
            listedObjects.clear();
            pipeLineManager.getObjects().forEach(listedObjects::addElement);
        });
    }
}
