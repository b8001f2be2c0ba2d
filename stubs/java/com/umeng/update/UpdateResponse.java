/*
 * Stand-in for the Umeng update SDK's UpdateResponse: the newer version an update check found.
 */
package com.umeng.update;

import org.json.JSONObject;

public class UpdateResponse {
    /** The version name. */
    public final String version;
    /** What is new in it. */
    public final String updateLog;
    /** Where it is downloaded. */
    public final String path;

    UpdateResponse(JSONObject result) {
        version = result.optString("version_name");
        updateLog = result.optString("notes");
        path = result.optString("url");
    }
}
