/*
 * Runs one autonomous-system file command given on the command line. The constructor connects to
 * WsNxServices at the host in the server system property and then dispatches on args[0].
 */
package com.brivilio.nms.webservices.cli.asra;

import com.brivilio.nms.autonomoussystem.client.AutonomousSystemHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.io.File;

import javax.activation.DataSource;
import javax.activation.FileDataSource;

public class AsraParser {

	String[] args = null;
	WsNxServices binding = null;

	/**
	 * Because the service is created before parsing, a connection proxy is built even for an
	 * unrecognised command.
	 */
	public AsraParser(String[] args) {

		this.args = args;
		String serverIp = System.getProperty("server");
		WsNxClient wsClient = new WsNxClient();
		binding = wsClient.getService(serverIp);
		parseCommand();
	}

	private void deleteFile() {

		// args[1] is the device IP sent to the service.
		String deviceIP = args[1];
		binding.deleteAutonomousSystemFile(deviceIP);
	}

	private void updateFile() {

		String deviceIP = args[1];
		String filePath = args[2];	//can be with full path
		// The path in args[2] may be relative to the working directory or absolute, and the file
		// is sent as a DataSource.
		DataSource fds = new FileDataSource(new File(filePath));
		binding.updateAutonomousSystemFile(fds, deviceIP);
	}

	private void fullFile() {

		String uiName= args[1];
		// Finds the device through the web service by UI name. The update itself goes through a
		// local AutonomousSystemHelper, and Integer.valueOf throws NumberFormatException if
		// args[2] is not numeric.
		DeviceTopologyDTO device = binding.getDeviceByName(uiName);
		String version = args[2];
		AutonomousSystemHelper asHelper = new AutonomousSystemHelper();
		asHelper.updateDeviceWithAutoSystemFile(device.getId(), Integer.valueOf(version));
	}

	private void parseCommand() {

		String command = args[0];
		// Matching ignores case, so "update" and "Update" both select UPDATE. Any other command
		// does nothing.
		switch (command.toUpperCase()) {
		case "UPDATE" :
			updateFile();
			break;
		case "DELETE" :
			deleteFile();
			break;
		case "FULL" :
			fullFile();
			break;
			default:
		}
	}
}
