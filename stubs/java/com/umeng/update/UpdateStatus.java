/*
 * Stand-in for the Umeng update SDK's UpdateStatus: whether an update check found a newer version.
 */
package com.umeng.update;

public class UpdateStatus {
    public static final int Yes = 0;
    public static final int No = 1;
}
