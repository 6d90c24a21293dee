/*
 * Checks the float versions in VectorUtilFloat with a float tolerance of 1e-5: distances,
 * normalization, products, in-place arithmetic with both scalars and arrays, spherical
 * coordinates, the determinant and the detection of invalid values.
 */
package com.elnetec.nisaba.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VectorUtilFloatTest {

    private static final float EPS = 1e-5f;

    @Test
    void distancesRefuseArraysOfDifferentLengths() {
        float[] a = {1, 5, 0};
        float[] b = {4, 4, 4};
        // The same numbers as the double version, from differences of 3, 1 and 4.
        assertEquals(4f, VectorUtilFloat.distanceLinf(a, b), EPS);
        assertEquals((float) Math.sqrt(26), VectorUtilFloat.distanceL2(a, b), EPS);
        assertEquals(8f, VectorUtilFloat.distanceL1(a, b), EPS);
        // A null second vector also throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> VectorUtilFloat.distanceL1(a, null));
        assertFalse(VectorUtilFloat.compare(a, new float[2], 1));
    }

    @Test
    void normalizeLeavesAZeroVectorZero() {
        float[] v = {3, 0, 4};
        VectorUtilFloat.normalize3(v);
        assertArrayEquals(new float[]{0.6f, 0, 0.8f}, v, EPS);
        float[] zero = {0, 0, 0};
        // Zero stays zero under both normalizations, and isNull sees it as zero within 1e-6.
        VectorUtilFloat.normalize3(zero);
        VectorUtilFloat.normalize(zero);
        assertArrayEquals(new float[3], zero, 0);
        assertTrue(VectorUtilFloat.isNull(zero, 1e-6f));
    }

    @Test
    void productsAndCrossProductAliasing() {
        assertEquals(32f, VectorUtilFloat.scalarProduct(new float[]{1, 2, 3}, new float[]{4, 5, 6}), EPS);
        assertThrows(IllegalArgumentException.class, () -> VectorUtilFloat.scalarProduct(new float[1], new float[2]));
        // The two-argument crossProduct3 returns its result instead of writing into an array.
        assertArrayEquals(VectorUtilFloat.Z_AXIS, VectorUtilFloat.crossProduct3(VectorUtilFloat.X_AXIS, VectorUtilFloat.Y_AXIS), EPS);
        float[] b = {0, 1, 0};
        // The result array may not be the same array as the second input either.
        assertThrows(IllegalArgumentException.class, () -> VectorUtilFloat.crossProduct3(new float[3], b, b));
    }

    @Test
    void inPlaceArithmetic() {
        float[] v = {1, 2, 3};
        // The steps are scalar add, array mult, scalar minus and scalar div: {2, 3, 4}, then {4,
        // 6, 8}, then {2, 4, 6}, and finally back to {1, 2, 3}.
        VectorUtilFloat.add(v, 1f);
        VectorUtilFloat.mult(v, new float[]{2, 2, 2});
        VectorUtilFloat.minus(v, 2f);
        VectorUtilFloat.div(v, 2f);
        assertArrayEquals(new float[]{1, 2, 3}, v, EPS);
        assertEquals(6f, VectorUtilFloat.sum3(v), EPS);
    }

    @Test
    void sphericalAndRectangularCoordinates() {
        // r = 2 with a polar angle of pi/2 and an azimuth of 0 lies on the x axis.
        float[] v = {2, (float) (Math.PI / 2), 0};
        VectorUtilFloat.sphericalToRectangularCoordinates(v);
        assertArrayEquals(new float[]{2, 0, 0}, v, EPS);
        // On the positive z axis both angles are 0.
        float[] northPole = {0, 0, 5};
        VectorUtilFloat.rectangularToSphericalCoordinates(northPole);
        assertArrayEquals(new float[]{5, 0, 0}, northPole, EPS);
        // 1e-8f is close enough to the origin that all three components become 0.
        float[] origin = {1e-8f, 0, 0};
        VectorUtilFloat.rectangularToSphericalCoordinates(origin);
        assertArrayEquals(new float[3], origin, 0);
        // A four-element array throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> VectorUtilFloat.rectangularToSphericalCoordinates(new float[4]));
    }

    @Test
    void det3ChecksTheSizeOfEachVector() {
        assertEquals(1f, VectorUtilFloat.det3(VectorUtilFloat.X_AXIS, VectorUtilFloat.Y_AXIS, VectorUtilFloat.Z_AXIS), EPS);
        // Mismatched sizes throw, as in the double version.
        assertThrows(IllegalArgumentException.class, () -> VectorUtilFloat.det3(new float[3], new float[4], new float[3]));
    }

    @Test
    void isInvalideFindsNanAndInfinities() {
        assertFalse(VectorUtilFloat.isInvalide(new float[]{1, 2}));
        // Infinity and NaN each count as invalid.
        assertTrue(VectorUtilFloat.isInvalide(new float[]{Float.POSITIVE_INFINITY}));
        assertTrue(VectorUtilFloat.isInvalide(new float[]{0, Float.NaN}));
    }
}
