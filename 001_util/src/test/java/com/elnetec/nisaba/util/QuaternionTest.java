/*
 * Checks Quaternion against known rotations: building one from an angle and an axis, the 3x3
 * matrix it gives, and a comparison that treats a quaternion and its negation as the same
 * rotation.
 */
package com.elnetec.nisaba.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class QuaternionTest {

    @Test
    void angleAxisGivesTheRotationMatrix() {
        // The axis has length 2. The test shows that getAxis gives it back normalized and that the
        // caller's array stays as it was given.
        double[] axis = {0, 0, 2};
        Quaternion q = new Quaternion(Math.PI / 2, axis);
        double[] matrix = new double[9];
        q.getTransform(matrix);
        assertArrayEquals(new double[]{0, -1, 0, 1, 0, 0, 0, 0, 1}, matrix, 1e-12);
        assertEquals(Math.PI / 2, q.getAngle(), 1e-12);
        assertArrayEquals(new double[]{0, 0, 1}, q.getAxis(), 1e-12);
        assertArrayEquals(new double[]{0, 0, 2}, axis, 0);
    }

    @Test
    void compareAcceptsTheOppositeQuaternion() {
        Quaternion q = new Quaternion(0.7, 1, 2, 3);
        Quaternion opposite = new Quaternion(q);
        double[] axis = q.getAxis();
        double s = Math.sin(0.35);
        // Negating all four parts, with the halved angle 0.35, describes the same rotation, so
        // compare must accept it.
        opposite.setQuaternionXYZW(-s * axis[0], -s * axis[1], -s * axis[2], -Math.cos(0.35));
        assertTrue(Quaternion.compare(q, opposite, 1e-12));
        // Negating only w changes the rotation, so the comparison must fail.
        opposite.setQuaternionXYZW(s * axis[0], s * axis[1], s * axis[2], -Math.cos(0.35));
        assertFalse(Quaternion.compare(q, opposite, 1e-12));
        // Equal infinities count as equal here, even though their difference is NaN.
        assertTrue(Quaternion.compare(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, 1e-12));
    }
}
