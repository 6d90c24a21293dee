package org.weldanor.ui.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.weldanor.ui.global.parameters.i18n.GlobalParametersDictionary;
import org.weldanor.ui.global.parameters.view.GlobalParametersEditor;
import org.weldanor.ui.global.parameters.view.RayCountDialog;

import com.elnetec.cassandra.pipeline.CassandraObject;

import vtk.vtkDataSet;

/**
 * The scene's SurfFlagS faces, two a side: the plate, then the cube's bottom, top, and sides at
 * y = -0.5, x = 0.5, y = 0.5 and x = -0.5.
 */
class SunViewerTest extends HostTest {

    private GlobalParametersEditor editor;

    @BeforeEach
    void openEditor() throws Exception {
        editor = openGlobalParameters();
    }

    private static JFrame viewer() {
        for (final Frame frame : Frame.getFrames()) {
            if (frame.isShowing() && GlobalParametersDictionary.SUN_VIEWER_TITLE.getString().equals(frame.getTitle())) {
                return (JFrame) frame;
            }
        }
        return null;
    }

    private JFrame openViewer() throws Exception {
        onEdt(button(editor, GlobalParametersDictionary.SUN_VIEWER_BUTTON.getString())::doClick);
        waitFor(() -> viewer() != null);
        return viewer();
    }

    private static String shot(final JFrame viewer) {
        return find(viewer, JLabel.class).stream().map(JLabel::getText).filter(t -> t.endsWith("already shot"))
                .findFirst().get();
    }

    private static List<CassandraObject> listed(final JFrame viewer) {
        final List<CassandraObject> objects = new ArrayList<>();
        for (final Object object : ((DefaultListModel<?>) find(viewer, JList.class).get(0).getModel()).toArray()) {
            objects.add((CassandraObject) object);
        }
        return objects;
    }

    private static RayCountDialog countDialog(final JFrame viewer, final String button) throws Exception {
        onEdt(button(viewer, button)::doClick);
        return showing(RayCountDialog.class);
    }

    /**
     * Shoots the rays and waits for the running total.
     *
     * @return the normalized hits per face listed in the viewer
     */
    private static double[] shoot(final JFrame viewer, final String button, final int rays, final int total)
            throws Exception {
        final List<CassandraObject> before = listed(viewer);
        final RayCountDialog dialog = countDialog(viewer, button);
        onEdt(() -> {
            find(dialog, JTextField.class).get(0).setText(String.valueOf(rays));
            button(dialog, "Ok").doClick();
        });
        waitFor(() -> shot(viewer).equals(total + " ray(s) already shot"));
        waitFor(() -> listed(viewer).stream()
                .anyMatch(o -> o.getName().equals("normalized result") && !before.contains(o)));
        final List<CassandraObject> results = new ArrayList<>();
        for (final CassandraObject object : listed(viewer)) {
            if (object.getName().equals("normalized result")) {
                results.add(object);
            }
        }
        assertEquals(1, results.size());
        return ((vtkDataSet) results.get(0).getVtkObject()).getValues();
    }

    private static void assertFaces(final double[] expected, final double[] actual, final double tolerance) {
        assertArrayEquals(expected, actual, tolerance);
        for (int i = 0; i < expected.length; i++) {
            if (expected[i] == 0) {
                assertEquals(0, actual[i]);
            }
        }
    }

    @Test
    void sunOrientationOpensTheViewerOnTheScene() throws Exception {
        final JFrame viewer = openViewer();
        assertEquals("0 ray(s) already shot", shot(viewer));
        assertFalse(button(viewer, "Increase rays").isEnabled());
        waitFor(() -> listed(viewer).stream().anyMatch(o -> o.getName().equals("Sun")));
        final CassandraObject edges = listed(viewer).get(0);
        assertEquals("dataset-EdgeFlagS", edges.getName());
        assertEquals(16, ((vtkDataSet) edges.getVtkObject()).getCells().size());
    }

    @Test
    void withoutTheSunParametersNothingOpens() throws Exception {
        final JTable table = find(editor, JTable.class).get(0);
        final PrintStream err = System.err;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            onEdt(() -> {
                table.setRowSelectionInterval(1, 1);
                button(editor, GlobalParametersDictionary.DELETE_ROW.getString()).doClick();
                button(editor, GlobalParametersDictionary.SUN_VIEWER_BUTTON.getString()).doClick();
            });
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains(GlobalParametersDictionary.SUN_VIEWER_NO_PARAMS.getString()));
        assertNull(viewer());
    }

    @Test
    void rayCountDialogRefusesCountsThatAreNotPositiveAndCancelCloses() throws Exception {
        final JFrame viewer = openViewer();
        final RayCountDialog dialog = countDialog(viewer, "Shadowing");
        final JTextField count = find(dialog, JTextField.class).get(0);
        assertEquals("3200", count.getText());
        for (final String refused : new String[] {"0", "many"}) {
            onEdt(() -> count.setText(refused));
            clickLater(button(dialog, "Ok"));
            for (int message = 0; message < (refused.equals("0") ? 1 : 2); message++) {
                final JOptionPane pane = showing(JOptionPane.class);
                assertEquals("Please set a positive integer", pane.getMessage());
                onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
                onEdt(() -> { });
            }
            assertTrue(dialog.isShowing());
        }
        onEdt(button(dialog, "Cancel")::doClick);
        waitFor(() -> !dialog.isShowing());
        assertEquals("0 ray(s) already shot", shot(viewer));
    }

    @Test
    void shadowingThenIncreaseRaysWithTheSunAlongZ() throws Exception {
        final JFrame viewer = openViewer();
        final double[] expected = {0.9375, 0.9375, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0};
        assertFaces(expected, shoot(viewer, "Shadowing", 20000, 20000), 0.2);
        waitFor(button(viewer, "Increase rays")::isEnabled);
        final double[] more = shoot(viewer, "Increase rays", 20000, 40000);
        assertFaces(expected, more, 0.15);
        assertEquals(0.9375, more[0], 0.03);
    }

    @Test
    void shadowingWithAnObliqueSun() throws Exception {
        final JComboBox<?> combo = find(editor, JComboBox.class).get(0);
        onEdt(() -> combo.setSelectedItem("oblique_sun.xml"));
        waitFor(() -> "1.0".equals(find(editor, JTable.class).get(0).getValueAt(1, 1)));
        final double lit = Math.sqrt(0.5);
        final double plateLessTheCubeShadow = lit * (8 - 1.5) / 8;
        final double[] values = shoot(openViewer(), "Shadowing", 20000, 20000);
        assertFaces(new double[] {lit, plateLessTheCubeShadow, 0, 0, lit, lit, 0, 0, lit, lit, 0, 0, 0, 0}, values, 0.2);
        assertEquals(plateLessTheCubeShadow, values[1], 0.03);
    }
}
