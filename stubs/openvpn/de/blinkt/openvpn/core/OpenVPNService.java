/*
 * STAND-IN for the OpenVPN engine's service (de.blinkt.openvpn.core), which is not served by any
 * package registry. It keeps the tunnel's state and sends the "connectionState" local broadcasts
 * (extras "state", "duration", "byteIn", "byteOut") that the app's screens listen for.
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class OpenVPNService {
    private static final String DEFAULT_STATUS = "NOPROCESS";

    private static String status = DEFAULT_STATUS;
    private static Context context;

    /** The last state reported: CONNECTED, DISCONNECTED or NOPROCESS. */
    public static synchronized String getStatus() {
        return status;
    }

    public static synchronized void setDefaultStatus() {
        status = DEFAULT_STATUS;
    }

    /** Called by OpenVpnApi.startVpn once the config is checked. */
    public static synchronized void connect(Context appContext) {
        context = appContext;
        report("CONNECTED");
    }

    static synchronized void disconnect() {
        if (!"CONNECTED".equals(status)) {
            return;
        }
        report("DISCONNECTED");
    }

    private static void report(String state) {
        status = state;
        Intent intent = new Intent("connectionState");
        intent.putExtra("state", state);
        // No traffic passes through this stand-in, so the counters start and stay at zero.
        intent.putExtra("duration", "00:00:00");
        intent.putExtra("byteIn", "0 B");
        intent.putExtra("byteOut", "0 B");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
