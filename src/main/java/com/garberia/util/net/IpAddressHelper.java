/*
 * Walks every network interface and its addresses in the order the platform lists them, and
 * returns the first IPv4 address that is not loopback.
 */
package com.garberia.util.net;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** The device's own IPv4 address, or null when it has none. */
public final class IpAddressHelper {

	public static String getIpAddress(Context context) throws SocketException {
		for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
				if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
					return address.getHostAddress();
				}
			}
		}
		// Reached when no interface has such an address.
		return null;
	}
}
