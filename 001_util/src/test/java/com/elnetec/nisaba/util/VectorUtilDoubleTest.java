/*
 * Checks VectorUtilDouble: distances, norms and normalization, products, in-place arithmetic,
 * spherical coordinates, determinants and the detection of NaN or infinity. It also checks how
 * each one treats wrong sizes, zero vectors and shared arrays.
 */
package com.elnetec.nisaba.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VectorUtilDoubleTest {

    private static final double EPS = 1e-12;

    @Test
    void distancesRefuseArraysOfDifferentLengths() {
        double[] a = {1, 5, 0};
        double[] b = {4, 4, 4};
        // The differences are 3, 1 and 4. Linf takes the largest, 4. L2 is sqrt(9 + 1 + 16). L1 is
        // their sum, 8.
        assertEquals(4, VectorUtilDouble.distanceLinf(a, b), EPS);
        assertEquals(Math.sqrt(26), VectorUtilDouble.distanceL2(a, b), EPS);
        assertEquals(8, VectorUtilDouble.distanceL1(a, b), EPS);
        // The distances throw on unequal lengths, while compare just returns false.
        assertThrows(IllegalArgumentException.class, () -> VectorUtilDouble.distanceL2(a, new double[2]));
        assertFalse(VectorUtilDouble.compare(a, new double[2], 1));
    }

    @Test
    void normalizeLeavesAZeroVectorZero() {
        double[] v = {3, 0, 4};
        assertEquals(5, VectorUtilDouble.norm3(v), EPS);
        VectorUtilDouble.normalize3(v);
        assertArrayEquals(new double[]{0.6, 0, 0.8}, v, EPS);
        double[] w = {0, 0, 0, 2};
        // normalize works on any length. This four-element vector has norm 2.
        VectorUtilDouble.normalize(w);
        assertArrayEquals(new double[]{0, 0, 0, 1}, w, EPS);
        double[] zero = {0, 0, 0};
        // A zero vector stays zero in all three normalize forms instead of becoming NaN from a
        // division by zero.
        VectorUtilDouble.normalize3(zero);
        VectorUtilDouble.normalize(zero);
        assertArrayEquals(new double[3], zero, 0);
        assertArrayEquals(new double[3], VectorUtilDouble.normalizeVector3(zero), 0);
    }

    @Test
    void productsAndCrossProductAliasing() {
        // 4 + 10 + 18 = 32.
        assertEquals(32, VectorUtilDouble.scalarProduct(new double[]{1, 2, 3}, new double[]{4, 5, 6}), EPS);
        assertThrows(IllegalArgumentException.class,
            () -> VectorUtilDouble.scalarProduct(new double[]{1}, new double[]{1, 2}));
        assertArrayEquals(VectorUtilDouble.Z_AXIS, VectorUtilDouble.crossProduct(VectorUtilDouble.X_AXIS, VectorUtilDouble.Y_AXIS), EPS);
        double[] result = new double[3];
        // crossProduct3 writes its result into its third argument.
        VectorUtilDouble.crossProduct3(VectorUtilDouble.Y_AXIS, VectorUtilDouble.Z_AXIS, result);
        assertArrayEquals(VectorUtilDouble.X_AXIS, result, EPS);
        double[] a = {1, 2, 3};
        // Passing an input array as the result array throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> VectorUtilDouble.crossProduct3(a, new double[]{0, 1, 0}, a));
    }

    @Test
    void inPlaceArithmeticChangesAndReturnsTheFirstArgument() {
        double[] v = {1, 2, 3};
        // add changes its first argument and returns that same array, not a copy.
        assertTrue(v == VectorUtilDouble.add(v, new double[]{1, 1, 1}));
        VectorUtilDouble.mult(v, 2);
        VectorUtilDouble.minus(v, new double[]{2, 2, 2});
        // {1, 2, 3} becomes {2, 3, 4} after add, {4, 6, 8} after mult and {2, 4, 6} after minus.
        // Dividing element by element by {1, 2, 3} then gives {2, 2, 2}.
        VectorUtilDouble.div(v, new double[]{1, 2, 3});
        assertArrayEquals(new double[]{2, 2, 2}, v, EPS);
        // minusWithNew returns a new array and leaves v as it was.
        assertArrayEquals(new double[]{1, 1, 1}, VectorUtilDouble.minusWithNew(v, new double[]{1, 1, 1}), EPS);
        assertArrayEquals(new double[]{2, 2, 2}, v, EPS);
        assertEquals(6, VectorUtilDouble.sum(v), EPS);
    }

    @Test
    void sphericalAndRectangularCoordinates() {
        // The spherical order is radius, polar angle from z, then azimuth. So r = 2 with both
        // angles at pi/2 is the point (0, 2, 0).
        double[] v = {2, Math.PI / 2, Math.PI / 2};
        VectorUtilDouble.sphericalToRectangularCoordinates(v);
        assertArrayEquals(new double[]{0, 2, 0}, v, 1e-9);
        VectorUtilDouble.rectangularToSphericalCoordinates(v);
        assertArrayEquals(new double[]{2, Math.PI / 2, Math.PI / 2}, v, 1e-9);

        // On the negative z axis the polar angle is pi and the azimuth is set to 0.
        double[] southPole = {0, 0, -3};
        VectorUtilDouble.rectangularToSphericalCoordinates(southPole);
        assertArrayEquals(new double[]{3, Math.PI, 0}, southPole, EPS);
        // A radius of 1e-9 counts as the origin, and every component becomes 0.
        double[] origin = {1e-9, 0, 0};
        VectorUtilDouble.rectangularToSphericalCoordinates(origin);
        assertArrayEquals(new double[3], origin, 0);
        // A wrong length and a null array both throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> VectorUtilDouble.sphericalToRectangularCoordinates(new double[2]));
        assertThrows(IllegalArgumentException.class, () -> VectorUtilDouble.rectangularToSphericalCoordinates(null));
    }

    @Test
    void det3ChecksTheSizeOfEachVector() {
        assertEquals(1, VectorUtilDouble.det3(VectorUtilDouble.X_AXIS, VectorUtilDouble.Y_AXIS, VectorUtilDouble.Z_AXIS), EPS);
        // Swapping two of the vectors flips the sign of the determinant.
        assertEquals(-1, VectorUtilDouble.det3(VectorUtilDouble.Y_AXIS, VectorUtilDouble.X_AXIS, VectorUtilDouble.Z_AXIS), EPS);
        // The length of each of the three vectors is checked, not just the first one.
        assertThrows(IllegalArgumentException.class,
            () -> VectorUtilDouble.det3(new double[3], new double[4], new double[3]));
        assertThrows(IllegalArgumentException.class,
            () -> VectorUtilDouble.det3(new double[3], new double[3], new double[2]));
    }

    @Test
    void isInvalideFindsNanAndInfinities() {
        // Double.MAX_VALUE is finite, so the array counts as valid.
        assertFalse(VectorUtilDouble.isInvalide(new double[]{1, -2, Double.MAX_VALUE}));
        assertTrue(VectorUtilDouble.isInvalide(new double[]{1, Double.NaN}));
        assertTrue(VectorUtilDouble.isInvalide(new double[]{Double.NEGATIVE_INFINITY}));
    }
}
