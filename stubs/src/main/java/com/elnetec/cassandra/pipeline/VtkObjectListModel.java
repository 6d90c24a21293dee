// Stand-in for the 3D viewer's list model of pipeline objects.
package com.elnetec.cassandra.pipeline;

import javax.swing.DefaultListModel;

public class VtkObjectListModel extends DefaultListModel<CassandraObject> {

    private static final long serialVersionUID = 1L;
}
