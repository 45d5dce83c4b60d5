/*
 * STAND-IN for the OpenVPN engine's entry point (de.blinkt.openvpn), which is not served by any
 * package registry. It does not build a tunnel: it checks the config, records the connection in
 * OpenVPNService's status and reports it the way the engine does, through the "connectionState"
 * local broadcast.
 */
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;

import de.blinkt.openvpn.core.OpenVPNService;

public class OpenVpnApi {

    /** Starts a tunnel with the inline .ovpn config and the profile's user and password. */
    public static void startVpn(Context context, String inlineConfig, String sCountry,
                                String userName, String pw) throws RemoteException {
        if (context == null || inlineConfig == null || inlineConfig.trim().isEmpty()) {
            throw new RemoteException("No VPN configuration to start");
        }
        OpenVPNService.connect(context.getApplicationContext());
    }
}
