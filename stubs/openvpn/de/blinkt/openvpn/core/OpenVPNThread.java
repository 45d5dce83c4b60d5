/*
 * STAND-IN for the OpenVPN engine's process thread (de.blinkt.openvpn.core), which is not served
 * by any package registry. stop() ends the tunnel that OpenVpnApi.startVpn recorded.
 */
package de.blinkt.openvpn.core;

public class OpenVPNThread {

    public static void stop() {
        OpenVPNService.disconnect();
    }
}
