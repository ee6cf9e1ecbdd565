/*
 * Holds the app's custom permission name as a compile-time constant.
 */
package com.eltedex.bzn;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.eltedex.bzn.permission.C2D_MESSAGE";
  }
}
