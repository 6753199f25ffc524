/*
 * Stand-in for the maker's web-update server, from which the server learns of new protocol packs
 * ("version.update" names) and downloads them. That server cannot be reached from this build: the
 * stand-in offers no updates and delivers no packs, so only packs put on the local disk are
 * installed.
 */
package com.brivilio.nms.webupdates.server;

import java.util.ArrayList;
import java.util.List;

public class WuUpdateServer {

	/** The updates the server offers above the given counter ("version.update"): none. */
	public List<String> listUpdatesAfter(String currentCounter) {
		return new ArrayList<String>();
	}

	/** Downloads the named packs into the directory and returns the ones delivered: none. */
	public List<String> download(List<String> updates, String directory) {
		return new ArrayList<String>();
	}
}
