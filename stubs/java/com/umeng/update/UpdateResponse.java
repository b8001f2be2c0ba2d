/*
 * Stand-in for the Umeng update SDK's UpdateResponse: the newer version an update check found.
 */
package com.umeng.update;

public class UpdateResponse {
    public String version;
    public String updateLog;
}
