/*
 * Checks RotationTransform: applying it to vectors, the order of global and local composition, and
 * reading back its quaternion, its ZXZ angles and its axis-angle form.
 */
package com.elnetec.nisaba.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RotationTransformTest {

    private static final double EPS = 1e-12;

    @Test
    void applyRotationTurnsAVector() {
        RotationTransform t = new RotationTransform(new Quaternion(Math.PI / 2, VectorUtilDouble.Z_AXIS));
        assertArrayEquals(new double[]{0, 1, 0}, t.applyRotation(new double[]{1, 0, 0}), EPS);
        // rotationZ(pi/2) sends x to -y, the opposite sense of a quaternion with the same angle.
        // In the same way, rotationY(0.5) equals a quaternion of -0.5.
        assertArrayEquals(new double[]{0, -1, 0}, new RotationTransform().rotationZ(Math.PI / 2).applyRotation(VectorUtilDouble.X_AXIS), EPS);
        assertArrayEquals(new double[]{1, 2, 3}, new RotationTransform().applyRotation(new double[]{1, 2, 3}), EPS);
        assertTrue(new RotationTransform().rotationY(0.5).compare(new RotationTransform(new Quaternion(-0.5, VectorUtilDouble.Y_AXIS)), EPS));
    }

    @Test
    void globalAndLocalCompositionOrders() {
        RotationTransform a = new RotationTransform().rotationX(0.4);
        RotationTransform b = new RotationTransform().rotationY(1.1);
        double[] v = {1, 2, 3};

        // Adding b globally applies b first and a after it. Adding b locally applies a first.
        // Turns about x and y do not commute, so the two results differ by more than 1e-3.
        RotationTransform global = new RotationTransform(a);
        global.addGlobalRotationTransform(b);
        assertArrayEquals(a.applyRotation(b.applyRotation(v)), global.applyRotation(v), EPS);

        RotationTransform local = new RotationTransform(a);
        local.addLocalRotationTransform(b);
        assertArrayEquals(b.applyRotation(a.applyRotation(v)), local.applyRotation(v), EPS);
        assertFalse(global.compare(local, 1e-3));
    }

    @Test
    void getQuaternionOnEachBranch() {
        double[][] axes = {{1, 2, 3}, {1, 0, 0}, {0, 1, 0}, {0, 0, 1}};
        // An angle of pi gives a zero scalar part. Each of the three unit axes makes a different
        // diagonal entry of the matrix the largest, and the general axis with 0.3 covers the
        // ordinary case.
        double[] angles = {0.3, Math.PI, Math.PI, Math.PI};
        for (int i = 0; i < axes.length; i++) {
            Quaternion expected = new Quaternion(angles[i], axes[i]);
            Quaternion actual = new RotationTransform(expected).getQuaternion();
            assertTrue(Quaternion.compare(expected, actual, 1e-9), expected + " vs " + actual);
        }
    }

    @Test
    void zxzAndAxisAngleExtraction() {
        RotationTransform t = new RotationTransform().rotationZXZ(0.3, 0.7, 0.5);
        assertArrayEquals(new double[]{0.3, 0.7, 0.5}, t.getRotationZXZ(), 1e-9);
        // getGlobalZXZAngles gives the same three angles in reverse order.
        assertArrayEquals(new double[]{0.5, 0.7, 0.3}, t.getGlobalZXZAngles(), 1e-9);
        // With a zero middle angle, the first and third turns are about the same axis, and the
        // whole turn is reported as the first angle.
        assertArrayEquals(new double[]{-0.4, 0, 0}, new RotationTransform().rotationZXZ(-0.4, 0, 0).getRotationZXZ(), 1e-9);

        RotationTransform y = new RotationTransform(new Quaternion(0.8, VectorUtilDouble.Y_AXIS));
        // The result is the axis first and then the angle: {x, y, z, angle}.
        assertArrayEquals(new double[]{0, 1, 0, 0.8}, y.getRotationAxisAngle(), 1e-9);
    }
}
