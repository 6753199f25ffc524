/*
 * Keeps the protocol library in static state shared by every caller, and answers lookups from it.
 * initializeProtocolLibrary must run first: it indexes entries by network protocol number and, for
 * entries without port definitions, by transport protocol number. It then stores the full list. On
 * a duplicate number the first entry is kept, except that for network number 2048 the last one is
 * kept. Lookups by network number read the first index. A lookup by transport number plus port
 * scans the list for a matching port or range, and without a port it reads the transport index.
 */
package com.brivilio.nms.catalog.service.dto;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.ejb.ProtocolLibEntity;
import com.brivilio.nms.catalog.service.ejb.ProtocolPortEntity;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProtocolLibEntityManager {

	/**
	 * Holds the list exactly as passed to initializeProtocolLibrary and stays null until then;
	 * getProtocolLibrary treats null as a failed load, and the port-based lookup scans this list.
	 */
	private static List<ProtocolLibEntity>	protocolLibraryEntries			= null;

	/**
	 * Maps network protocol number to entry; the first entry per number wins, except number 2048,
	 * where the latest wins.
	 */
	private final static HashMap<Integer,ProtocolLibEntity>		networkNumber2Protocol		= new HashMap<Integer,ProtocolLibEntity>(1024);
	/**
	 * Maps transport protocol number to entry, but only for entries with no port entities; the
	 * first entry per number wins.
	 */
	private final static HashMap<Integer,ProtocolLibEntity>		transportNumber2Protocol	= new HashMap<Integer,ProtocolLibEntity>(1024);

	public static Collection<ProtocolLibEntity> getProtocolLibrary() {

		if(null==protocolLibraryEntries) {
			// Seems that the original loading of the protocol library has failed at server startup, we cannot go on from here.
			CatalogException ce = new CatalogException();
			ce.setErrorDescription("The protocols library loading originally failed at server init.");
			// Thrown without a throws clause, so CatalogException is unchecked and reaches the
			// caller directly.
			throw ce;
		}
		return protocolLibraryEntries;
	}

	public static void initializeProtocolLibrary(List<ProtocolLibEntity> allProtocols) {
		final String logPrefix = "initializeProtocolLibrary ";
		for(ProtocolLibEntity protocol : allProtocols) {
			Integer networkProtocol = protocol.getNetworkProtocol();
			if(null != networkProtocol) {
				// put returns the replaced entry, so a duplicate is found and can be restored
				// without a separate lookup.
				ProtocolLibEntity old = networkNumber2Protocol.put(networkProtocol, protocol);
				// For network protocol 2048 the later entry is kept
				if(null != old && networkProtocol.intValue() != 2048) {
					networkNumber2Protocol.put(networkProtocol, old); // We keep the previous and forget the later...
					LogUtils.trace(ProtocolLibEntityManager.class, logPrefix + "duplicate entry for [" + networkProtocol + "]");
				}
			}
			Integer transportProtocol = protocol.getTransportProtocol();
			// Entries that have ports are left out here because they are matched by range in
			// getProtocolByTransportProtocolAndPort.
			if(null != transportProtocol && (protocol.getProtocolPortEntities() == null || protocol.getProtocolPortEntities().size() == 0)/*Not port based*/) {
				ProtocolLibEntity old = transportNumber2Protocol.put(transportProtocol, protocol);
				if(null != old) {
					transportNumber2Protocol.put(transportProtocol, old); // We keep the previous and forget the later...
					LogUtils.trace(ProtocolLibEntityManager.class, logPrefix + "duplicate entry for [" + transportProtocol + "]");
				}
			}
		}

		// Assigned only after indexing finishes, so getProtocolLibrary keeps throwing until the
		// loop has completed.
		protocolLibraryEntries = allProtocols;
	}

	public static ProtocolLibEntity getProtocolByNetworkProtocol(Integer networkProtocol) {

		return networkNumber2Protocol.get(networkProtocol);
	}

	public static ProtocolLibEntity getProtocolByTransportProtocolAndPort(Integer transportProtocol, Integer port) {
		// Try find a protocol entity that matches the given port
		ProtocolLibEntity foundProtocol = null;
		if(port!=null) {
			// The scan follows list order, so the first protocol with the same transport number
			// and a covering port wins.
			for(ProtocolLibEntity protocol : protocolLibraryEntries) {
				Integer tp = protocol.getTransportProtocol();
				if(null != tp && tp.intValue() == transportProtocol.intValue() && null != protocol.getProtocolPortEntities()) {
					for(ProtocolPortEntity portEntity : protocol.getProtocolPortEntities()) {
						Integer portFrom = portEntity.getPortFrom();
						Integer portTo = portEntity.getPortTo();
						// A missing portTo means an exact match, and otherwise the range includes
						// both ends: portFrom 80 with no portTo matches only 80, and 1000 to 2000
						// matches 1000, 1500 and 2000.
						boolean bPortEqualsOrInRange = null==portTo 
								? (portFrom.intValue()==port.intValue())
										: (port.intValue()>=portFrom.intValue() && port.intValue()<=portTo.intValue());
								if(bPortEqualsOrInRange) {
									foundProtocol = protocol;
									break;
								}
					}
					if(null!=foundProtocol)
						break;
				}
			}
		}else {
			// With no port, only entries that have no port entities can be found, through the
			// index built at initialization.
			foundProtocol = transportNumber2Protocol.get(transportProtocol);
		}
		return foundProtocol;
	}

}
