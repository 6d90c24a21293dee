/*
 * Holds a rotation quaternion as four doubles and converts it to and from an angle-axis pair and a
 * row-major 3x3 rotation matrix. setAngleAxis builds the components from the half angle and then
 * normalises them. getAngle, getAxis and getTransform read the components back. compare accepts
 * either sign of a quaternion.
 */
package com.elnetec.nisaba.util;

import java.util.Arrays;

public class Quaternion {

   /**
    * Components are stored in x, y, z, w order: indices 0 to 2 are the vector part and index 3 is
    * the scalar part, as setQuaternionXYZW and setAngleAxis write them.
    */
   private double[] quaternion = null;

   public Quaternion() {
      quaternion = new double[] {0.0, 0.0, 1.0, 0.0};
   }

   public Quaternion(double angleRadians, double... axis) {
      this();
      setAngleAxis(angleRadians, axis);
   }

   public Quaternion(final Quaternion q) {
      this();

      for (int i = 0; i < 4; i++)
         quaternion[i] = q.quaternion[i];
   }

   public void setQuaternionXYZW(double x, double y, double z, double w) {
      quaternion[0] = x;
      quaternion[1] = y;
      quaternion[2] = z;
      quaternion[3] = w;
   }

   /**
    * Example: angle pi/2 about {0, 0, 1} gives sin = cos = 0.7071, so the components become {0, 0,
    * 0.7071, 0.7071}, and getAngle returns 2 * acos(0.7071) = pi/2.
    */
   public Quaternion setAngleAxis(double angleRadians, double... axis) {
      double sin = Math.sin(angleRadians / 2.0);
      double cos = Math.cos(angleRadians / 2.0);

      quaternion[3] = cos;

      axis = VectorUtilDouble.copy(axis);
      VectorUtilDouble.normalize3(axis);

      quaternion[0] = sin * axis[0];
      quaternion[1] = sin * axis[1];
      quaternion[2] = sin * axis[2];

      this.normalize();

      return this;
   }

   public double getAngle() {
      return Math.acos(quaternion[3]) * 2.0;
   }

   public double[] getAxis() {
      double[] axis = VectorUtilDouble.copy3(quaternion);

      VectorUtilDouble.normalize3(axis);

      return axis;
   }

   /**
    * Writes a row-major 3x3 matrix into the first nine slots of outputBuffer, which must hold at
    * least nine; the formula assumes unit length. For {0, 0, 0.7071, 0.7071} it yields the rows
    * {0, -1, 0}, {1, 0, 0} and {0, 0, 1}.
    */
   public void getTransform(final double[] outputBuffer) {
      double vx = quaternion[0];
      double vy = quaternion[1];
      double vz = quaternion[2];
      double ww = quaternion[3];
      double xx = vx * vx;
      double xy = vx * vy;
      double xz = vx * vz;
      double xw = vx * ww;
      double yy = vy * vy;
      double yz = vy * vz;
      double yw = vy * ww;
      double zz = vz * vz;
      double zw = vz * ww;

      outputBuffer[0] = 1 - 2 * (yy + zz);
      outputBuffer[1] = 2 * (xy - zw);
      outputBuffer[2] = 2 * (xz + yw);
      outputBuffer[3] = 2 * (xy + zw);
      outputBuffer[4] = 1 - 2 * (xx + zz);
      outputBuffer[5] = 2 * (yz - xw);
      outputBuffer[6] = 2 * (xz - yw);
      outputBuffer[7] = 2 * (yz + xw);
      outputBuffer[8] = 1 - 2 * (xx + yy);
   }

   static public boolean compare(double a, double b, double tolerance) {
      // The equality test comes first because equal infinities subtract to NaN. The strict < means
      // a tolerance of 0 matches only exact equality.
      return (a == b) ? true : (Math.abs(a - b) < tolerance);
   }

   /**
    * q and -q describe the same rotation, so a match with every component of q1 negated also
    * counts.
    */
   public static boolean compare(Quaternion q1, Quaternion q2, double tolerance) {
      return (compare(q1.quaternion[0], q2.quaternion[0], tolerance)
            && compare(q1.quaternion[1], q2.quaternion[1], tolerance)
            && compare(q1.quaternion[2], q2.quaternion[2], tolerance)
            && compare(q1.quaternion[3], q2.quaternion[3], tolerance))
            || (compare(-q1.quaternion[0], q2.quaternion[0], tolerance)
                  && compare(-q1.quaternion[1], q2.quaternion[1], tolerance)
                  && compare(-q1.quaternion[2], q2.quaternion[2], tolerance)
                  && compare(-q1.quaternion[3], q2.quaternion[3], tolerance));
   }

   public void normalize() {
      VectorUtilDouble.div(quaternion, VectorUtilDouble.norm(quaternion));
   }

   @Override
   public String toString() {
      return Arrays.toString(quaternion);
   }

}
