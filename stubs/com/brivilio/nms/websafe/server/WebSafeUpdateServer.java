/*
 * Stand-in for the maker's WebSafe update server, from which the server learns the black-list
 * sources it offers (the "US sources") and their download state. That server cannot be reached
 * from this build: the stand-in offers no sources, knows the state of none, and never answers.
 */
package com.brivilio.nms.websafe.server;

import com.brivilio.nms.websafe.enumeration.SourceDownloadStatus;
import com.brivilio.nms.websafe.enumeration.SourceStatus;

import java.util.ArrayList;
import java.util.List;

public class WebSafeUpdateServer {

	/** The names of the sources the server at the URL offers: none. */
	public List<String> getSourceNames(String serverUrl) {
		return new ArrayList<String>();
	}

	/** The state of the last download of the named source: not known. */
	public SourceDownloadStatus getSourceDownloadStatus(String serverUrl, String sourceName) {
		return SourceDownloadStatus.UNKNOWN;
	}

	/** The state of the named source: not known. */
	public SourceStatus getSourceStatus(String serverUrl, String sourceName) {
		return SourceStatus.UNKNOWN;
	}

	/** Whether the server at the URL answers: it never does. */
	public boolean isReachable(String serverUrl) {
		return false;
	}
}
