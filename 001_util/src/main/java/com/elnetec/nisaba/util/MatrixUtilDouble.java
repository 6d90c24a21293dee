package com.elnetec.nisaba.util;

public class MatrixUtilDouble {

    private MatrixUtilDouble() {
    }

    /**
     *
     * @param matrix3 3x3 matrix in row-major order: element (row r, column c) at index 3*r + c
     * @param vect3 3D vector
     * @return new vector, product of the matrix by the vector
     */
    public static double[] applyTransform3(double[] matrix3, double[] vect3) {
        // Reads only the first nine matrix entries and three vector entries; shorter arrays throw
        // ArrayIndexOutOfBoundsException.
        return new double[]{matrix3[0] * vect3[0] + matrix3[1] * vect3[1] + matrix3[2] * vect3[2],
            matrix3[3] * vect3[0] + matrix3[4] * vect3[1] + matrix3[5] * vect3[2],
            matrix3[6] * vect3[0] + matrix3[7] * vect3[1] + matrix3[8] * vect3[2]};
    }
}
