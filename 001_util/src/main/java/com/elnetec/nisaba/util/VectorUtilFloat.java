/*
 * Static helpers that treat float arrays as vectors: distances under three norms, tolerance
 * comparison, norms and normalization, component-wise and scalar arithmetic, cross and scalar
 * products, spherical/rectangular conversion, copies and a 3x3 determinant. Most arithmetic
 * methods overwrite their first argument and return that same array, so calls can be chained
 * without allocating. Methods with a 3 suffix read or write only the first three components, while
 * the others loop over the first argument's length. Only crossProduct3(a, b), minusWithNew and the
 * one-argument copy methods allocate a new array.
 */
package com.elnetec.nisaba.util;

public class VectorUtilFloat {

    private VectorUtilFloat() {}

    /**
     * Each constant is one array instance shared by every caller of this class.
     */
    public static final float[] X_AXIS = {1, 0, 0};
    public static final float[] Y_AXIS = {0, 1, 0};
    public static final float[] Z_AXIS = {0, 0, 1};
    public static final float[] vNull3 = {0, 0, 0};

    /*
     * simple functions
     */

    /**
     * Distance between two point/vectors using dist = max(|a_i - b_i|)
     * @param a first point
     * @param b second point
     * @return
     */
    public static float distanceLinf(float[] a, float[] b) {
        if (a == null || b == null || a.length != b.length) {
            throw new IllegalArgumentException("arrays must have the same length when computing L inf distance");
        }

        // Both start at 0 and the differences are non-negative, so empty arrays give 0; e.g.
        // a={1,5}, b={4,4} gives differences 3 and 1, result 3.
        float maxLength = 0;
        float length = 0;
        for (int i = 0; i < a.length; i++) {
            length = Math.abs(a[i] - b[i]);
            if (length > maxLength) {
                maxLength = length;
            }
        }
        return maxLength;
    }

    public static float distanceL2(float[] a, float[] b) {
        if (a == null || b == null || a.length != b.length) {
            throw new IllegalArgumentException("arrays must have the same length when computing L\ufffd distance");
        }

        // Sum of squared differences, then its root; e.g. {0,0} and {3,4} give 25, result 5. Empty
        // arrays give 0.
        float sqrSum = 0;
        for (int i = 0; i < a.length; i++) {
            sqrSum += (a[i] - b[i]) * (a[i] - b[i]);
        }
        return (float) Math.sqrt(sqrSum);
    }

    public static float distanceL1(float[] a, float[] b) {
        if (a == null || b == null || a.length != b.length) {
            throw new IllegalArgumentException("arrays must have the same length when computing L1 distance");
        }

        // Sum of absolute differences; e.g. a={1,5}, b={4,4} gives 3+1 = 4.
        float sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return sum;
    }

    /**
     * Tells whether or not two arrays are close enough
     * @param a first (n-dimensional) array
     * @param b second n-dimensional) array
     * @param tolerance tolerance delta (delta = |a_i - b_i| <= delta, for all i = 0, ..., n -1)
     * @return if length of both arrays are equals and less-equal a define tolerance
     */
    public static boolean compare(float[] a, float[] b, float tolerance) {
        // Unlike the distance methods, a null or length mismatch yields false instead of an
        // exception; two empty arrays compare equal.
        if (a == null || b == null || a.length != b.length) {
            return false;
        }

        for (int i = 0; i < a.length; i++) {
            // The test is strict, so a difference exactly equal to tolerance is still accepted.
            if (Math.abs(a[i] - b[i]) > tolerance) {
                return false;
            }
        }
        return true;
    }

    public static final void normalize3(float[] vector) {
        float norm = VectorUtilFloat.norm3(vector);
        // Exact equality: a norm of 1 skips the division, and a zero vector is left as is rather
        // than divided by 0. Only three components are scaled, e.g. {3,0,4} has norm 5 and becomes
        // {0.6,0,0.8}.
        if (norm == 1) {
            return;
        }
        if (norm == 0) {
            return;
        }
        VectorUtilFloat.div3(vector, norm);
    }

    public static final void normalize(float[] vector) {
        float norm = VectorUtilFloat.norm(vector);
        if (norm == 1) {
            return;
        }
        if (norm == 0) {
            return;
        }
        VectorUtilFloat.div(vector, norm);
    }

    /**
     * Sums the squares of every component; an empty array gives 0.
     */
    public static final float normSqr(float[] vector) {
        float norm = 0;
        for (int i = 0; i < vector.length; i++) {
            norm += vector[i] * vector[i];
        }
        return norm;
    }

    public static final float norm(float[] vector) {
        return (float) Math.sqrt(VectorUtilFloat.normSqr(vector));
    }

    /**
     * Compute quadratic norme of a 3D vector
     * @param vector 3D vector
     * @return quadratic norm of vector
     */
    public static final float normSqr3(float[] vector) {
        // Needs at least three components and ignores any beyond the third.
        return vector[0] * vector[0] + vector[1] * vector[1] + vector[2] * vector[2];
    }

    public static final float norm3(float[] vector) {
        return (float) Math.sqrt(VectorUtilFloat.normSqr3(vector));
    }

    /**
     * Compute cross product between two 3D vectors
     * @param a first vector
     * @param b second vector
     * @param result solution of crossProduct(a, b)
     */
    public static void crossProduct3(float[] a, float[] b, float[] result) {
        // The result is written one component at a time, and result[1] reads a[0]/b[0] after
        // result[0] is written, so an aliased result would mix new and old values.
        if (result == a || result == b) {
            throw new IllegalArgumentException("result cannot be one of the input vector");
        }
        // e.g. a=X_AXIS, b=Y_AXIS gives {0,0,1}.
        result[0] = a[1] * b[2] - b[1] * a[2];
        result[1] = a[2] * b[0] - b[2] * a[0];
        result[2] = a[0] * b[1] - b[0] * a[1];
    }

    /**
     * Compute cross product between two 3D vectors
     * @param a first 3D vector
     * @param b second 3D vector
     * @return 3D vector describing crossProducte(a, b)
     */
    public static float[] crossProduct3(float[] a, float[] b) {
        // All reads finish before the new array exists, so no aliasing check is needed here.
        return new float[] {a[1] * b[2] - b[1] * a[2], 
                            a[2] * b[0] - b[2] * a[0], 
                            a[0] * b[1] - b[0] * a[1]};
    }

    public static boolean isNull(float[] a, float tolerance) {
        // Uses the full-length norm with a strict test, so a tolerance of 0 never reports a null
        // vector.
        return VectorUtilFloat.norm(a) < tolerance;
    }

    public static final float scalarProduct(float[] vectA, float[] vectB) {

        // Null arguments fail on .length with a NullPointerException before this check can throw.
        if (vectA.length != vectB.length) {
            throw new IllegalArgumentException("vectors must have the same size when computing the scalar product");
        }

        float scalarProduct = 0;
        for (int i = 0; i < vectA.length; i++) {
            scalarProduct += vectA[i] * vectB[i];
        }

        return scalarProduct;
    }

    /**
     * Loops over vectorResult's length, so vectorToAdd must be at least that long; extra
     * components in vectorToAdd are ignored.
     */
    public static final float[] add(float[] vectorResult, float[] vectorToAdd) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] = vectorResult[i] + vectorToAdd[i];
        }
        return vectorResult;
    }

    public static final float[] minus(float[] vectorResult, float[] vector) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] = vectorResult[i] - vector[i];
        }
        return vectorResult;
    }

    public static final float[] minusWithNew(float[] a, float[] b) {
        // Copies only the first three components of a, so the result always has length 3 and a is
        // not changed.
        float[] vectorResult = {a[0], a[1], a[2]};
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] = vectorResult[i] - b[i];
        }
        return vectorResult;
    }

    public static final float[] mult(float[] vectorResult, float[] vector) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] = vectorResult[i] * vector[i];
        }
        return vectorResult;
    }

    public static final float[] div(float[] vectorResult, float[] vector) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            // Float division does not throw: a zero divisor component yields infinity or NaN,
            // which isInvalide can detect.
            vectorResult[i] = vectorResult[i] / vector[i];
        }
        return vectorResult;
    }

    public static final float[] add(float[] vectorResult, float valueToAdd) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] = vectorResult[i] + valueToAdd;
        }
        return vectorResult;
    }

    public static final float[] minus(float[] vectorResult, float value) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] = vectorResult[i] - value;
        }
        return vectorResult;
    }

    public static final float[] mult(float[] vectorResult, float value) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] = vectorResult[i] * value;
        }
        return vectorResult;
    }

    /**
     * normalize relies on this to scale every component by the norm.
     */
    public static final float[] div(float[] vectorResult, float value) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] = vectorResult[i] / value;
        }
        return vectorResult;
    }

    public static final float[] div3(float[] vectorResult, float value) {
        for (int i = 0; i < 3; i++) {
            vectorResult[i] = vectorResult[i] / value;
        }
        return vectorResult;
    }

    public static final float sum(float[] vector) {
        // An empty array gives 0.
        float value = 0;
        int nb = vector.length;
        for (int i = 0; i < nb; i++) {
            value = value + vector[i];
        }
        return value;
    }

    public static final float sum3(float[] vector) {
        float value = 0;
        int nb = vector.length;
        for (int i = 0; i < nb; i++) {
            value = value + vector[i];
        }
        return value;
    }

    public static final void sphericalToRectangularCoordinates(float[] vector) {
        
        if (vector == null) {
            throw new IllegalArgumentException("spherical coordinates cannot be null");
        }
        if (vector.length != 3) {
            throw new IllegalArgumentException("spherical coordinates must be 3D (not " + vector.length + "D)");
        }

        // rho is the radius, theta the angle from the +z axis and phi the angle in the xy-plane
        // from +x; all three are read before the array is overwritten. e.g. {2, PI/2, 0} becomes
        // about {2,0,0}.
        final float rho   = vector[0];
        final float theta = vector[1];
        final float phi   = vector[2];

        final float sinTheta = (float) Math.sin(theta);
        vector[0] = (float) (rho * sinTheta * Math.cos(phi));
        vector[1] = (float) (rho * sinTheta * Math.sin(phi));
        vector[2] = (float) (rho * Math.cos(theta));
    }

    public static final void rectangularToSphericalCoordinates(float[] vector) {
        if (vector == null) {
            throw new IllegalArgumentException("rectangular coordinates cannot be null");
        }
        if (vector.length != 3) {
            throw new IllegalArgumentException("rectangular coordinates must be 3D (not " + vector.length + "D)");
        }

        // x, y and z are kept in locals because vector[0] is overwritten with rho before the
        // angles are computed.
        final float EPSILON = 1e-7f; // for numeric error around poles
        final float x = vector[0];
        final float y = vector[1];
        final float z = vector[2];

        float rho = (float) Math.sqrt(vector[0]*vector[0] + vector[1]*vector[1] + vector[2]*vector[2]);
        // Near the origin the angles are undefined, so the result is all zeros.
        if (rho < EPSILON) {
            vector[2] = 0;
            vector[1] = 0;
            vector[0] = 0;
            return;
        }
        vector[0] = rho;
        // At the poles phi is undefined, and rounding can push |z/rho| past 1, where acos returns
        // NaN; theta is set to exactly 0 or PI and phi to 0 instead. e.g. {0,0,-3} becomes {3, PI,
        // 0}.
        if (Math.abs(z / rho) > 0.9999999f) {
            vector[1] = z < 0 ? (float) Math.PI : 0;
            vector[2] = 0;
        }
        else {
            // acos gives theta in [0, PI] and atan2 gives phi in [-PI, PI]; e.g. {0,1,0} becomes
            // {1, PI/2, PI/2}.
            vector[1] = (float) Math.acos(z / rho);
            vector[2] = (float) Math.atan2(y, x);
        }
    }

    public static final void copy(float[] src, float[] dest) {
        // Copies only the shorter length, so mismatched arrays do not throw and any extra dest
        // components keep their values.
        int nb = Math.min(src.length, dest.length);
        for (int i = 0; i < nb; i++) {
            dest[i] = src[i];
        }
    }

    public static final void copy3(float[] src, float[] dest) {
        // Both arrays need at least three components.
        for (int i = 0; i < 3; i++) {
            dest[i] = src[i];
        }
    }

    public static final float[] copy(float[] src) {
        // A null source gives a null copy rather than an exception.
        if (src == null) {
            return null;
        }
        float[] dst = new float[src.length];
        VectorUtilFloat.copy(src, dst);
        return dst;
    }

    public static final float[] copy3(float[] src) {
        // The copy always has length 3, whatever the length of src.
        float[] dst = new float[3];
        VectorUtilFloat.copy3(src, dst);
        return dst;
    }

    public static float getAbsoluteMax(float[] array) {
        // Starting at 0 means an empty array returns 0.
        float max = 0;
        for (int i = 0; i < array.length; i++) {
            max = Math.max(max, Math.abs(array[i]));
        }
        return max;
    }

    public static float getAbsoluteMin(float[] array) {
        // Starting at Float.MAX_VALUE means an empty array returns Float.MAX_VALUE.
        float min = Float.MAX_VALUE;
        for (int i = 0; i < array.length; i++) {
            min = Math.min(min, Math.abs(array[i]));
        }
        return min;
    }

    /**
     * checks for NaN or INFINITY
     * @param array array to check
     * @return true if an invalid number is found
     */
    public static boolean isInvalide(float[] array) {
        for (float value : array) {
            // Infinities are found by exact comparison, and NaN needs Float.isNaN because NaN is
            // never equal to anything.
            if (value == Float.NEGATIVE_INFINITY || value == Float.POSITIVE_INFINITY || Float.isNaN(value)) {
                return true;
            }
        }        
        return false;
    }

    /**
     * Compute determinant of three vector (3D)
     * @param vect1
     * @param vect2
     * @param vect3
     * @return determine of [vect1, vect2, vect3] matrix
     */
    public static float det3(float[] vect1, float[] vect2, float[] vect3) 
    {
        // Null vectors fail on .length with a NullPointerException before this check.
        if (vect1.length != 3 || vect2.length != 3 || vect3.length != 3) {
            throw new IllegalArgumentException("Vectors size must be 3.");
        }
        // Expands to vect1 dot (vect2 cross vect3); e.g. X_AXIS, Y_AXIS, Z_AXIS gives 1, and
        // coplanar vectors give 0.
        return vect1[0] * vect2[1] * vect3[2] + vect1[2] * vect2[0] * vect3[1] + vect1[1] * vect2[2] * vect3[0]
                - vect1[0] * vect2[2] * vect3[1] - vect1[1] * vect2[0] * vect3[2] - vect1[2] * vect2[1] * vect3[0];
    }
}
