/*
 * Keeps a 3D rotation as a row-major 3x3 matrix and sets it from the identity, a quaternion, an
 * angle-axis pair, a raw array, single-axis angles or ZXZ Euler angles. It composes the matrix
 * with other rotations and reads it back as a quaternion, Euler angles, axis-angle or axis rows.
 * Quaternion.getTransform fills the matrix, and getQuaternion inverts that mapping. Composition
 * multiplies into a fresh array and copies it in through rotation(double[]). equals and hashCode
 * compare exactly, while compare allows a tolerance.
 */
package com.elnetec.nisaba.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;

public class RotationTransform {

   private static final double[]           globalXAxis          = { 1.0, 0.0, 0.0 };
   private static final double[]           globalYAxis          = { 0.0, 1.0, 0.0 };
   private static final double[]           globalZAxis          = { 0.0, 0.0, 1.0 };

   /**
    * Row-major, so entry (row, col) is at 3*row + col. rotation(Quaternion) and rotation(double[])
    * overwrite it in place, while setToIdentity and the single-axis and ZXZ setters replace the
    * array.
    */
   private double[]                        rotationMatrix       = new double[9];
   private static final double[]           ROTATION_IDENTITY    = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
   private static final NumberFormat       nf                   = new DecimalFormat("#.####");

   public RotationTransform() {
      setToIdentity();
   }

   public RotationTransform(RotationTransform t) {
      this();
      for (int i = 0; i < 9; i++)
         rotationMatrix[i] = t.rotationMatrix[i];
   }

   public RotationTransform(Quaternion quaternion) {
      this();
      rotation(quaternion);
   }

   public RotationTransform(double... rot) {
      this();
      rotation(rot);
   }

   /**
    * rotationMatrix must not become ROTATION_IDENTITY itself, because the in-place setters would
    * then alter the shared constant.
    */
   public void setToIdentity() {
      rotationMatrix = VectorUtilDouble.copy(ROTATION_IDENTITY);
   }

   public Quaternion getQuaternion() {
      double m00 = rotationMatrix[0];
      double m01 = rotationMatrix[1];
      double m02 = rotationMatrix[2];
      double m10 = rotationMatrix[3];
      double m11 = rotationMatrix[4];
      double m12 = rotationMatrix[5];
      double m20 = rotationMatrix[6];
      double m21 = rotationMatrix[7];
      double m22 = rotationMatrix[8];

      // Branching on the trace, and then on the largest diagonal entry, keeps the divisor S away
      // from zero. Example: the identity has trace 3, so S = 4, w = 1 and x = y = z = 0. A half
      // turn about X, diag(1, -1, -1), has trace -1 and takes the second branch with S = 4, giving
      // x = 1 and w = 0.
      double tr = m00 + m11 + m22;
      double w, x, y, z;

      if (tr > 0) {
         double S = Math.sqrt(tr + 1.0) * 2; // S=4*qw
         w = 0.25 * S;
         x = (m21 - m12) / S;
         y = (m02 - m20) / S;
         z = (m10 - m01) / S;
      } else if ((m00 > m11) & (m00 > m22)) {
         double S = Math.sqrt(1.0 + m00 - m11 - m22) * 2; // S=4*qx
         w = (m21 - m12) / S;
         x = 0.25 * S;
         y = (m01 + m10) / S;
         z = (m02 + m20) / S;
      } else if (m11 > m22) {
         double S = Math.sqrt(1.0 + m11 - m00 - m22) * 2; // S=4*qy
         w = (m02 - m20) / S;
         x = (m01 + m10) / S;
         y = 0.25 * S;
         z = (m12 + m21) / S;
      } else {
         double S = Math.sqrt(1.0 + m22 - m00 - m11) * 2; // S=4*qz
         w = (m10 - m01) / S;
         x = (m02 + m20) / S;
         y = (m12 + m21) / S;
         z = 0.25 * S;
      }

      Quaternion q = new Quaternion();
      q.setQuaternionXYZW(x, y, z, w);
      q.normalize();
      return q;
   }

   /**
    * set to a transform that will rotate other transforms that have been applied by an angle of "angle" around the axis.
    * 
    * @param angle the angle in radians
    * @param axis the axis on which the rotation will happen
    * @return itself, with the rotation applied.
    */
   public RotationTransform rotation(double angle, double[] axis) {
      return rotation(new Quaternion(angle, axis));
   }

   /**
    * set the 3x3 3D rotation matrix to represent a quaternion.
    * 
    * @param quaternion
    * @return itself, with the rotation applied.
    */
   public RotationTransform rotation(Quaternion quaternion) {
      quaternion.getTransform(rotationMatrix);
      return this;
   }

   /**
    * Copies the first nine entries, so the caller's array stays separate; it must hold at least
    * nine.
    */
   public RotationTransform rotation(double transformMatrix[]) {
      for (int i = 0; i < 9; i++)
         rotationMatrix[i] = transformMatrix[i];
      return this;
   }

   /**
    * Set the rotation so that the with apply the defined angle along the X axis.
    */
   public RotationTransform rotationX(double angle) {
      // The sine terms sit in the transposed places relative to Quaternion.getTransform, so
      // rotationX(a) equals rotation(-a, {1, 0, 0}); rotationY and rotationZ follow the same
      // pattern.
      final double ca = Math.cos(angle);
      final double sa = Math.sin(angle);
      rotationMatrix = new double[] { 1.0, 0.0, 0.0, 0.0, ca, sa, 0.0, -sa, ca };
      return this;
   }

   /**
    * Set the rotation so that the with apply the defined angle along the Y axis.
    */
   public RotationTransform rotationY(double angle) {
      final double ca = Math.cos(angle);
      final double sa = Math.sin(angle);
      rotationMatrix = new double[] { ca, 0.0, -sa, 0.0, 1.0, 0.0, sa, 0.0, ca };
      return this;
   }

   /**
    * Set the rotation so that the with apply the defined angle along the Z axis.
    */
   public RotationTransform rotationZ(double angle) {
      final double ca = Math.cos(angle);
      final double sa = Math.sin(angle);
      rotationMatrix = new double[] { ca, sa, 0.0, -sa, ca, 0.0, 0.0, 0.0, 1.0 };

      return this;
   }

   /**
    * Set the rotation from ZXZ Euler angles. ZXZ angles are equivalent to
    * a sequence of Z rotation, then X rotation, and then a second Z rotation:<br>
    * 
    * ZXZ rotation matrix formula :<br>
    * {{ cz1*cz3 - sz1*cx2*sz3 -sz1*cz3 - cz1*cx2*sz3 sx2*sz3 }<br>
    * { cz1*sz3 + sz1*cx2*cz3 -sz1*sz3 + cz1*cx2*cz3 -sx2*cz3 }<br>
    * { sz1*sx2 cz1*sx2 cx2 }}
    * 
    * @param z1
    * @param x2
    * @param z3
    */
   public RotationTransform rotationZXZ(double z1, double x2, double z3) {
      final double cz1 = Math.cos(z1);
      final double sz1 = Math.sin(z1);
      final double cx2 = Math.cos(x2);
      final double sx2 = Math.sin(x2);
      final double cz3 = Math.cos(z3);
      final double sz3 = Math.sin(z3);

      rotationMatrix = new double[] { cz1 * cz3 - sz1 * sz3 * cx2, -sz1 * cz3 - cz1 * cx2 * sz3, sx2 * sz3, cz1 * sz3 + sz1 * cx2 * cz3,
            -sz1 * sz3 + cz1 * cx2 * cz3, -sx2 * cz3, sz1 * sx2, cz1 * sx2, cx2 };

      return this;
   }

   /**
    * copy the rotation transform matrix
    * 
    * @param outputMatrix3 A double[] array receiving the 3x3 rotation matrix
    */
   public void getRotation(double[] outputMatrix3) {
      for (int i = 0; i < 9; i++)
         outputMatrix3[i] = rotationMatrix[i];
   }

   public void addGlobalRotationTransform(RotationTransform t) {
      // Computes this matrix times t's, where new[j][i] is the sum over k of this[j][k] * t[k][i].
      // The product goes into a separate array because each entry reads a whole row of
      // rotationMatrix, and writing in place would feed overwritten values into later entries.
      final double[] newRotationMatrix = new double[9];
      for (int j = 0; j < 3; j++)
         for (int i = 0; i < 3; i++) {
            newRotationMatrix[i + (3 * j)] = 0.0;
            for (int k = 0; k < 3; k++) {
               newRotationMatrix[i + (3 * j)] += (rotationMatrix[(3 * j) + k] * t.rotationMatrix[i + (3 * k)]);
            }
         }
      rotation(newRotationMatrix);
   }

   public void addLocalRotationTransform(RotationTransform t) {
      // Same product with the factors swapped, t's matrix times this one.
      final double[] newRotationMatrix = new double[9];
      for (int j = 0; j < 3; j++)
         for (int i = 0; i < 3; i++) {
            newRotationMatrix[i + (3 * j)] = 0.0;
            for (int k = 0; k < 3; k++) {
               newRotationMatrix[i + (3 * j)] += (t.rotationMatrix[(3 * j) + k] * rotationMatrix[i + (3 * k)]);
            }
         }
      rotation(newRotationMatrix);
   }

   public double[] applyRotation(double[] vect3) {
      return MatrixUtilDouble.applyTransform3(rotationMatrix, vect3);
   }

   public double[] getRotationXYZ() {
      // Each value is negated. Example: rotation(0.5, {1, 0, 0}) stores m12 = -sin 0.5 and m22 =
      // cos 0.5, so the first element is 0.5. The middle angle comes from asin and lies in [-pi/2,
      // pi/2].
      return new double[] { -Math.atan2(rotationMatrix[5], rotationMatrix[8]), -Math.asin(-rotationMatrix[2]),
            -Math.atan2(rotationMatrix[1], rotationMatrix[0]) };
   }

   public double[] getRotationZXZ() {

      final double epsilon1 = 0.000001;

      // When m22 is near 1 the middle angle is about 0 and the two Z turns merge, so their sum
      // goes in the first slot. Example: rotationZXZ(0.3, 0, 0.2) gives m00 = cos 0.5 and m10 =
      // sin 0.5 > 0, so the result is {0.5, 0, 0}.
      if (Math.abs(rotationMatrix[8] - 1.0) < epsilon1) {
         return new double[] { (rotationMatrix[3] > 0) ? Math.acos(rotationMatrix[0]) : -Math.acos(rotationMatrix[0]), 0.0, 0.0 };
      }
      final double z1 = Math.atan2(rotationMatrix[6], rotationMatrix[7]);
      final double x2 = Math.acos(rotationMatrix[8]);
      // atan2 of the negated terms lands pi away from z3, and adding pi brings it back, so z3 is
      // reported in (0, 2 pi]. Example: z3 = 0.2 gives atan2(-sin 0.2, -cos 0.2) = 0.2 - pi, then
      // 0.2. x2 from acos lies in [0, pi].
      final double z3 = Math.atan2(-rotationMatrix[2], rotationMatrix[5]) + Math.PI;

      return new double[] { z1, x2, z3 };
   }

   /**
    * compute the rotation axis and angle from the rotation matrix
    * 
    * @return { rx, ry, rz, angle }
    */
   public double[] getRotationAxisAngle() {

      // The angle comes from the trace and lies in [0, pi]; the axis is the skew-symmetric part
      // divided by 2 sin(angle). Example: rows {0, -1, 0}, {1, 0, 0}, {0, 0, 1} have trace 1, so
      // the angle is pi/2, the divisor is 2 and the axis is {0, 0, 1}. For the exact identity the
      // divisor is 0, and each axis component comes out as 0/0 = NaN.
      final double angle = Math.acos((rotationMatrix[0] + rotationMatrix[4] + rotationMatrix[8] - 1) / 2.0);
      final double sin2angle = 2.0 * Math.sin(angle);
      return new double[] { (rotationMatrix[7] - rotationMatrix[5]) / sin2angle, (rotationMatrix[2] - rotationMatrix[6]) / sin2angle,
            (rotationMatrix[3] - rotationMatrix[1]) / sin2angle, angle };
   }

   public static boolean compare(RotationTransform t1, RotationTransform t2, double tolerance) {
      // A matrix has no sign ambiguity, unlike Quaternion.compare, so a single element-wise pass
      // suffices.
      for (int i = 0; i < 9; i++)
         if (Math.abs(t1.rotationMatrix[i] - t2.rotationMatrix[i]) > tolerance)
            return false;
      return true;
   }

   public boolean compare(RotationTransform t2, double tolerance) {
      return RotationTransform.compare(this, t2, tolerance);
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#hashCode()
    */
   @Override
   public int hashCode() {
      // Hashes the exact entries, consistent with equals. Nearly equal rotations can hash
      // differently, so use compare for tolerant checks.
      final int prime = 31;
      int result = 1;
      result = prime * result + Arrays.hashCode(rotationMatrix);
      return result;
   }

   /**
    * Each axis getter returns a new array holding one matrix row: X is row 0, Y is row 1 and Z is
    * row 2.
    */
   public double[] getXAxis() {
      return new double[] { rotationMatrix[0], rotationMatrix[1], rotationMatrix[2] };
   }

   public double[] getYAxis() {
      return new double[] { rotationMatrix[3], rotationMatrix[4], rotationMatrix[5] };
   }

   public double[] getZAxis() {
      return new double[] { rotationMatrix[6], rotationMatrix[7], rotationMatrix[8] };
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      RotationTransform other = (RotationTransform) obj;
      if (!Arrays.equals(rotationMatrix, other.rotationMatrix))
         return false;
      return true;
   }

   /**
    * Formats to at most four decimal places with the shared static pattern #.####.
    */
   public String toString(double value) {
      return nf.format(value);
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString() {

      return "rot:\t| " + toString(rotationMatrix[0]) + " " + toString(rotationMatrix[1]) + " " + toString(rotationMatrix[2]) + " |\n"
            + "\t| " + toString(rotationMatrix[3]) + " " + toString(rotationMatrix[4]) + " " + toString(rotationMatrix[5]) + " |\n"
            + "\t| " + toString(rotationMatrix[6]) + " " + toString(rotationMatrix[7]) + " " + toString(rotationMatrix[8]) + " |";
   }

   public void setRotation(double angle, double[] axis) {
      rotation(new Quaternion(angle, axis));
   }

   /**
    * The new rotation is composed through addGlobalRotationTransform, as this matrix times the new
    * one.
    */
   public void addRotation(double angle, double[] axis) {
      this.addGlobalRotationTransform(new RotationTransform().rotation(new Quaternion(angle, axis)));
   }

   public double[] getLocalXAxis() {
      return getXAxis();
   }

   public double[] getLocalYAxis() {
      return getYAxis();
   }

   public double[] getLocalZAxis() {
      return getZAxis();
   }

   /**
    * Uses the current row 0 as the axis, read before the product changes the matrix.
    */
   public void addLocalXRotation(double angle) {
      addRotation(angle, getLocalXAxis());
   }

   public void addLocalYRotation(double angle) {
      addRotation(angle, getLocalYAxis());
   }

   public void addLocalZRotation(double angle) {
      addRotation(angle, getLocalZAxis());
   }

   public void addAbsoluteXRotation(double angle) {
      addRotation(angle, globalXAxis);
   }

   public void addAbsoluteYRotation(double angle) {
      addRotation(angle, globalYAxis);
   }

   public void addAbsoluteZRotation(double angle) {
      addRotation(angle, globalZAxis);
   }

   public double[] getLocalZXZAngles() {
      return getRotationZXZ();
   }

   public double[] getGlobalZXZAngles() {
      // Reverses the ZXZ triple to give {z3, x2, z1}.
      double[] zxz = getRotationZXZ();
      return new double[] { zxz[2], zxz[1], zxz[0] };
   }

   public double[] getGlobalAngleAxis() {
      return getQuaternion().getAxis();
   }

}
