// Stand-in for the host framework's table of global parameters: one row a parameter, the rows
// above the chosen verbosity level hidden.
package org.keridwen.modelling.global.parameters.ui;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import org.keridwen.modelling.global.parameters.GlobalParameter;
import org.keridwen.modelling.global.parameters.GlobalParameter.VerbosityLevel;
import org.keridwen.modelling.global.parameters.GlobalParametersList;

public class ParameterTableManager {

    private static final int VERBOSITY_COLUMN = 3;

    private final DefaultTableModel model = new DefaultTableModel(
            new Object[] {"Key", "Value", "Description", "Verbosity"}, 0) {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(final int row, final int column) {
            return column != VERBOSITY_COLUMN;
        }
    };

    private final JTable table = new JTable(model);

    private final TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(model);

    public ParameterTableManager() {
        table.setRowSorter(sorter);
    }

    public JTable getTable() {
        return table;
    }

    /**
     * Replaces the rows in the same table model, with one change event.
     */
    void setParameters(final List<GlobalParameter> parameters) {
        final Vector<Vector> rows = model.getDataVector();
        rows.clear();
        for (final GlobalParameter parameter : parameters) {
            rows.add(new Vector<>(Arrays.asList(parameter.getKeyName(), parameter.getValue(),
                    parameter.getDescription(), parameter.getVerbosityLevel())));
        }
        model.fireTableDataChanged();
    }

    /**
     * @return the parameters of every row, hidden ones included
     */
    GlobalParametersList getParameters() {
        final GlobalParametersList parameters = new GlobalParametersList();
        for (int row = 0; row < model.getRowCount(); row++) {
            parameters.add(new GlobalParameter((String) model.getValueAt(row, 0), (String) model.getValueAt(row, 1),
                    (String) model.getValueAt(row, 2), (VerbosityLevel) model.getValueAt(row, VERBOSITY_COLUMN)));
        }
        return parameters;
    }

    void showUpTo(final VerbosityLevel level) {
        sorter.setRowFilter(new RowFilter<DefaultTableModel, Integer>() {

            @Override
            public boolean include(final Entry<? extends DefaultTableModel, ? extends Integer> entry) {
                return ((VerbosityLevel) entry.getValue(VERBOSITY_COLUMN)).compareTo(level) <= 0;
            }
        });
    }

    void addRow() {
        model.addRow(new Object[] {"newParameter", "", "", VerbosityLevel.BASIC});
    }

    void removeSelectedRow() {
        final int selectedRow = table.getSelectedRow();
        if (selectedRow >= 0) {
            model.removeRow(table.convertRowIndexToModel(selectedRow));
        }
    }
}
