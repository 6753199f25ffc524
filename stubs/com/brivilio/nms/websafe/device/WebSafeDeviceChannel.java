/*
 * Stand-in for the WebSafe file receiver of a network element, to which the server sends the
 * black and white lists, the categories and the warning pages. No element can be reached from this
 * build: the stand-in keeps what it is sent for each element in a directory on this machine
 * (system property nms.websafe.devices.dir, by default websafe-devices under the temp directory).
 */
package com.brivilio.nms.websafe.device;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class WebSafeDeviceChannel {

	public static final String DEVICES_DIRECTORY_PROPERTY = "nms.websafe.devices.dir";

	/** Sends the content to the element at the address, under the given relative path. */
	public void send(String netAddress, String path, byte[] content) throws IOException {
		if (netAddress == null || netAddress.trim().isEmpty()) {
			throw new IOException("The network element has no address");
		}
		File target = new File(new File(root(), netAddress.replace(':', '_')), path);
		File parent = target.getParentFile();
		if (!parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("Cannot create " + parent);
		}
		Files.write(target.toPath(), content);
	}

	static File root() {
		return new File(System.getProperty(DEVICES_DIRECTORY_PROPERTY,
				System.getProperty("java.io.tmpdir") + File.separator + "websafe-devices"));
	}
}
