// Stand-in for the 3D viewer: a renderer panel over a pipeline manager. Nothing is rendered.
package com.elnetec.cassandra;

import com.elnetec.cassandra.pipeline.SimplePipeLineManager;
import com.elnetec.cassandra.ui.DefaultUI;
import com.elnetec.cassandra.ui.RendererPanel;

public class Cassandra {

    private final SimplePipeLineManager pipeLineManager = new SimplePipeLineManager();

    private final RendererPanel rendererPanel = new RendererPanel(pipeLineManager);

    private final DefaultUI defaultUI = new DefaultUI();

    public Cassandra(final boolean withConsole) {
    }

    public RendererPanel getRendererPanel() {
        return rendererPanel;
    }

    public DefaultUI getDefaultUI() {
        return defaultUI;
    }

    public SimplePipeLineManager getPipeLineManager() {
        return pipeLineManager;
    }
}
