/*
 * Stand-in for the Egret runtime launcher library's RuntimeConfiguration (the library cannot be
 * had). The channel (sp) id and app key are fixed stand-in values.
 */
package org.egret.egretruntimelauncher.config;

public class RuntimeConfiguration {
    private static RuntimeConfiguration instance;

    private String spId = "stand-in-sp";
    private String appKey = "stand-in-app-key";

    private RuntimeConfiguration() {
    }

    public static RuntimeConfiguration getInstance() {
        if (instance == null) {
            instance = new RuntimeConfiguration();
        }
        return instance;
    }

    public String getSpId() {
        return spId;
    }

    public String getAppKey() {
        return appKey;
    }
}
