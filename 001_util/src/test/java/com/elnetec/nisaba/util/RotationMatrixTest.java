/*
 * Checks two things: the rotation matrix that turns one unit vector onto another, and the Euler
 * angles read back from a 3x3 matrix, given either as plain arrays or as a jblas DoubleMatrix.
 */
package com.elnetec.nisaba.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.jblas.DoubleMatrix;
import org.junit.jupiter.api.Test;

class RotationMatrixTest {

    /**
     * Flattens the rows into the row-major layout that applyTransform3 reads, with element (r, c)
     * at index 3*r + c.
     */
    private static double[] apply(double[][] m, double[] v) {
        double[] flat = new double[9];
        for (int r = 0; r < 3; r++) {
            System.arraycopy(m[r], 0, flat, 3 * r, 3);
        }
        return MatrixUtilDouble.applyTransform3(flat, v);
    }

    @Test
    void rotationMatrixBetweenTwoVectorsTurnsTheFirstOntoTheSecond() {
        double[] ab = VectorUtilDouble.normalizeVector3(new double[]{1, 1, 0});
        double[] cd = {0, 0, 1};
        // (1, 1, 0) divided by sqrt 2 must land on the z axis.
        assertArrayEquals(cd, apply(VectorUtilDouble.computeRotationMatrixBetweenTwoVectors(ab, cd), ab), 1e-12);
        double[][] identity = VectorUtilDouble.computeRotationMatrixBetweenTwoVectors(cd, cd);
        assertArrayEquals(new double[]{1, 2, 3}, apply(identity, new double[]{1, 2, 3}), 1e-12);
        // Opposite vectors leave the turning axis open. The result must still send z to -z and
        // have determinant 1, so it is a rotation and not a reflection.
        double[][] halfTurn = VectorUtilDouble.computeRotationMatrixBetweenTwoVectors(cd, new double[]{0, 0, -1});
        assertArrayEquals(new double[]{0, 0, -1}, apply(halfTurn, cd), 1e-12);
        assertEquals(1, VectorUtilDouble.det3(halfTurn[0], halfTurn[1], halfTurn[2]), 1e-12);
    }

    @Test
    void eulerAnglesOfTheGeneralCase() {
        // Turns of 0.1 about z, then 0.2 about y, then 0.3 about x, each added globally. The
        // angles come back in x, y, z order: {0.3, 0.2, 0.1}.
        RotationTransform r = new RotationTransform().rotation(new Quaternion(0.1, VectorUtilDouble.Z_AXIS));
        r.addGlobalRotationTransform(new RotationTransform(new Quaternion(0.2, VectorUtilDouble.Y_AXIS)));
        r.addGlobalRotationTransform(new RotationTransform(new Quaternion(0.3, VectorUtilDouble.X_AXIS)));
        double[] m = new double[9];
        r.getRotation(m);
        double[][] matrix = {{m[0], m[1], m[2]}, {m[3], m[4], m[5]}, {m[6], m[7], m[8]}};
        assertArrayEquals(new double[]{0.3, 0.2, 0.1}, VectorUtilDouble.computeEulerAngle(matrix), 1e-12);
        assertArrayEquals(new double[]{0.3, 0.2, 0.1}, VectorUtilDouble.computeEulerAngle(new DoubleMatrix(matrix)), 1e-12);
    }

    @Test
    void eulerAnglesOfBothExactBranches() {
        // At y = ±pi/2 the x and z turns lie on the same axis. The expected values put the whole
        // turn on x and report z as 0. Element [2][0] = 1 gives y = -pi/2, and -1 gives y = pi/2.
        double[][] minusHalfTurnAboutY = {{0, 0, -1}, {0, 1, 0}, {1, 0, 0}};
        assertArrayEquals(new double[]{0, -Math.PI / 2, 0}, VectorUtilDouble.computeEulerAngle(minusHalfTurnAboutY), 1e-12);
        double s = Math.sin(0.5);
        double c = Math.cos(0.5);
        double[][] halfTurnAboutYThenX = {{0, s, c}, {0, c, -s}, {-1, 0, 0}};
        assertArrayEquals(new double[]{0.5, Math.PI / 2, 0},
            VectorUtilDouble.computeEulerAngle(new DoubleMatrix(halfTurnAboutYThenX)), 1e-12);
    }
}
