/*
 * Exposes a single custom permission name as a string constant, nested under permission.
 */
package cn.dordanor.dwsp;

/**
 * Permission definitions go here.
 */
public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.dordanor.dwsp.permission.JPUSH_MESSAGE";
  }
}
