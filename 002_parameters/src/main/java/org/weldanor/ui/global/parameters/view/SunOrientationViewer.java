/*
 * Shows the current study's SurfFlagS faces and EdgeFlagS edges in a 3D Cassandra view with a sun
 * sphere, and runs shadowing ray traces whose hit counts are drawn per face. The constructor
 * fetches the SurfFlagS face mask. createFrame measures the mask's bounding box, normalizes the
 * sun vector, builds a rectangular source mesh beyond the box across the sun direction, then lays
 * out the frame. Shadowing copies the flagged faces into a new target mesh and opens a
 * RayCountDialog observed by update, which blocks on the ray tracer, normalizes the counts and
 * redraws. Increase rays reruns on the same target while the ray total grows.
 */
package org.weldanor.ui.global.parameters.view;

import com.elnetec.cassandra.Cassandra;
import com.elnetec.cassandra.pipeline.CassandraObject;
import com.elnetec.cassandra.pipeline.SimplePipeLineManager;
import com.elnetec.cassandra.pipeline.VtkObjectListModel;
import com.elnetec.nisaba.util.RotationTransform;
import com.elnetec.nisaba.util.VectorUtilDouble;
import com.elnetec.penelope.field.DataFieldManager;
import com.elnetec.penelope.field.FaceDataField;
import com.elnetec.penelope.field.data.FloatDataArray;
import com.elnetec.penelope.field.interfaces.DataArray;
import com.elnetec.penelope.field.interfaces.DataField;
import com.elnetec.penelope.mesh.CartesianPoint;
import com.elnetec.penelope.mesh.MeshType;
import com.elnetec.penelope.mesh.UnstructuredMesh;
import com.elnetec.penelope.mesh.element.Node;
import com.elnetec.penelope.mesh.element.Triangle;
import com.elnetec.penelope.mesh.interfaces.Edge;
import com.elnetec.penelope.mesh.interfaces.Face;
import com.elnetec.penelope.mesh.interfaces.Mesh;
import com.elnetec.penelope.mesh.interfaces.MeshMask;
import com.elnetec.penelope.mesh.interfaces.Point;
import com.elnetec.penelope.mesh.interfaces.Vertex;
import com.elnetec.penelope.mesh.iterator.SingleVertexIterator;
import com.elnetec.penelope.mesh.mask.FaceMeshMask;
import com.elnetec.penelope.mesh.operators.raytracing.dto.RayTracerShadowingDTO;
import com.elnetec.penelope.mesh.operators.raytracing.key.RayTracingKeys;
import com.elnetec.penelope.plugin.vtk.VtkDataSetDTO;
import com.elnetec.penelope.plugin.vtk.VtkGridBuilder;
import com.elnetec.penelope.plugin.vtk.VtkToolBox;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.keridwen.core.messaging.ControllableState;
import org.keridwen.core.messaging.EventBuilder;
import org.keridwen.core.messaging.Progressable;
import org.keridwen.core.messaging.ProgressableListener;
import org.keridwen.core.messaging.Supervisor;
import org.keridwen.modelling.data.model.model.node.study.preprocessing.DataFieldNode;
import org.keridwen.modelling.utils.ui.ProgressDialog;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.weldanor.ui.global.parameters.i18n.GlobalParametersDictionary;
import org.weldanor.ui.model.SpisModel;

import vtk.vtkActor;
import vtk.vtkArrowSource;
import vtk.vtkDataSetMapper;
import vtk.vtkSphereSource;
import vtk.vtkUnstructuredGrid;

/**
 * Represents the sun in the 3D universe.
 *
 */
public class SunOrientationViewer implements Observer {

    private static final Logger logger = LoggerFactory.getLogger(SunOrientationViewer.class);

    // arrow actor representing the direction of the sun rays
    private final vtkActor sunFluxActor = new vtkActor();
    /**
     * Length of the SurfFlagS bounding-box diagonal. It sets how far from the box centre the sun
     * sphere and the source plane sit, and it scales the sphere radius. Every corner lies half a
     * diagonal from the centre, so anything placed a full diagonal away along the unit sun vector
     * is outside the box.
     */
    private double diagonalDistanceBoundingBox;

    /**
     * Running total of rays traced into the current target field. The Shadowing button resets it
     * to 0 and each normalizeFace call raises it. normalizeFace also uses it as the divisor, so an
     * Increase rays run averages over all rays since the last reset.
     */
    private int nbShootAlreadyPerformed = 0;

    // mesh oriented by the sun vector
    private Mesh sourceMesh;

    /**
     * MeshMask loaded from preprocessing panel that reflects what has to be computed by the ray tracing
     * algorithm.
     */
    private final MeshMask<Face> surfFlagSMeshMask;

    /**
     * Per-face hit counts on the copied SurfFlagS mesh, one Float per element id in mask order.
     * The Shadowing button replaces it with a new field and launchRayTracing hands it to the ray
     * tracer. normalizeFace and Increase rays read it back, so neither works before a first
     * Shadowing run.
     */
    private DataField<Float, Face> rayTracingResult;

    /**
     * Renderer created in createFrame. update and the loaders draw into it, so they need
     * createFrame to have reached its construction.
     */
    private Cassandra cassandra;

    private final ProgressDialog progress;

    // the center of the bounding box containing the Surf flag S file
    private double[] boundingBoxCenter;
    /**
     * Start at the largest magnitudes of opposite sign so the first vertex seen replaces every
     * component.
     */
    private final double[] minBoundingBoxPoint = { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE };
    private final double[] maxBoundingBoxPoint = { -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };

    private final SpisModel spisModel;

    /** relative size of the sphere representing the sun */
    private static final double sunScaleCoefficient = 0.07;
    /** relative size of the arrow representing the direction of the sun */
    private static final double arrowScaleCoefficient = 0.13;
    /**
     * Centre of the sun sphere, set by generateSun. It is the same point used as the origin of the
     * source plane in buildSunMesh.
     */
    private double[] sunPosition;
    private JFrame mainFrame;
    private JLabel rayAlreadyShotLabel;
    /**
     * Disabled until update completes a successful run, because its handler reads
     * rayTracingResult's mask.
     */
    private JButton increaseStatisticsButton;

    /**
     * Constructor.
     *
     * @param spisModel SPIS model
     */
    public SunOrientationViewer(SpisModel spisModel) {
        this.spisModel = spisModel;
        this.progress = new ProgressDialog("", true);
        // Read once here; a null mask makes every later createFrame call return null.
        this.surfFlagSMeshMask = loadSurfFlagSMeshMask();
    }

    /**
     * Creates the frame containing the panel used to represent the 3D sun viewer.
     *
     * @return a frame containing the panel used to represent the 3D sun viewer
     */
    public JFrame createFrame(final double[] sunOrientation) {

        // Only a three-component orientation is accepted, and only for a study with a SurfFlagS
        // field. Anything else returns null and opens no frame.
        if (sunOrientation == null || sunOrientation.length != 3 || surfFlagSMeshMask == null) {
            return null;
        }

        // Shown through invokeLater so the dialog is handled on the event thread. It stays up
        // until the last step of createFrame hides it.
        SwingUtilities.invokeLater(() -> {
            progress.setTitle(GlobalParametersDictionary.SUN_VIEWER_LOADING.getString());
            progress.pack();
            progress.setLocationRelativeTo(mainFrame);
            progress.setVisible(true);
        });

        // Must run before buildSunMesh and generateSun, which both read the centre, the corners
        // and the diagonal.
        initializeBoundingBoxParameters();

        // prepare the sun vector
        VectorUtilDouble.normalize3(sunOrientation);

        // buildSunMesh and generateSun both read sunOrientation after the normalize call and rely
        // on unit length, for example to place the plane and the sphere exactly one diagonal from
        // the centre.
        sourceMesh = buildSunMesh(sunOrientation);

        mainFrame = new JFrame(GlobalParametersDictionary.SUN_VIEWER_TITLE.getString());
        mainFrame.setSize(800, 600);
        mainFrame.setLocationRelativeTo(null);

        // create the Cassandra Object
        final JPanel cassandraPanel = new JPanel(new BorderLayout());
        try {
            cassandra = new Cassandra(false);

            // change the background color
            cassandra.getRendererPanel().GetRenderer().SetBackground(100, 100, 100);
            cassandra.getDefaultUI().hideConsole();
            cassandraPanel.add(cassandra.getRendererPanel(), BorderLayout.CENTER);

            final Container contentPane = mainFrame.getContentPane();

            // create a dedicated layout panel and add the cassandra panel
            contentPane.setLayout(new GridBagLayout());

            // Row 0: the renderer spans all four columns and takes every extra width and height.
            GridBagConstraints constraint1 = new GridBagConstraints(0, 0, 4, 1, 1, 1,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0);
            contentPane.add(cassandraPanel, constraint1);

            // Row 1, column 0: glue with horizontal weight 1 absorbs the spare width, pushing the
            // label and the two buttons to the right in columns 1 to 3.
            GridBagConstraints constraint2 = new GridBagConstraints(0, 1, 1, 1, 1, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0);
            contentPane.add(Box.createHorizontalGlue(), constraint2);

            GridBagConstraints constraint3 = new GridBagConstraints(3, 1, 1, 1, 0, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0);
            final JButton shadowingButton = new JButton("Shadowing");

            increaseStatisticsButton = new JButton("Increase rays");
            shadowingButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {

                    // Work runs on a new thread so the event thread stays free while the target
                    // mesh is copied and areas are summed. Only showing the dialog goes back
                    // through invokeLater.
                    new Thread(() -> {
                        // Pressing Shadowing starts a new series: the ray total restarts at zero,
                        // and a new target mesh and hit field replace the previous ones.
                        nbShootAlreadyPerformed = 0;

                        MeshMask<Face> rayTracingResultMeshMask = buildTargetMeshMask();

                        // Total area of the four source triangles, which buildSunMesh sizes to the
                        // rectangle covering the box's projection along the sun direction.
                        double sourceSurfaceArea = 0;
                        Iterator<Face> faceIterator = sourceMesh.getFaceIteratorStored();
                        while (faceIterator.hasNext()) {
                            Face face = faceIterator.next();
                            sourceSurfaceArea += face.getSurface();
                        }

                        // One Float slot per target face, indexed by position in the mask's id
                        // array; this is how normalizeFace pairs counts with faces.
                        DataArray<Float> rayTracingResultDataArray = new FloatDataArray(
                                rayTracingResultMeshMask.getMeshElementIds().length);
                        rayTracingResult = new FaceDataField(-1, "Number of hit by face normalized",
                                "ray track", rayTracingResultMeshMask, rayTracingResultDataArray);
                        // Suggested count with coefficient 100, passed to the RayCountDialog as
                        // its starting figure.
                        int nbrOfRaysToEmit = computeNumberOfRaysToEmit(sourceSurfaceArea,
                                rayTracingResultMeshMask, 100);
                        final RayCountDialog rayCountDialog = new RayCountDialog(nbrOfRaysToEmit);
                        rayCountDialog.pack();
                        rayCountDialog.setLocationRelativeTo(cassandraPanel);
                        // update casts the notified argument to Integer, so the dialog must notify
                        // with the chosen ray count as an Integer.
                        rayCountDialog.addObserver(SunOrientationViewer.this);
                        // show the dialog box into the EDT
                        SwingUtilities.invokeLater(() -> rayCountDialog.setVisible(true));
                    }).start();
                }
            });
            contentPane.add(shadowingButton, constraint3);

            // Enabled only at the end of a successful update.
            increaseStatisticsButton.setEnabled(false);

            GridBagConstraints constraint4 = new GridBagConstraints(2, 1, 1, 1, 0, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0);
            // Unlike Shadowing, this keeps nbShootAlreadyPerformed and the existing
            // rayTracingResult, so the new rays add to the same series. The suggested count is
            // recomputed from the current target mask.
            increaseStatisticsButton.addActionListener(e -> new Thread(() -> {
                double sourceSurfaceArea = computeSourceSurfaceArea();
                int nbrOfRaysToEmit = computeNumberOfRaysToEmit(sourceSurfaceArea, rayTracingResult.getMeshMask(),
                        100);
                final RayCountDialog rayCountDialog = new RayCountDialog(nbrOfRaysToEmit);
                rayCountDialog.pack();
                rayCountDialog.setLocationRelativeTo(increaseStatisticsButton);
                rayCountDialog.addObserver(SunOrientationViewer.this);
                // show the dialog box into the EDT
                SwingUtilities.invokeLater(() -> rayCountDialog.setVisible(true));
            }).start());
            contentPane.add(increaseStatisticsButton, constraint4);

            GridBagConstraints constraint5 = new GridBagConstraints(1, 1, 1, 1, 0, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0);

            // normalizeFace replaces this label with a new one after each run, at the same grid
            // cell.
            rayAlreadyShotLabel = new JLabel("0 ray(s) already shot");
            contentPane.add(rayAlreadyShotLabel, constraint5);
            // The frame is shown before the scene is filled; the edges and the sun actor are added
            // afterwards.
            mainFrame.setVisible(true);

            // show the axis
            cassandra.getPipeLineManager().setAxisVisible(true);

            cassandra.getRendererPanel().validateViewAndGo();

            // add the dataSets
            loadVtkDataSets();

            // generate the sun actor
            generateSun(cassandra, sunOrientation);

        } catch (Exception e) {
            // Any failure while building the view is only printed. The partly built frame is still
            // returned and the progress dialog is still hidden below.
            e.printStackTrace();
        }
        cassandraPanel.revalidate();
        cassandraPanel.repaint();

        SwingUtilities.invokeLater(() -> progress.setVisible(false));
        return mainFrame;
    }

    /**
     * @return surfFlagSMeshMask
     */
    private MeshMask<Face> loadSurfFlagSMeshMask() {
        // Walks from the model root to the current study's preprocessing data fields and takes the
        // first node named SurfFlagS.
        final List<DataFieldNode> dataFields = spisModel.getSpisRootNode().getCurrentProjectNode()
                .getCurrentStudyNode().getPreProcessingNode().getDatafieldsFolder().getDataFieldNodesList();
        final Optional<DataFieldNode> dataFieldNodeOptional = dataFields.stream()
                .filter(t -> "SurfFlagS".equals(t.getName())).findFirst();

        if (dataFieldNodeOptional.isPresent()) {
            // Raw cast: the node content must be a DataField whose mask holds faces, since the
            // result is used as a face mask.
            return ((DataField) dataFieldNodeOptional.get().getContent()).getMeshMask();
        } else {
            logger.warn(GlobalParametersDictionary.SUN_VIEWER_NO_FILES.getString());
            // A null here is what createFrame checks in order to open no viewer.
            return null;
        }

    }

    /**
     * Initializes all the parameters linked to the bounding box of the current mesh
     */
    private void initializeBoundingBoxParameters() {
        // find the minimal and maximal values for each axis of the bounding box
        Iterator<Face> meshElementIterator = surfFlagSMeshMask.getMeshElementIterator();
        // Vertices shared by several faces are visited once per face; this only repeats
        // comparisons and does not change the extremes.
        while (meshElementIterator.hasNext()) {
            final Face face = meshElementIterator.next();
            final Vertex[] vertices = face.getVertices();
            for (Vertex vertex : vertices) {
                final double[] coordPoint = vertex.getPoint().getCoord();
                for (int i = 0; i < 3; i++) {
                    if (coordPoint[i] < minBoundingBoxPoint[i]) {
                        minBoundingBoxPoint[i] = coordPoint[i];
                    }
                    if (coordPoint[i] > maxBoundingBoxPoint[i]) {
                        maxBoundingBoxPoint[i] = coordPoint[i];
                    }
                }
            }
        }

        // Example: vertices spanning x 0 to 4, y 0 to 2 and z 0 give centre (2, 1, 0) and diagonal
        // sqrt(16 + 4 + 0), about 4.47.
        boundingBoxCenter = new double[3];
        boundingBoxCenter[0] = (maxBoundingBoxPoint[0] + minBoundingBoxPoint[0]) / 2;
        boundingBoxCenter[1] = (maxBoundingBoxPoint[1] + minBoundingBoxPoint[1]) / 2;
        boundingBoxCenter[2] = (maxBoundingBoxPoint[2] + minBoundingBoxPoint[2]) / 2;
        diagonalDistanceBoundingBox = Math
                .sqrt(VectorUtilDouble.distanceBetweenTwo3dPointSquare(maxBoundingBoxPoint, minBoundingBoxPoint));
    }

    /**
     * Blocks until the ray tracer finishes. Returns null if it is interrupted or fails, and the
     * caller then skips the count and the display.
     */
    private DataField<double[], Vertex> launchRayTracing(int nbRays) {
        // The source mesh and the hit field go to the shadowing event together with the ray count.
        // normalizeFace later reads the hit counts from rayTracingResult itself, not from the
        // field returned here.
        final RayTracerShadowingDTO inputMeshMaskDTO = new RayTracerShadowingDTO(sourceMesh, rayTracingResult,
                nbRays);

        // triggerSignalEvent starts the work and returns a Supervisor; its get below waits for the
        // result.
        final Supervisor<DataField<double[], Vertex>> supervisor = EventBuilder
                .event(RayTracingKeys.RAY_TRACER_SHADOWING, inputMeshMaskDTO).triggerSignalEvent();

        supervisor.addProgressableListener(new ProgressableListener<DataField<double[], Vertex>>() {

            @Override
            public void onSuccess(DataField<double[], Vertex> result) {
            }

            public void onFailure(Throwable t) {
            }

            public void stateChanged(Progressable<DataField<double[], Vertex>> controllableRef,
                    ControllableState newState) {
            }

            public void progressChanged(Progressable<DataField<double[], Vertex>> progressableRef,
                    int newProgress) {

                // Only progress is forwarded, to the shared progress dialog. Success and failure
                // show up through the outcome of get.
                progress.setProgress(newProgress);
            }
        });
        DataField<double[], Vertex> result = null;
        try {
            // Blocks the calling thread. An interruption or a failure inside the ray tracer leaves
            // result null.
            result = supervisor.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }

    private Mesh buildSunMesh(double[] sunOrientation) {
        Mesh mesh = new UnstructuredMesh();

        List<Vertex> vertexList = new ArrayList<Vertex>();

        List<Point> listPoint = new ArrayList<Point>();

        // With no horizontal component, the generic frame below cannot be built, because its first
        // axis (-y, x, 0) would be the zero vector. Instead, a horizontal rectangle copies the
        // box's x-y extent at the height of the centre's z plus the diagonal times the z
        // component, which is plus or minus one. Example: box (0,0,0) to (2,2,2) with sun (0,0,1)
        // gives z = 1 + sqrt(12), about 4.46.
        if (sunOrientation[0] == 0 && sunOrientation[1] == 0) {
            // specific adapted plane
            double zTranslation = boundingBoxCenter[2] + diagonalDistanceBoundingBox * sunOrientation[2];
            double point1[] = VectorUtilDouble.copy(minBoundingBoxPoint);
            point1[2] = zTranslation;

            double point2[] = new double[3];
            point2[0] = minBoundingBoxPoint[0];
            point2[1] = maxBoundingBoxPoint[1];
            point2[2] = zTranslation;

            double point3[] = VectorUtilDouble.copy(maxBoundingBoxPoint);
            point3[2] = zTranslation;

            double point4[] = new double[3];
            point4[0] = maxBoundingBoxPoint[0];
            point4[1] = minBoundingBoxPoint[1];
            point4[2] = zTranslation;

            // Listing the corners in reverse order reverses the winding of the four triangles
            // built below, so the orientation of the source faces follows the sign of the sun's z
            // component.
            if (sunOrientation[2] > 0) {
                listPoint.add(new CartesianPoint(point4));
                listPoint.add(new CartesianPoint(point3));
                listPoint.add(new CartesianPoint(point2));
                listPoint.add(new CartesianPoint(point1));
            } else {
                listPoint.add(new CartesianPoint(point1));
                listPoint.add(new CartesianPoint(point2));
                listPoint.add(new CartesianPoint(point3));
                listPoint.add(new CartesianPoint(point4));
            }
        } else {
            // generic adapted plane

            // we add all the vertex corresponding to the bounding box

            final List<double[]> boundingBoxVertexCoord = new ArrayList<double[]>();
            // The eight box corners, made from the min and max coordinates; their projections fix
            // the rectangle's extent.
            final double vertexCoord1[] = minBoundingBoxPoint;
            final double vertexCoord2[] = maxBoundingBoxPoint;
            final double vertexCoord3[] = { vertexCoord1[0], vertexCoord1[1], vertexCoord2[2] };
            final double vertexCoord4[] = { vertexCoord1[0], vertexCoord2[1], vertexCoord2[2] };
            final double vertexCoord5[] = { vertexCoord1[0], vertexCoord2[1], vertexCoord1[2] };
            final double vertexCoord6[] = { vertexCoord2[0], vertexCoord1[1], vertexCoord1[2] };
            final double vertexCoord7[] = { vertexCoord2[0], vertexCoord1[1], vertexCoord2[2] };
            final double vertexCoord8[] = { vertexCoord2[0], vertexCoord2[1], vertexCoord1[2] };

            boundingBoxVertexCoord.add(vertexCoord1);
            boundingBoxVertexCoord.add(vertexCoord2);
            boundingBoxVertexCoord.add(vertexCoord3);
            boundingBoxVertexCoord.add(vertexCoord4);
            boundingBoxVertexCoord.add(vertexCoord5);
            boundingBoxVertexCoord.add(vertexCoord6);
            boundingBoxVertexCoord.add(vertexCoord7);
            boundingBoxVertexCoord.add(vertexCoord8);

            // Plane origin: the unit sun direction scaled by the diagonal, measured from the box
            // centre.
            final double vertex0[] = new double[3];
            // Every corner is at most half a diagonal from the centre, so this origin lies at
            // least half a diagonal beyond every corner along the sun vector, and the plane never
            // cuts the box.
            vertex0[0] = boundingBoxCenter[0] + diagonalDistanceBoundingBox * sunOrientation[0];
            vertex0[1] = boundingBoxCenter[1] + diagonalDistanceBoundingBox * sunOrientation[1];
            vertex0[2] = boundingBoxCenter[2] + diagonalDistanceBoundingBox * sunOrientation[2];

            final double namedAxis1[] = new double[3];

            // First in-plane axis: the horizontal vector perpendicular to the sun vector; for
            // example, sun (1,0,0) gives (0,1,0). It is non-zero because this branch has a
            // non-zero x or y component.
            namedAxis1[0] = -sunOrientation[1];
            namedAxis1[1] = sunOrientation[0];
            namedAxis1[2] = 0;

            VectorUtilDouble.normalize3(namedAxis1);

            // Second in-plane axis, perpendicular to both; together with the sun vector these form
            // an orthonormal frame.
            final double namedAxis2[] = VectorUtilDouble.crossProduct3(sunOrientation, namedAxis1);
            VectorUtilDouble.normalize3(namedAxis2);

            double minimumLocalCoord[] = { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE };

            double maximumLocalCoord[] = { -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };

            // Projects each corner onto the plane along the sun vector, in plane coordinates u and
            // v kept at indices 1 and 2; index 0 is unused.
            for (double[] currentVertexCoord : boundingBoxVertexCoord) {
                final double impact[] = new double[3];
                final double t[] = new double[3];
                double p[];
                double q[];
                double angul;

                t[0] = currentVertexCoord[0] - vertex0[0];
                t[1] = currentVertexCoord[1] - vertex0[1];
                t[2] = currentVertexCoord[2] - vertex0[2];

                // With a unit sun vector and orthonormal axes, p equals minus axis1 and angul
                // equals -1. The two quotients therefore reduce to t dot axis1 and t dot axis2,
                // the corner's offset along each plane axis.
                p = VectorUtilDouble.crossProduct3(sunOrientation, namedAxis2);

                q = VectorUtilDouble.crossProduct3(t, namedAxis1);

                angul = VectorUtilDouble.scalarProduct3(namedAxis1, p);

                impact[1] = VectorUtilDouble.scalarProduct3(t, p) / angul; // coordX

                impact[2] = VectorUtilDouble.scalarProduct3(sunOrientation, q) / angul; // coordY

                // Only indices 1 and 2 are tracked, giving the smallest rectangle in the plane
                // that contains all eight projected corners.
                for (int i = 1; i < 3; i++) {
                    if (impact[i] > maximumLocalCoord[i]) {
                        maximumLocalCoord[i] = impact[i];
                    }
                    if (impact[i] < minimumLocalCoord[i]) {
                        minimumLocalCoord[i] = impact[i];
                    }
                }
            }

            // build the local coordinates of the main axis, and then the global
            // coordinates

            final double[] localPoint3 = new double[3];
            final double[] localPoint4 = new double[3];
            // The order (max u, min v), (max u, max v), (min u, max v), (min u, min v) walks the
            // rectangle round, so entries 0 and 2 are opposite corners. The min and max arrays
            // themselves serve as two of the corners.
            localPoint3[1] = minimumLocalCoord[1];
            localPoint3[2] = maximumLocalCoord[2];
            localPoint4[1] = maximumLocalCoord[1];
            localPoint4[2] = minimumLocalCoord[2];

            final List<double[]> localPointList = new ArrayList<double[]>();
            localPointList.add(localPoint4);
            localPointList.add(maximumLocalCoord);
            localPointList.add(localPoint3);
            localPointList.add(minimumLocalCoord);

            for (double[] localPoint : localPointList) {
                // u and v are read before the loop body writes into the same array, because the
                // writes replace indices 1 and 2 with world coordinates.
                final double u = localPoint[1];
                final double v = localPoint[2];

                // World point = origin + u * axis1 + v * axis2.
                localPoint[0] = u * namedAxis1[0] + v * namedAxis2[0] + vertex0[0];
                localPoint[1] = u * namedAxis1[1] + v * namedAxis2[1] + vertex0[1];
                localPoint[2] = u * namedAxis1[2] + v * namedAxis2[2] + vertex0[2];

                listPoint.add(new CartesianPoint(localPoint));
            }
        }

        // add a center point
        final double point1[] = listPoint.get(0).getCoord();

        // Corners 0 and 2 are opposite in both branches, so their midpoint is the rectangle's
        // centre.
        final double point3[] = listPoint.get(2).getCoord();

        final double pointCenter[] = new double[3];
        pointCenter[0] = (point1[0] + point3[0]) / 2;
        pointCenter[1] = (point1[1] + point3[1]) / 2;
        pointCenter[2] = (point1[2] + point3[2]) / 2;

        listPoint.add(new CartesianPoint(pointCenter));

        Vertex vertex;
        for (Point point : listPoint) {
            vertex = new Node(mesh, point);
            vertexList.add(vertex);
            mesh.addMeshElementAndClearConnectivity(vertex);
        }

        // Vertex order matches listPoint: four corners, then the centre at index 4.
        Vertex firstVertex = vertexList.get(0);

        Vertex secondVertex = vertexList.get(1);

        Vertex thirdVertex = vertexList.get(2);

        Vertex fourthVertex = vertexList.get(3);

        Vertex centerVertex = vertexList.get(4);

        // Four triangles fan from consecutive corners to the centre, covering the rectangle
        // without overlap; all share the corner winding chosen above.
        Face face = new Triangle(mesh, firstVertex, secondVertex, centerVertex);

        mesh.addMeshElementAndClearConnectivity(face);

        face = new Triangle(mesh, secondVertex, thirdVertex, centerVertex);

        mesh.addMeshElementAndClearConnectivity(face);

        face = new Triangle(mesh, thirdVertex, fourthVertex, centerVertex);

        mesh.addMeshElementAndClearConnectivity(face);

        face = new Triangle(mesh, fourthVertex, firstVertex, centerVertex);

        mesh.addMeshElementAndClearConnectivity(face);

        mesh.finalizeMesh();

        mesh.clearIdentifiers();

        return mesh;

    }

    /**
     * Generate the sun actor, the position of which depends on the parameter sunPosition.
     *
     * @param cassandra cassandra instance
     * @param orientation the sun orientation
     */
    private void generateSun(Cassandra cassandra, double[] orientation) {

        sunPosition = new double[3];

        // sun position has to be symmetric with the main axis specified
        sunPosition[0] = boundingBoxCenter[0] + orientation[0] * diagonalDistanceBoundingBox;
        // Example: centre (2, 1, 0), diagonal 10 and sun (0, 0, 1) put the sphere at (2, 1, 10)
        // with radius 0.7, from the 0.07 coefficient.
        sunPosition[1] = boundingBoxCenter[1] + orientation[1] * diagonalDistanceBoundingBox;
        sunPosition[2] = boundingBoxCenter[2] + orientation[2] * diagonalDistanceBoundingBox;

        final vtkSphereSource sunSource = new vtkSphereSource();
        sunSource.SetRadius(diagonalDistanceBoundingBox * sunScaleCoefficient);

        final vtkDataSetMapper sunMapper = new vtkDataSetMapper();
        sunMapper.SetInput(sunSource.GetOutput());
        final vtkActor sunActor = new vtkActor();

        sunActor.GetProperty().SetColor(1.0, 1.0, 0.0);
        final int resolution = 20;
        sunSource.SetThetaResolution(resolution);
        sunSource.SetPhiResolution(resolution);
        sunActor.SetMapper(sunMapper);
        sunActor.SetPosition(sunPosition);
        cassandra.getPipeLineManager().setActorVisible(cassandra.getPipeLineManager().addActor(sunActor, "Sun"),
                true);
    }

    /**
     * Generate the arrow representing the orientation of the sun.
     *
     * @param cassandra
     *            cassandra instance
     */
    private void generateArrow(Cassandra cassandra, double[] orientation) {
        final vtkArrowSource arrow = new vtkArrowSource();
        arrow.SetShaftResolution(20);
        arrow.SetTipResolution(30);
        final vtkDataSetMapper mapper = new vtkDataSetMapper();
        mapper.SetInput(arrow.GetOutput());
        sunFluxActor.SetMapper(mapper);
        sunFluxActor.GetProperty().SetColor(new double[] { 1.0, 0.8, 0.0 });

        final double sunScale = diagonalDistanceBoundingBox * sunScaleCoefficient;
        final double sunFluxScale = diagonalDistanceBoundingBox * arrowScaleCoefficient;
        final double distanceArrayFromCenter = diagonalDistanceBoundingBox - (sunScale + sunFluxScale);

        final double[] origin = new double[3];
        origin[0] = boundingBoxCenter[0] + orientation[0] * distanceArrayFromCenter;
        origin[1] = boundingBoxCenter[1] + orientation[1] * distanceArrayFromCenter;
        origin[2] = boundingBoxCenter[2] + orientation[2] * distanceArrayFromCenter;

        // compute arrow rotation
        sunFluxActor.SetScale(sunFluxScale);
        sunFluxActor.SetPosition(origin);
        final double[] basicOrientation = { 1, 0, 0 };
        if (VectorUtilDouble.compare(new double[] { -1, 0, 0 }, orientation, 0.000001)) {
            sunFluxActor.SetOrientation(new double[] { 0, 180, 0 });
        } else if (VectorUtilDouble.compare(basicOrientation, orientation, 0.000001) == false) {
            final double angle_rot = Math.acos(VectorUtilDouble.scalarProduct(basicOrientation, orientation));
            final double[] axis_rot = VectorUtilDouble.crossProduct3(basicOrientation, orientation);

            final RotationTransform rot = new RotationTransform();
            rot.addRotation(angle_rot, axis_rot);
            final double[] orientOut = VectorUtilDouble.mult(rot.getRotationXYZ(), 180 / Math.PI);
            sunFluxActor.SetOrientation(orientOut);
        }
        cassandra.getPipeLineManager()
                .setActorVisible(cassandra.getPipeLineManager().addActor(sunFluxActor, "arrow_actor"), true);
    }

    /**
     * Load the aimed datafield in Cassandra.
     *
     * @param sourceDirections
     *            source directions
     * @param normalizeFace
     *            normalized face dataField computed by the ray tracing algorithm and normalized
     */
    private static void loadDataFieldInCassandra(Cassandra cassandra,
            DataField<double[], Vertex> sourceDirections, DataField<Float, Face> normalizeFace) {
        // Turns the normalized face field into a VTK data set carrying one value per face.
        final VtkDataSetDTO vtkDataSetDTO = VtkToolBox.buildVtkDataSetDTO(normalizeFace, MeshType.FACE);
        // The cast needs the pipeline manager to be a SimplePipeLineManager, because the
        // scalar-bar list is taken from it.
        SimplePipeLineManager pipeLineManager = (SimplePipeLineManager) cassandra.getPipeLineManager();

        VtkObjectListModel actorList = pipeLineManager.getScalarBarList();
        Object elementAt;
        for (int i = 0; i < actorList.getSize(); i++) {
            elementAt = actorList.getElementAt(i);
            pipeLineManager.removeVtkObject((CassandraObject) elementAt);
            pipeLineManager.notifyObservers();
        }
        // Registered under the field's name, which normalizeFace sets to "normalized result" on
        // every run.
        pipeLineManager.addDataSetAndBuildPipeline(vtkDataSetDTO.getVtkDataSet(), normalizeFace.getName(),
                "normalized shoot count by surface", true);
    }

    /**
     * Add the edgeFlagS.
     */
    private void loadVtkDataSets() {

        // Same lookup path as loadSurfFlagSMeshMask, here for the first node named EdgeFlagS.
        final List<DataFieldNode> dataFields = spisModel.getSpisRootNode().getCurrentProjectNode()
                .getCurrentStudyNode().getPreProcessingNode().getDatafieldsFolder().getDataFieldNodesList();
        final Optional<DataFieldNode> dataFieldNodeOptional = dataFields.stream()
                .filter(t -> "EdgeFlagS".equals(t.getName())).findFirst();

        if (dataFieldNodeOptional.isPresent()) {
            final MeshMask<Edge> meshMask = ((DataField) dataFieldNodeOptional.get().getContent()).getMeshMask();
            final SingleVertexIterator vertexIterator = new SingleVertexIterator(
                    meshMask.getMeshElementIterator());
            // Points come from the vertex iterator and cells from a second, fresh iterator over
            // the same edges, so the grid holds the flagged edges only.
            final VtkGridBuilder builder = new VtkGridBuilder(vertexIterator, meshMask.getMeshElementIterator(),
                    MeshType.EDGE);
            final vtkUnstructuredGrid grid = builder.buildVtkUnstructuredGrid();
            final vtkDataSetMapper mapper = new vtkDataSetMapper();
            mapper.SetInput(grid);
            final vtkActor actor = new vtkActor();
            actor.SetMapper(mapper);

            // Grey surface with black visible edges.
            actor.GetProperty().SetColor(0.4, 0.4, 0.4);

            actor.GetProperty().SetEdgeColor(0, 0, 0);
            actor.GetProperty().SetEdgeVisibility(1);

            // The data set, mapper and actor are registered under names derived from the mask
            // name, so they stay distinct in the pipeline.
            cassandra.getPipeLineManager().addDataSet(grid, "dataset-" + meshMask.getName());
            cassandra.getPipeLineManager().addMapper(mapper, "mapper-" + meshMask.getName());
            final CassandraObject cassandraObject = cassandra.getPipeLineManager().addActor(actor,
                    meshMask.getName());
            cassandra.getPipeLineManager().setActorVisible(cassandraObject, true);

            cassandra.getPipeLineManager().validateViewAndGo();
        } else {
            // Without EdgeFlagS, the view shows only the axes and the sun; no error is raised.
            logger.warn(GlobalParametersDictionary.SUN_VIEWER_NO_FILES.getString());
        }
    }

    /**
     * Build the mesh from the face mesh mask from the preprocessing panel and returns this face mesh mask.
     *
     * @return the face mesh mask
     */
    private MeshMask<Face> buildTargetMeshMask() {
        // Runs on every Shadowing press, so each series works on a fresh copy.
        return buildMeshFromMeshMask(surfFlagSMeshMask);
    }

    /**
     * Build the SurfFlagS.
     *
     * @param targetMeshMask
     *            the target face mesh mask
     * @return the skin face mesh created for this face mesh mask
     */
    private static MeshMask<Face> buildMeshFromMeshMask(MeshMask<Face> targetMeshMask) {

        // Copies the faces of a mask into a new standalone mesh and returns a mask covering them,
        // so the ray tracer's target holds only the flagged faces.
        final Mesh oldMesh = targetMeshMask.getMesh();
        final Mesh mesh = new UnstructuredMesh();
        // A TreeSet keeps each shared vertex once. It relies on Vertex ordering, so two vertices
        // that compare equal are merged.
        final Set<Vertex> verticesFromMeshMask = new TreeSet<Vertex>();

        // add vertices from the face mesh mask
        final Iterator<Face> faceIterator = targetMeshMask.getMeshElementIterator();
        while (faceIterator.hasNext()) {
            final Face face = faceIterator.next();
            final Vertex[] vertices = face.getVertices();
            for (Vertex vertex : vertices) {
                verticesFromMeshMask.add(vertex);
            }
        }

        // Maps each vertex id in the old mesh to the id it receives in the new mesh; the triangles
        // below are rebuilt through it.
        final Map<Integer, Integer> vertexIdFromMeshToVertexIdFromMeshMask = new HashMap<Integer, Integer>();

        for (Vertex vertex : verticesFromMeshMask) {
            final Vertex vertexFromMeshMask = new Node(mesh, vertex.getPoint());
            final int vertexIdInNewMesh = mesh.addMeshElementAndClearConnectivity(vertexFromMeshMask);
            vertexIdFromMeshToVertexIdFromMeshMask.put(vertex.getId(), vertexIdInNewMesh);
        }

        final DataFieldManager newdataFieldManager = mesh.getDataFieldManager();
        final String skinMeshMaskName = "skinMeshMask";
        // FIXME: fixe a default description
        final String skinMeshMaskDescription = "";
        // The copy's mask id is the source mask id plus one.
        final MeshMask<Face> skinMeshMask = new FaceMeshMask(targetMeshMask.getId() + 1, skinMeshMaskName,
                skinMeshMaskDescription, mesh);

        newdataFieldManager.addFaceMeshMask(skinMeshMask);

        final int[] skinFaceIds = targetMeshMask.getMeshElementIds();

        // Faces are added in the order of the source mask's id array.
        for (int oldFaceId : skinFaceIds) {
            final Face faceByIdInOldMesh = oldMesh.getFaceById(oldFaceId);

            final Vertex[] vertices = faceByIdInOldMesh.getVertices();

            // Only the first three vertices are read, so each face is treated as a triangle.
            final int vertexId1FromOriginalMesh = vertices[0].getId();
            final int vertexId2FromOriginalMesh = vertices[1].getId();
            final int vertexId3FromOriginalMesh = vertices[2].getId();

            final Integer vertexId1 = vertexIdFromMeshToVertexIdFromMeshMask.get(vertexId1FromOriginalMesh);
            final Integer vertexId2 = vertexIdFromMeshToVertexIdFromMeshMask.get(vertexId2FromOriginalMesh);
            final Integer vertexId3 = vertexIdFromMeshToVertexIdFromMeshMask.get(vertexId3FromOriginalMesh);

            // Each id is present in the map, because every vertex of every mask face was added
            // above.
            final Vertex vertex1 = mesh.getVertexById(vertexId1);
            final Vertex vertex2 = mesh.getVertexById(vertexId2);
            final Vertex vertex3 = mesh.getVertexById(vertexId3);

            final Face triangle = new Triangle(mesh, vertex1, vertex2, vertex3);
            final int faceIdInNewMesh = mesh.addMeshElementAndUpdateConnectivity(triangle);
            skinMeshMask.addMeshElementId(faceIdInNewMesh);
            newdataFieldManager.addMeshMaskToFaceId(skinMeshMask, faceIdInNewMesh);
        }
        mesh.finalizeMesh();
        return skinMeshMask;
    }

    /**
     * Suggested ray count = source area / smallest target face area * coef, truncated to int.
     * Example: source 20, smallest face 0.5 and coef 100 give 4000. An empty mask leaves the
     * minimum at Double.MAX_VALUE and gives 0. A zero-area face gives infinity, which the cast,
     * like any too-large value, saturates at Integer.MAX_VALUE.
     */
    private static int computeNumberOfRaysToEmit(double sourceSurfaceArea, MeshMask<Face> targetMeshMask, int coef) {
        final Iterator<Face> targetFaceIterator = targetMeshMask.getMeshElementIterator();
        double minimalSurfaceTarget = Double.MAX_VALUE;
        while (targetFaceIterator.hasNext()) {
            final Face face = targetFaceIterator.next();
            final double surface = face.getSurface();
            if (surface < minimalSurfaceTarget) {
                minimalSurfaceTarget = surface;
            }
        }
        return (int) (sourceSurfaceArea / minimalSurfaceTarget * coef);
    }

    @Override
    public void update(final Observable o, Object arg) {

        // The argument is the ray count chosen in the dialog; a non-Integer argument makes this
        // cast throw.
        final Integer nbrOfRaysToEmitValue = (Integer) arg;
        SwingUtilities.invokeLater(() -> progress.setTitle("Shadowing: " + arg + " emitted rays"));

        progress.pack();
        progress.setLocationRelativeTo(null);

        SwingUtilities.invokeLater(() -> progress.setVisible(true));

        // The source area is read before tracing and becomes the numerator of the normalization.
        final double sourceSurfaceArea = computeSourceSurfaceArea();

        // Blocks this thread until the ray tracer ends.
        final DataField<double[], Vertex> sourceDirections = launchRayTracing(nbrOfRaysToEmitValue);
        if (sourceDirections == null) {
            // A failed run is not counted, and Increase rays stays as it was.
            SwingUtilities.invokeLater(() -> progress.dispose());
            return;
        }
        // Adds this run's rays to the running total before dividing, and replaces the shot-count
        // label.
        final DataField<Float, Face> normalizeFace = normalizeFace(nbrOfRaysToEmitValue, sourceSurfaceArea);

        // Scalar bars are removed from the pipeline and the new field is added to the view.
        loadDataFieldInCassandra(cassandra, sourceDirections, normalizeFace);

        cassandra.getRendererPanel().validateViewAndGo();

        SwingUtilities.invokeLater(() -> progress.dispose());
        // The target field now exists, so Increase rays can reuse it.
        increaseStatisticsButton.setEnabled(true);
    }

    /**
     * Computes the surface of the source mesh.
     *
     * @return the surface of the source mesh
     */
    private double computeSourceSurfaceArea() {
        // Same sum as in the Shadowing handler, over the four source triangles; sourceMesh is only
        // reassigned by createFrame.
        double sourceSurfaceArea = 0;
        final Iterator<Face> faceIterator = sourceMesh.getFaceIterator();
        while (faceIterator.hasNext()) {
            final Face face = faceIterator.next();
            sourceSurfaceArea += face.getSurface();
        }
        return sourceSurfaceArea;
    }

    /**
     * Normalize the value of the faces based on their surface and the number of shoots already performed.
     *
     * @param nbShoots
     *            number of rays of the current shoot
     * @param sourceSurfaceArea
     *            surface of the source mesh (where we take the random emitted rays)
     * @return the normalized data field
     */
    private DataField<Float, Face> normalizeFace(int nbShoots, double sourceSurfaceArea) {
        // Updated before the division, so the divisor covers this run and every earlier run since
        // the last Shadowing press.
        nbShootAlreadyPerformed += nbShoots;

        final Mesh targetMesh = rayTracingResult.getMeshMask().getMesh();
        final int[] meshElementIds = rayTracingResult.getMeshMask().getMeshElementIds();
        final DataArray<Float> dataArray = rayTracingResult.getDataArray();
        final DataArray<Float> dataArrayResult = new FloatDataArray();
        // The loop index is the position in the mask's id array, which is also the position of
        // that face's count in the data array.
        for (int meshElementId = 0; meshElementId < meshElementIds.length; meshElementId++) {
            final int faceId = meshElementIds[meshElementId];
            final Face targetFace = targetMesh.getFaceById(faceId);

            final Float shootCountOnCurrentFace = dataArray.get(meshElementId);
            final double surfaceArea = targetFace.getSurface();

            // value = hits * source area / (face area * total rays), that is, hits per unit face
            // area over rays per unit source area. Example: 5 hits, source 100, face 0.5 and 2000
            // rays give 5 * 100 / (0.5 * 2000) = 0.5. A face with zero area yields infinity or NaN
            // in the float.
            final float normalizedValue = (float) ((shootCountOnCurrentFace.floatValue() * sourceSurfaceArea)
                    / (surfaceArea * nbShootAlreadyPerformed));
            dataArrayResult.add(normalizedValue);
        }

        // A new field wraps the same target mask, while rayTracingResult keeps the raw counts.
        final DataField<Float, Face> answer = new FaceDataField(-1, "normalized result", "",
                rayTracingResult.getMeshMask(), dataArrayResult);

        // update the number of shot performed
        final Container contentPane = mainFrame.getContentPane();
        // The label is swapped for a new one in the same grid cell, and the pane is validated and
        // repainted to show it.
        contentPane.remove(rayAlreadyShotLabel);
        final GridBagConstraints constraint5 = new GridBagConstraints(1, 1, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0);

        rayAlreadyShotLabel = new JLabel(nbShootAlreadyPerformed + " ray(s) already shot");
        contentPane.add(rayAlreadyShotLabel, constraint5);
        contentPane.validate();
        contentPane.repaint();

        return answer;
    }

}
