/*
 * Checks the sun viewer opened from the global-parameters editor. It must open only when the scene
 * field and the sun parameters exist. It must start at zero rays and refuse ray counts that are
 * not positive. After shooting, it must list one "normalized result" data set whose values match
 * per-face expectations. shoot fills the RayCountDialog reached by a viewer button, waits for the
 * "already shot" label to show the running total and for a new result to be listed, then returns
 * that result's values. assertFaces compares them within a tolerance and requires exact zeros
 * where zero is expected.
 */
package org.weldanor.ui.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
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
import org.keridwen.modelling.utils.ui.ProgressDialog;
import org.weldanor.ui.global.parameters.i18n.GlobalParametersDictionary;
import org.weldanor.ui.global.parameters.view.GlobalParametersEditor;
import org.weldanor.ui.global.parameters.view.RayCountDialog;
import org.weldanor.ui.model.node.project.study.preprocessing.DataFieldsFolder;

import com.elnetec.cassandra.pipeline.CassandraObject;
import com.elnetec.penelope.field.interfaces.DataField;
import com.elnetec.penelope.mesh.interfaces.Face;
import com.elnetec.penelope.mesh.iterator.SingleVertexIterator;

import vtk.vtkDataSet;

/**
 * The scene's SurfFlagS faces, two a side: the plate, then the cube's bottom, top, and sides at
 * y = -0.5, x = 0.5, y = 0.5 and x = -0.5.
 */
class SunViewerTest extends HostTest {

    /**
     * Fourteen values, two per face in the class comment's order. With the sun along z, the plate
     * gets 0.9375, the top faces get 1, and the bottom and sides get 0.
     */
    private static final double[] ALONG_Z = {0.9375, 0.9375, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * sqrt(0.5), about 0.7071.
     */
    private static final double LIT = Math.sqrt(0.5);

    /**
     * About 0.7071 × 6.5 / 8 ≈ 0.5745.
     */
    private static final double PLATE_LESS_THE_CUBE_SHADOW = LIT * (8 - 1.5) / 8;

    /**
     * Under the oblique sun the plate (the second face reduced by the cube's shadow), the top and
     * the side at x = 0.5 (indexes 8 and 9) are lit. All other faces get 0.
     */
    private static final double[] OBLIQUE = {LIT, PLATE_LESS_THE_CUBE_SHADOW, 0, 0, LIT, LIT, 0, 0, LIT, LIT, 0, 0, 0, 0};

    private GlobalParametersEditor editor;

    @BeforeEach
    void openEditor() throws Exception {
        editor = openGlobalParameters();
    }

    private static JFrame viewer() {
        // Returns the first showing frame whose title is the localized viewer title, or null when
        // none is open.
        for (final Frame frame : Frame.getFrames()) {
            if (frame.isShowing() && GlobalParametersDictionary.SUN_VIEWER_TITLE.getString().equals(frame.getTitle())) {
                return (JFrame) frame;
            }
        }
        return null;
    }

    private JFrame openViewer() throws Exception {
        onEdt(button(editor, GlobalParametersDictionary.SUN_VIEWER_BUTTON.getString())::doClick);
        // Polls until the frame shows. The second viewer() call then returns it.
        waitFor(() -> viewer() != null);
        return viewer();
    }

    private static String shot(final JFrame viewer) {
        // Takes the first label ending in "already shot". get() throws NoSuchElementException when
        // there is none.
        return find(viewer, JLabel.class).stream().map(JLabel::getText).filter(t -> t.endsWith("already shot"))
                .findFirst().get();
    }

    private static List<CassandraObject> listed(final JFrame viewer) {
        final List<CassandraObject> objects = new ArrayList<>();
        // Reads the first JList's model, cast to DefaultListModel, and casts each element to
        // CassandraObject.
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
        // Snapshot of the listed objects, so the wait below can tell the new result from an
        // earlier one.
        final List<CassandraObject> before = listed(viewer);
        final RayCountDialog dialog = countDialog(viewer, button);
        onEdt(() -> {
            find(dialog, JTextField.class).get(0).setText(String.valueOf(rays));
            button(dialog, "Ok").doClick();
        });
        // total is cumulative: 20000 after the first shot, then 40000 after the same count is
        // added.
        waitFor(() -> shot(viewer).equals(total + " ray(s) already shot"));
        waitFor(() -> listed(viewer).stream()
                .anyMatch(o -> o.getName().equals("normalized result") && !before.contains(o)));
        final List<CassandraObject> results = new ArrayList<>();
        for (final CassandraObject object : listed(viewer)) {
            if (object.getName().equals("normalized result")) {
                results.add(object);
            }
        }
        // Exactly one result may remain, so a new result must replace the earlier one with that
        // name.
        assertEquals(1, results.size());
        return ((vtkDataSet) results.get(0).getVtkObject()).getValues();
    }

    private static void assertFaces(final double[] expected, final double[] actual, final double tolerance) {
        assertArrayEquals(expected, actual, tolerance);
        for (int i = 0; i < expected.length; i++) {
            // A zero expectation must match exactly: a face in shadow may get no hit at all, not
            // just a few within the tolerance.
            if (expected[i] == 0) {
                assertEquals(0, actual[i]);
            }
        }
    }

    private DataFieldsFolder dataFields() {
        return study().getPreProcessingNode().getDatafieldsFolder();
    }

    private void openTheObliqueSun() throws Exception {
        final JComboBox<?> combo = find(editor, JComboBox.class).get(0);
        onEdt(() -> combo.setSelectedItem("oblique_sun.xml"));
        // Row 1's value turning 1.0 marks the end of the oblique load.
        waitFor(() -> "1.0".equals(find(editor, JTable.class).get(0).getValueAt(1, 1)));
    }

    @Test
    void sunOrientationOpensTheViewerOnTheScene() throws Exception {
        final JFrame viewer = openViewer();
        // A new viewer starts at zero rays, with Increase rays disabled until a first shot.
        assertEquals("0 ray(s) already shot", shot(viewer));
        assertFalse(button(viewer, "Increase rays").isEnabled());
        // Once the Sun object is listed, the first listed object must be the EdgeFlagS data set
        // with 16 cells.
        waitFor(() -> listed(viewer).stream().anyMatch(o -> o.getName().equals("Sun")));
        final CassandraObject edges = listed(viewer).get(0);
        assertEquals("dataset-EdgeFlagS", edges.getName());
        assertEquals(16, ((vtkDataSet) edges.getVtkObject()).getCells().size());
    }

    @Test
    void withoutTheSceneOrTheSunParametersNothingOpens() throws Exception {
        // With the SurfFlagS field removed from the model, clicking must open no viewer and leave
        // no progress dialog showing.
        dataFields().getChildren().removeIf(field -> "SurfFlagS".equals(field.getName()));
        onEdt(button(editor, GlobalParametersDictionary.SUN_VIEWER_BUTTON.getString())::doClick);
        onEdt(() -> { });
        assertNull(viewer());
        for (final Window window : Window.getWindows()) {
            assertFalse(window instanceof ProgressDialog && window.isShowing());
        }

        final JTable table = find(editor, JTable.class).get(0);
        // Standard error is captured to read the logged message and is restored in finally even if
        // the click throws.
        final PrintStream err = System.err;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            onEdt(() -> {
                // Row 1 (sunX) is deleted while the field is still removed. The click must then
                // log the no-parameters message and still open nothing.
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
        // The dialog offers 3200 rays by default.
        assertEquals("3200", count.getText());
        for (final String refused : new String[] {"0", "many"}) {
            onEdt(() -> count.setText(refused));
            // Clicked later because the message pane is modal.
            clickLater(button(dialog, "Ok"));
            // Refusing "0" shows one message and "many" shows two. Each pane is confirmed and the
            // queue flushed, and the dialog must stay open afterwards.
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
        // Cancel must close the dialog without shooting, so the count stays at zero.
        assertEquals("0 ray(s) already shot", shot(viewer));
    }

    @Test
    void shadowingThenIncreaseRaysWithTheSunAlongZ() throws Exception {
        final JFrame viewer = openViewer();
        // Tolerance is 0.2 after 20000 rays and 0.15 after 40000. The first plate face must also
        // be within 0.03 of 0.9375.
        assertFaces(ALONG_Z, shoot(viewer, "Shadowing", 20000, 20000), 0.2);
        // Increase rays becomes enabled only after a first shot has ended.
        waitFor(button(viewer, "Increase rays")::isEnabled);
        final double[] more = shoot(viewer, "Increase rays", 20000, 40000);
        assertFaces(ALONG_Z, more, 0.15);
        assertEquals(0.9375, more[0], 0.03);
    }

    @Test
    void shadowingWithAnObliqueSun() throws Exception {
        openTheObliqueSun();
        final double[] values = shoot(openViewer(), "Shadowing", 20000, 20000);
        assertFaces(OBLIQUE, values, 0.2);
        // The shadowed plate face alone is checked more tightly, within 0.03.
        assertEquals(PLATE_LESS_THE_CUBE_SHADOW, values[1], 0.03);
    }

    @Test
    @SuppressWarnings("unchecked")
    void shadowingASceneFarFromTheOrigin() throws Exception {
        // The first data-field node's content is taken as the face field. The cast is unchecked.
        final DataField<?, Face> faces = (DataField<?, Face>) dataFields().getDataFieldNodesList().get(0).getContent();
        final SingleVertexIterator vertices = new SingleVertexIterator(faces.getMeshMask().getMeshElementIterator());
        // Moves each vertex by 50 in x and 10 in z through the array getCoord returns. The same
        // expected values must still hold away from the origin.
        while (vertices.hasNext()) {
            final double[] coord = vertices.next().getPoint().getCoord();
            coord[0] += 50;
            coord[2] += 10;
        }
        final JFrame alongZ = openViewer();
        assertFaces(ALONG_Z, shoot(alongZ, "Shadowing", 20000, 20000), 0.2);
        // The first viewer is disposed so viewer() finds the new one, since it returns the first
        // showing frame with that title.
        onEdt(alongZ::dispose);
        openTheObliqueSun();
        assertFaces(OBLIQUE, shoot(openViewer(), "Shadowing", 20000, 20000), 0.2);
    }
}
