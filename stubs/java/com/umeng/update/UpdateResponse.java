/*
 * Stand-in for the Umeng update SDK's UpdateResponse: the newer version an update check found. The
 * stand-in never finds one, so it carries nothing.
 */
package com.umeng.update;

public class UpdateResponse {
}
