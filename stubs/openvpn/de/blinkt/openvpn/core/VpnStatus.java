/*
 * STAND-IN for the OpenVPN engine's status log (de.blinkt.openvpn.core), which is not served by
 * any package registry. The engine keeps its log in the cache folder; this stand-in only records
 * where.
 */
package de.blinkt.openvpn.core;

import java.io.File;

public class VpnStatus {
    private static File logCacheDir;

    public static synchronized void initLogCache(File cacheDir) {
        logCacheDir = cacheDir;
    }
}
