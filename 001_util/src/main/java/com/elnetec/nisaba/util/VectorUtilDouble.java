package com.elnetec.nisaba.util;

import org.jblas.DoubleMatrix;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VectorUtilDouble {
    
    private static final Logger log = LoggerFactory.getLogger(VectorUtilDouble.class);
    
    /**
     * These axis and zero arrays are shared and mutable. Passing one to an in-place method changes
     * it for every user.
     */
    public static final double[] X_AXIS = {1, 0, 0};
    public static final double[] Y_AXIS = {0, 1, 0};
    public static final double[] Z_AXIS = {0, 0, 1};
    
    public static final double[] vNull3 = {0, 0, 0};

    private VectorUtilDouble() {
    }
    
    /**
     *
     * @param a vector a 
     * @param b vector b
     * @return Distance between a and b
     */
    public static double distanceLinf(double[] a, double[] b) {
        if (a == null || b == null || a.length != b.length) {
            throw new IllegalArgumentException("arrays must have the same length when computing L inf distance");
        }

        double maxLength = 0d, length = 0d;
        for (int i = 0; i < a.length; i++) {
            length = Math.abs(a[i] - b[i]);
            if (length > maxLength) {
                maxLength = length;
            }
        }
        return maxLength;
    }

    /**
     *
     * @param a vector a 
     * @param b vector b
     * @return Distance between a and b
     */
    public static double distanceL2(double[] a, double[] b) {
        if (a == null || b == null || a.length != b.length) {
            throw new IllegalArgumentException("arrays must have the same length when computing L\ufffd distance");
        }

        double sqrSum = 0d;
        for (int i = 0; i < a.length; i++) {
            sqrSum += (a[i] - b[i]) * (a[i] - b[i]);
        }
        return Math.sqrt(sqrSum);
    }

    /**
     *
     * @param a vector a 
     * @param b vector b
     * @return Distance between a and b
     */
    public static double distanceL1(double[] a, double[] b) {
        if (a == null || b == null || a.length != b.length) {
            throw new IllegalArgumentException("arrays must have the same length when computing L1 distance");
        }

        double sum = 0d;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return sum;
    }

    /**
     *
     * @param a vector a 
     * @param b vector b
     * @param tolerance tolerance
     * @return true if vectors have the same length and all components are equal within the tolerance
     */
    public static boolean compare(double[] a, double[] b, double tolerance) {
        if (a == null || b == null || a.length != b.length) {
            return false;
        }

        for (int i = 0; i < a.length; i++) {
            if (Math.abs(a[i] - b[i]) > tolerance) {
                return false;
            }
        }
        return true;
    }

    /**
     *
     * @param vector vector to normalize
     */
    public static final void normalize3(double[] vector) {
        double norm = norm3(vector);

        //peut etre inutile
        if (norm == 1) {
            return;
        }
        // A zero vector is left unchanged instead of being divided into NaN.
        if (norm == 0) {
            return;
        }

        div3(vector, norm);
    }

    /**
     *
     * @param vector vector to normalize
     */
    public static final void normalize(double[] vector) {
        double norm = norm(vector);

        //peut etre inutile
        if (norm == 1) {
            return;
        }
        if (norm == 0) {
            return;
        }

        div(vector, norm);
    }

    /**
     *
     * @param vector given vector
     * @return norm squared of a vector
     */
    public static final double normSqr(double[] vector) {
        double norm = 0.0;
        for (int i = 0; i < vector.length; i++) {
            norm += vector[i] * vector[i];
        }

        return norm;
    }

    /**
     *
     * @param vector given vector
     * @return norm of a vector
     */
    public static final double norm(double[] vector) {
        return Math.sqrt(normSqr(vector));
    }

    /**
     *
     * @param vector given vector
     * @return norm squared of a vector
     */
    public static final double normSqr3(double[] vector) {
        return (vector[0] * vector[0] + vector[1] * vector[1] + vector[2] * vector[2]);
    }

    /**
     *
     * @param vector given vector
     * @return norm of a vector
     */
    public static final double norm3(double[] vector) {
        return Math.sqrt(normSqr3(vector));
    }

    /**
     *
     * @param vectA first vector.
     * @param vectB second vector
     * @return cross product of two vectors
     */
    public static final double[] crossProduct(double[] vectA, double[] vectB) {
        double[] result = new double[3];

        result[0] = vectA[1] * vectB[2] - vectA[2] * vectB[1];
        result[1] = vectA[2] * vectB[0] - vectA[0] * vectB[2];
        result[2] = vectA[0] * vectB[1] - vectA[1] * vectB[0];

        return result;
    }

    /**
     * compute the cross product (3D only)
     *
     * @param a the first vector
     * @param b the second vector
     * @param result the cross product
     */
    public static void crossProduct3(double[] a, double[] b, double[] result) {

        // The outputs are written one by one while the inputs are still being read. If result
        // aliased a or b, later components would use values that had already been overwritten.
        if (result == a || result == b) {
            throw new IllegalArgumentException("result cannot be one of the input vector");
        }

        result[0] = a[1] * b[2] - b[1] * a[2];
        result[1] = a[2] * b[0] - b[2] * a[0];
        result[2] = a[0] * b[1] - b[0] * a[1];
    }

    /**
     *
     * @param a first vector.
     * @param b second vector
     * @return resulting vector
     */
    public static double[] crossProduct3(double[] a, double[] b) {

        return new double[]{a[1] * b[2] - b[1] * a[2], a[2] * b[0] - b[2] * a[0], a[0] * b[1] - b[0] * a[1]};
    }

    /**
     *
     * @param a vector to check
     * @param tolerance tolerance
     * @return if vector is null with a given tolerance
     */
    public static boolean isNull(double[] a, double tolerance) {
        return norm(a) < tolerance;
    }

    /**
     *
     * @param vectA first vector
     * @param vectB second vector
     * @return scalar product of two vectors,
     */
    public static final double scalarProduct(double[] vectA, double[] vectB) {
        if (vectA.length != vectB.length) {
            throw new IllegalArgumentException("vectors must have the same size when computing the scalar product");
        }

        double scalarProduct = 0.0;
        for (int i = 0; i < vectA.length; i++) {
            scalarProduct += vectA[i] * vectB[i];
        }
        return scalarProduct;
    }

    //--------------------------------------------------------------------------
    // ARITHMETIC OPERATION
    //--------------------------------------------------------------------------
    /**
     *
     * @param vectorResult vector result
     * @param vectorToAdd vector to add
     * @return added vector
     */
    public static final double[] add(double[] vectorResult, double[] vectorToAdd) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] += vectorToAdd[i];
        }
        return vectorResult;
    }

    /**
     *
     * @param vectorResult vector result
     * @param vector vector to minus
     * @return result vector
     */
    public static final double[] minus(double[] vectorResult, double[] vector) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] -= vector[i];
        }
        return vectorResult;
    }

    /**
     *
     * @param a vector a
     * @param b vector b
     * @return result vector
     */
    public static final double[] minusWithNew(double[] a, double[] b) {
        double[] vectorResult = {a[0], a[1], a[2]};
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] -= b[i];
        }
        return vectorResult;
    }

    /**
     *
     * @param vectorResult vector result
     * @param vector vector to multiply
     * @return result vector
     */
    public static final double[] mult(double[] vectorResult, double[] vector) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] *= vector[i];
        }
        return vectorResult;
    }

    /**
     *
     * @param vectorResult vector Result
     * @param vector vector to divide
     * @return divided vector
     */
    public static final double[] div(double[] vectorResult, double[] vector) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] /= vector[i];
        }
        return vectorResult;
    }

    /**
     *
     * @param vectorResult vector result
     * @param valueToAdd value to add
     * @return added vector
     */
    public static final double[] add(double[] vectorResult, double valueToAdd) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] += valueToAdd;
        }
        return vectorResult;
    }

    /**
     *
     * @param vectorResult vector result
     * @param value to subtract
     * @return minus vector
     */
    public static final double[] minus(double[] vectorResult, double value) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] -= value;
        }
        return vectorResult;
    }

    /**
     *
     * @param vectorResult vector Result
     * @param value to multiply
     * @return scaled vector
     */
    public static final double[] mult(double[] vectorResult, double value) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] *= value;
        }
        return vectorResult;
    }

    /**
     *
     * @param vectorResult vector
     * @param value value to divide
     * @return vector divided
     */
    public static final double[] div(double[] vectorResult, double value) {
        int nb = vectorResult.length;
        for (int i = 0; i < nb; i++) {
            vectorResult[i] /= value;
        }
        return vectorResult;
    }

    /**
     *
     * @param vectorResult vector Result
     * @param value value to divide
     * @return divided vector
     */
    public static final double[] div3(double[] vectorResult, double value) {
        for (int i = 0; i < 3; i++) {
            vectorResult[i] /= value;
        }
        return vectorResult;
    }

    /**
     *
     * @param vector vector
     * @return sum of a vector
     */
    public static final double sum(double[] vector) {
        double value = 0.0;
        int nb = vector.length;
        for (int i = 0; i < nb; i++) {
            value += vector[i];
        }
        return value;
    }

    /**
     *
     * @param vector vector
     * @return sum of a vector
     */
    public static final double sum3(double[] vector) {
        double value = 0.0;
        int nb = vector.length;
        for (int i = 0; i < nb; i++) {
            value += vector[i];
        }
        return value;
    }

    /**
     * Converts spherical coordinates (rho, theta, phi) to rectangular ones, in place.
     *
     * @param vector the coordinates to convert
     */
    public static final void sphericalToRectangularCoordinates(double[] vector) {
        if (vector == null) {
            throw new IllegalArgumentException("spherical coordinates cannot be null");
        }
        if (vector.length != 3) {
            // Both converters accept only 3-element arrays and overwrite them.
            throw new IllegalArgumentException("spherical coordinates must be 3D (not " + vector.length + "D)");
        }

        double rho = vector[0];
        double theta = vector[1];
        double phi = vector[2];

        // compute rectangular coordinates
        double sinTheta = Math.sin(theta);
        vector[0] = rho * sinTheta * Math.cos(phi);
        vector[1] = rho * sinTheta * Math.sin(phi);
        vector[2] = rho * Math.cos(theta);

    }

    /**
     * Converts rectangular coordinates to spherical ones (rho, theta, phi), in place.
     *
     * @param vector the coordinates to convert
     */
    public static final void rectangularToSphericalCoordinates(double[] vector) {
        if (vector == null) {
            throw new IllegalArgumentException("rectangular coordinates cannot be null");
        }
        if (vector.length != 3) {
            throw new IllegalArgumentException("rectangular coordinates must be 3D (not " + vector.length + "D)");
        }

        final double EPSILON = 1.0E-7;

        double x = vector[0];
        double y = vector[1];
        double z = vector[2];

        // compute rho
        double rho = Math.sqrt(vector[0] * vector[0] + vector[1] * vector[1] + vector[2] * vector[2]);
        // A vector shorter than EPSILON (1.0E-7) is treated as the origin, and all three outputs
        // become 0.
        if (rho < EPSILON) {
            // For vect null we put always vector null
            vector[2] = 0;
            vector[1] = 0;
            vector[0] = 0;
            return;
        }

        vector[0] = rho;

        // compute theta
        if (Math.abs(z / rho) > 0.9999999) {
            vector[1] = z < 0 ? Math.PI : 0;
            vector[2] = 0;
            return;
        }

        // acos keeps theta in [0, PI], measured from the +Z axis.
        vector[1] = Math.acos(z / rho);

        // compute phi
        vector[2] = Math.atan2(y, x);

    }

    /**
     *
     * @param src source vector
     * @param dest destination vector
     */
    public static final void copy(double[] src, double[] dest) {
        int nb = Math.min(src.length, dest.length);
        for (int i = 0; i < nb; i++) {
            dest[i] = src[i];
        }
    }

    /**
     *
     * @param src source vector
     * @param dest destination vector
     */
    public static final void copy3(double[] src, double[] dest) {
        for (int i = 0; i < 3; i++) {
            dest[i] = src[i];
        }
    }

    /**
     *
     * @param src source vector
     * @return copied vector
     */
    public static final double[] copy(double[] src) {
        if (src == null) {
            return null;
        }
        double[] dst = new double[src.length];
        VectorUtilDouble.copy(src, dst);
        return dst;
    }

    /**
     *
     * @param src source vector
     * @return copied vector
     */
    public static final double[] copy3(double[] src) {
        double[] dst = new double[3];
        VectorUtilDouble.copy3(src, dst);
        return dst;
    }

    /**
     *
     * @param array : given array
     * @return absolute maximum value contained within the array
     */
    public static double getAbsoluteMax(double[] array) {
        double max = 0;
        for (int i = 0; i < array.length; i++) {
            max = Math.max(max, Math.abs(array[i]));
        }
        return max;
    }

    /**
     *
     * @param array : given array
     * @return absolute minimum coordinate
     */
    public static double getAbsoluteMin(double[] array) {
        double min = Double.MAX_VALUE;
        for (int i = 0; i < array.length; i++) {
            min = Math.min(min, Math.abs(array[i]));
        }
        return min;
    }

    /**
     *
     * @param array : array to test for invalid values
     * @return true if the array contains an infinite or NaN value
     */
    public static boolean isInvalide(double[] array) {
        for (double value : array) {
            if (value == Double.NEGATIVE_INFINITY || value == Double.POSITIVE_INFINITY || Double.isNaN(value)) {
                return true;
            }
        }
        return false;
    }

    public static double det3(double[] vect1, double[] vect2, double[] vect3) {

        if (vect1.length != 3 || vect2.length != 3 || vect3.length != 3) {
            throw new IllegalArgumentException("Vectors size must be 3.");
        }

        // Determinant of the 3x3 matrix whose rows are vect1, vect2 and vect3, which equals vect1
        // · (vect2 × vect3). Example: X_AXIS, Y_AXIS, Z_AXIS gives 1. Swapping two rows flips the
        // sign.
        return vect1[0] * vect2[1] * vect3[2] + vect1[2] * vect2[0] * vect3[1] + vect1[1] * vect2[2] * vect3[0] - vect1[0] * vect2[2] * vect3[1] - vect1[1] * vect2[0] * vect3[2] - vect1[2] * vect2[1] * vect3[0];
    }

    /**
     * Normalize vector double[3].
     *
     * @param vector the vector
     * @return the vector normalized
     */
    public static double[] normalizeVector3(double[] vector) {
        double normVector = VectorUtilDouble.norm3(vector);
        // This logs at info level on every call, including each call made from
        // computeRotationMatrixBetweenTwoVectors.
        log.info("normVectorP1P2=" + normVector);
        double[] vectorNormalized = new double[3];
        if (normVector != 0.0) {
            vectorNormalized[0] = vector[0] / normVector;
            vectorNormalized[1] = vector[1] / normVector;
            vectorNormalized[2] = vector[2] / normVector;
        }

        return vectorNormalized;
    }

    /**
     * Compute rotation matrix between two vectors.
     *
     * @param vectorAB the vector ab
     * @param vectorCD the vector cd
     * @return the double[][]
     */
    public static double[][] computeRotationMatrixBetweenTwoVectors(double[] vectorAB, double[] vectorCD) {
        double cosTheta = VectorUtilDouble.scalarProduct(vectorCD, vectorAB);

        double[] crossProductVectorCDVectorAB = VectorUtilDouble.crossProduct3(vectorCD, vectorAB);
        double sinTheta = VectorUtilDouble.norm3(crossProductVectorCDVectorAB);

        // When the vectors are parallel, the cross product is zero and normalizeVector3 returns
        // {0, 0, 0}. The matrix then reduces to cosTheta times the identity. Example: equal unit
        // vectors give the identity. Opposite vectors turn half a turn about an axis perpendicular
        // to vectorAB instead.
        if (sinTheta == 0.0 && cosTheta < 0) {
            crossProductVectorCDVectorAB = VectorUtilDouble.crossProduct3(vectorAB, Math.abs(vectorAB[0]) < Math.abs(vectorAB[1]) ? X_AXIS : Y_AXIS);
        }
        double[] crossProductVectorCDVectorABNormalized = VectorUtilDouble.normalizeVector3(crossProductVectorCDVectorAB);

        double[][] rotationMatrix = new double[3][3];

        rotationMatrix[0][0] = cosTheta + crossProductVectorCDVectorABNormalized[0] * crossProductVectorCDVectorABNormalized[0] * (1 - cosTheta);
        rotationMatrix[0][1] = +crossProductVectorCDVectorABNormalized[2] * sinTheta + crossProductVectorCDVectorABNormalized[0] * crossProductVectorCDVectorABNormalized[1] * (1 - cosTheta);
        rotationMatrix[0][2] = -crossProductVectorCDVectorABNormalized[1] * sinTheta + crossProductVectorCDVectorABNormalized[0] * crossProductVectorCDVectorABNormalized[2] * (1 - cosTheta);

        rotationMatrix[1][0] = -crossProductVectorCDVectorABNormalized[2] * sinTheta + crossProductVectorCDVectorABNormalized[0] * crossProductVectorCDVectorABNormalized[1] * (1 - cosTheta);
        rotationMatrix[1][1] = cosTheta + crossProductVectorCDVectorABNormalized[1] * crossProductVectorCDVectorABNormalized[1] * (1 - cosTheta);
        rotationMatrix[1][2] = +crossProductVectorCDVectorABNormalized[0] * sinTheta + crossProductVectorCDVectorABNormalized[2] * crossProductVectorCDVectorABNormalized[1] * (1 - cosTheta);

        rotationMatrix[2][0] = +crossProductVectorCDVectorABNormalized[1] * sinTheta + crossProductVectorCDVectorABNormalized[0] * crossProductVectorCDVectorABNormalized[2] * (1 - cosTheta);
        rotationMatrix[2][1] = -crossProductVectorCDVectorABNormalized[0] * sinTheta + crossProductVectorCDVectorABNormalized[1] * crossProductVectorCDVectorABNormalized[2] * (1 - cosTheta);
        rotationMatrix[2][2] =  cosTheta + crossProductVectorCDVectorABNormalized[2] * crossProductVectorCDVectorABNormalized[2] * (1 - cosTheta);

        return rotationMatrix;
    }

    
    /**
     * Compute euler angle from a rotation matrix.
     *
     * @param rotationMatrix the rotation matrix
     * @return the double[]
     */
    public static double[] computeEulerAngle(double[][] rotationMatrix) {
        double alpha;
        double beta;
        double gamma;
        // This is an exact comparison, so a value such as 0.9999999999 falls through to the
        // general branch.
        if (rotationMatrix[2][0] == -1) {
            alpha = Math.atan2(rotationMatrix[0][1], rotationMatrix[0][2]);
            beta = Math.PI / 2;
            gamma = 0;
        } else if (rotationMatrix[2][0] == 1) {
            alpha = Math.atan2(-rotationMatrix[0][1], -rotationMatrix[0][2]);
            beta = -Math.PI / 2;
            gamma = 0;
        } else {
            beta = (-Math.asin(rotationMatrix[2][0]));
            // cos(beta) is positive in this branch, so dividing by it keeps the signs that atan2
            // needs. Example: the identity matrix gives {0, 0, 0}.
            alpha = Math.atan2(rotationMatrix[2][1] / Math.cos(beta), rotationMatrix[2][2] / Math.cos(beta));
            gamma = Math.atan2(rotationMatrix[1][0] / Math.cos(beta), rotationMatrix[0][0] / Math.cos(beta));
        }

        return new double[] {alpha, beta, gamma};
    }
    
    
    /**
     * Used to compute euler angle from a rotation matrix.
     *
     * This method is just a wrapper to the method
     * computeEulerAngle(double[][] rotationMatrix)
     *
     * @param rotationMatrix the rotation matrix
     * @return the euler angle from the rotation mat
     */
    public static double[] computeEulerAngle(DoubleMatrix rotationMatrix) {
        return computeEulerAngle(rotationMatrix.toArray2());
    }
    
       /**
     * Squared distance between two points (3d)
     *
     * @param point1 the point1
     * @param point2 the point2
     * @return squared distance between two points
     */
    public static double distanceBetweenTwo3dPointSquare(double[] point1, double[] point2) {
        return (point1[0] - point2[0]) * (point1[0] - point2[0]) + (point1[1] - point2[1]) * (point1[1] - point2[1]) + (point1[2] - point2[2]) * (point1[2] - point2[2]);
    }
    
    /**
     * Scalar product between two vectors.
     *
     * @param u : first vector
     * @param v : second vector
     * @return scalar product between u and v
     */
    public static double scalarProduct3(double[] u, double[] v) {
        return v[0] * u[0] + v[1] * u[1] + v[2] * u[2];
    }

}
