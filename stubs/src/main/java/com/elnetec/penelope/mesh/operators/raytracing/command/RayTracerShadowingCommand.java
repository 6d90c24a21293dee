// Stand-in for the mesh library's shadowing ray tracer. Each ray starts at a random point of a
// source face, faces drawn in proportion to their area, and goes against that face's normal; the
// nearest target face it meets, from either side, counts one more ray.
package com.elnetec.penelope.mesh.operators.raytracing.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.keridwen.core.messaging.AbstractCommand;

import com.elnetec.nisaba.util.VectorUtilDouble;
import com.elnetec.penelope.field.DefaultDataField;
import com.elnetec.penelope.field.data.ObjectDataArray;
import com.elnetec.penelope.field.interfaces.DataArray;
import com.elnetec.penelope.field.interfaces.DataField;
import com.elnetec.penelope.mesh.MeshType;
import com.elnetec.penelope.mesh.UnstructuredMesh;
import com.elnetec.penelope.mesh.element.Node;
import com.elnetec.penelope.mesh.element.Triangle;
import com.elnetec.penelope.mesh.interfaces.Face;
import com.elnetec.penelope.mesh.interfaces.Mesh;
import com.elnetec.penelope.mesh.interfaces.Vertex;
import com.elnetec.penelope.mesh.mask.DefaultMeshMask;
import com.elnetec.penelope.mesh.operators.raytracing.dto.RayTracerShadowingDTO;

public class RayTracerShadowingCommand extends AbstractCommand<DataField<double[], Vertex>, RayTracerShadowingDTO> {

    private static final double MINIMAL_DISTANCE = 1e-9;

    private final Random random = new Random();

    public RayTracerShadowingCommand() {
        super("Shadowing ray tracer", "Counts the rays that each target face stops", false, false, false, true);
    }

    /**
     * @return the ray direction at each vertex of the source faces
     */
    @Override
    public DataField<double[], Vertex> run(final RayTracerShadowingDTO message) {
        final List<Triangle> sources = new ArrayList<>();
        final Iterator<Face> sourceIterator = message.getSourceMesh().getFaceIterator();
        while (sourceIterator.hasNext()) {
            sources.add((Triangle) sourceIterator.next());
        }
        final double[] cumulatedAreas = new double[sources.size()];
        final double[][] directions = new double[sources.size()][];
        double area = 0;
        for (int i = 0; i < sources.size(); i++) {
            area += sources.get(i).getSurface();
            cumulatedAreas[i] = area;
            directions[i] = direction(sources.get(i));
        }
        final List<double[][]> targets = new ArrayList<>();
        final Iterator<Face> targetIterator = message.getResultField().getMeshMask().getMeshElementIterator();
        while (targetIterator.hasNext()) {
            final Vertex[] vertices = targetIterator.next().getVertices();
            final double[] origin = vertices[0].getPoint().getCoord();
            targets.add(new double[][] {origin, VectorUtilDouble.minusWithNew(vertices[1].getPoint().getCoord(), origin),
                    VectorUtilDouble.minusWithNew(vertices[2].getPoint().getCoord(), origin)});
        }

        final DataArray<Float> hits = message.getResultField().getDataArray();
        final int nbRays = message.getNbRays();
        for (int ray = 0; ray < nbRays; ray++) {
            int drawn = Arrays.binarySearch(cumulatedAreas, random.nextDouble() * area);
            drawn = Math.min(drawn < 0 ? -drawn - 1 : drawn, sources.size() - 1);
            final double[] origin = randomPoint(sources.get(drawn));
            final double[] direction = directions[drawn];
            int nearest = -1;
            double nearestDistance = Double.POSITIVE_INFINITY;
            for (int target = 0; target < targets.size(); target++) {
                final double distance = distance(origin, direction, targets.get(target));
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = target;
                }
            }
            if (nearest >= 0) {
                hits.set(nearest, hits.get(nearest) + 1);
            }
            if ((ray + 1) * 100L / nbRays != ray * 100L / nbRays) {
                setProgress((int) ((ray + 1) * 100L / nbRays));
            }
        }
        return sourceDirections(sources, directions);
    }

    private static double[] direction(final Triangle source) {
        final double[] direction = VectorUtilDouble.mult(source.getAreaNormal(), -1);
        VectorUtilDouble.normalize3(direction);
        return direction;
    }

    private double[] randomPoint(final Triangle triangle) {
        final Vertex[] vertices = triangle.getVertices();
        final double r1 = Math.sqrt(random.nextDouble());
        final double r2 = random.nextDouble();
        final double[] point = new double[3];
        for (int i = 0; i < 3; i++) {
            point[i] = (1 - r1) * vertices[0].getPoint().getCoord()[i] + r1 * (1 - r2) * vertices[1].getPoint().getCoord()[i]
                    + r1 * r2 * vertices[2].getPoint().getCoord()[i];
        }
        return point;
    }

    /**
     * Moller-Trumbore intersection of a ray with a triangle given as {corner, edge1, edge2}.
     *
     * @return the distance along the ray, or infinity when the ray misses it
     */
    private static double distance(final double[] origin, final double[] direction, final double[][] triangle) {
        final double[] p = VectorUtilDouble.crossProduct3(direction, triangle[2]);
        final double determinant = VectorUtilDouble.scalarProduct3(triangle[1], p);
        if (Math.abs(determinant) < 1e-12) {
            return Double.POSITIVE_INFINITY;
        }
        final double[] s = VectorUtilDouble.minusWithNew(origin, triangle[0]);
        final double u = VectorUtilDouble.scalarProduct3(s, p) / determinant;
        final double[] q = VectorUtilDouble.crossProduct3(s, triangle[1]);
        final double v = VectorUtilDouble.scalarProduct3(direction, q) / determinant;
        final double t = VectorUtilDouble.scalarProduct3(triangle[2], q) / determinant;
        return u < 0 || v < 0 || u + v > 1 || t < MINIMAL_DISTANCE ? Double.POSITIVE_INFINITY : t;
    }

    private static DataField<double[], Vertex> sourceDirections(final List<Triangle> sources,
            final double[][] sourceDirections) {
        final Mesh mesh = new UnstructuredMesh();
        final DefaultMeshMask<Vertex> mask = new DefaultMeshMask<>(0, "source vertices", "", mesh, MeshType.VERTEX);
        final ObjectDataArray<double[]> directions = new ObjectDataArray<>();
        final Set<Vertex> seen = new LinkedHashSet<>();
        for (int i = 0; i < sources.size(); i++) {
            for (final Vertex vertex : sources.get(i).getVertices()) {
                if (seen.add(vertex)) {
                    mask.addMeshElementId(mesh.addMeshElementAndClearConnectivity(new Node(mesh, vertex.getPoint())));
                    directions.add(sourceDirections[i]);
                }
            }
        }
        return new DefaultDataField<>(0, "source directions", "", mask, directions);
    }
}
