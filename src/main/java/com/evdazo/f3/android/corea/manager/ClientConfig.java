package com.evdazo.f3.android.corea.manager;

/**
 * Build-time server addresses; Constants falls back to them when no server is stored in
 * preferences.
 */
public class ClientConfig {

    /** Module server: cover, SNSC and the other module interfaces. */
    public static final String ModuleServer = "http://mod.snsc.example";

    /** Central (framework) server. */
    public static final String Global_ServerDomain = "http://central.snsc.example";
}
