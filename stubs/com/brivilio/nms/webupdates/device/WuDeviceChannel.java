/*
 * Stand-in for the protocol-pack installation channel of a network element, through which the
 * server installs a pack on the element or takes its last pack off again. No element can be
 * reached from this build: the stand-in keeps the packs each element holds in a directory on this
 * machine (system property nms.wu.devices.dir, by default wu-devices under the temp directory).
 */
package com.brivilio.nms.webupdates.device;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

public class WuDeviceChannel {

	public static final String DEVICES_DIRECTORY_PROPERTY = "nms.wu.devices.dir";

	/** Installs the pack (its directory) on the element at the address. */
	public void install(String netAddress, File pack) throws IOException {
		Path target = element(netAddress).resolve(pack.getName());
		try (Stream<Path> files = Files.walk(pack.toPath())) {
			for (Path source : (Iterable<Path>) files::iterator) {
				Path copy = target.resolve(pack.toPath().relativize(source).toString());
				if (Files.isDirectory(source)) {
					Files.createDirectories(copy);
				} else {
					Files.copy(source, copy, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** Takes the named pack off the element at the address. */
	public void rollback(String netAddress, String packName) throws IOException {
		Path pack = element(netAddress).resolve(packName);
		if (!Files.isDirectory(pack)) {
			throw new IOException("The element " + netAddress + " does not hold the pack " + packName);
		}
		try (Stream<Path> files = Files.walk(pack)) {
			for (Path path : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(path);
			}
		}
	}

	private static Path element(String netAddress) throws IOException {
		if (netAddress == null || netAddress.trim().isEmpty()) {
			throw new IOException("The network element has no address");
		}
		return new File(System.getProperty(DEVICES_DIRECTORY_PROPERTY,
				System.getProperty("java.io.tmpdir") + File.separator + "wu-devices"), netAddress.replace(':', '_')).toPath();
	}
}
