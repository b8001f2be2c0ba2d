/*
 * Stand-in for the Umeng update SDK's UmengUpdateListener: the answer of an update check.
 */
package com.umeng.update;

public interface UmengUpdateListener {

    /**
     * @param updateStatus UpdateStatus.Yes or UpdateStatus.No
     * @param updateInfo   the newer version, or null when there is none
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
