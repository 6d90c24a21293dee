// Stand-in for the host framework's table-based editor of global parameters.
package org.keridwen.modelling.global.parameters.ui;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.keridwen.modelling.global.parameters.GlobalParameter;
import org.keridwen.modelling.global.parameters.GlobalParameter.VerbosityLevel;
import org.keridwen.modelling.global.parameters.GlobalParametersList;

public class TableBasedGlobalParameterEditor {

    private final ParameterTableManager tableManager = new ParameterTableManager();

    private final JPanel mainPanel = new JPanel(new BorderLayout());

    private GlobalParametersList outputParameterList = new GlobalParametersList();

    public TableBasedGlobalParameterEditor() {
        mainPanel.add(new JScrollPane(tableManager.getTable()), BorderLayout.CENTER);
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * Fills the table with the list; null empties it.
     */
    public void setInputParametersList(final List<GlobalParameter> parameters) {
        tableManager.setParameters(parameters == null ? Collections.emptyList() : parameters);
    }

    /**
     * @return the list rebuilt from the table as edited, hidden rows included
     */
    public GlobalParametersList updateOutputParameterList() {
        outputParameterList = tableManager.getParameters();
        return outputParameterList;
    }

    public GlobalParametersList getOutputParameterList() {
        return outputParameterList;
    }

    public void updateUI() {
        mainPanel.revalidate();
        mainPanel.repaint();
    }

    public void changeVerbosityLevel(final VerbosityLevel level) {
        tableManager.showUpTo(level);
    }

    public void addRow() {
        tableManager.addRow();
    }

    public void removeSelectedRow() {
        tableManager.removeSelectedRow();
    }

    public List<ParameterTableManager> getTableManagerList() {
        return Collections.singletonList(tableManager);
    }
}
