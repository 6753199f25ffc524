/*
 * Hand-sends one RFC 5424-style syslog line to the local host's standard syslog port 514 as a
 * single UDP datagram, then exits.
 */
package com.brivilio.nms.common.syslog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SyslogTest {


	public static void main(String args[]) throws IOException {

		InetAddress IPAddress = InetAddress.getByName("127.0.0.1");
		DatagramSocket ds = new DatagramSocket();
		// The line carries no priority prefix, only version 1; its Severity attribute "2" would
		// map to INFO through SyslogSeverityEnum.
		String string="1 2014-11-04T15:11:13+02:00 workstation-pc.example NXAppServer 2996 Alarm [SDID1@2603 SourceIP=\"127.0.0.1\" GeneralDescription=\"RISING\" Severity="+"\"2\""+" Index=\"10.150.3.102.3.0.0\" Timestamp=\"1415106672000\"] Device configuration change in System location new value is dd";
		// getBytes uses the platform default charset.
		byte[] data = string.getBytes();

		DatagramPacket dp = new DatagramPacket(data, data.length, IPAddress,
				514);
		ds.send(dp);
		ds.close();
	}
}
