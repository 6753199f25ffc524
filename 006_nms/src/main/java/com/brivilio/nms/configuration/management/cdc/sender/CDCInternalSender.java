/*
 * Delegates CDC configuration updates and status queries to a CdcClientManager held by one shared
 * instance. getInstance creates that instance lazily. init replaces the manager with a fresh one,
 * started with a home directory under the server base dir and this server's IPv4 address. Status
 * requests map NetUnitStatus to NetunitStatusTypes by name and convert the reply with
 * CDCInternalConvertor. After shutdown the manager is null, so init must run again before any
 * other call.
 */
package com.brivilio.nms.configuration.management.cdc.sender;

import com.brivilio.cdc.client.CdcClientManager;
import com.brivilio.cdc.common.configuration.enums.NetunitStatusTypes;
import com.brivilio.cdc.common.configuration.interfaces.CdcConfigInfoInterface;
import com.brivilio.cdc.common.configuration.interfaces.CdcNetunitStatusReportInterface;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.configuration.management.cdc.convertor.CDCInternalConvertor;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitStatus;

import java.io.File;
import java.util.Collection;

public class CDCInternalSender {
	
	/**
	 * Being volatile lets a thread that sees a non-null value in the unlocked check also see a
	 * fully built object.
	 */
	static volatile CDCInternalSender instance = null;
	CdcClientManager cdcClientManager = null;
	
	private CDCInternalSender(){
		cdcClientManager = new CdcClientManager();
	}
	
	public static CDCInternalSender getInstance(){
		if(instance == null){
			// The class object is unique, so all threads share this lock.
			synchronized(CDCInternalSender.class){
				if(instance == null){
					instance = new CDCInternalSender();
				}
			}
		}
		return instance;
	}
	
	/**
	 * The manager created by the constructor is discarded here. Example: base dir /srv/jboss on a
	 * system whose separator is "/" gives the home directory "/srv/jboss/cdc/".
	 */
	public void init(CdcConfigInfoInterface cdcConfigData) {
		cdcClientManager = new CdcClientManager();
		String ip = (new ConfigurationHelper()).getASIP().get(IPAddress.IPAddressType.IPV4);
		String CDC_HOME_DIRECTORY = System.getProperty("jboss.server.base.dir") + File.separator + "cdc" + File.separator;
		cdcClientManager.init(CDC_HOME_DIRECTORY, ip, cdcConfigData);
	}

	/**
	 * Leaves the field null, so updateConfiguration or getNetunitStatusReport throws
	 * NullPointerException until init is called again.
	 */
	public void shutdown() {
		cdcClientManager.shutdown();
		cdcClientManager = null;
	}
	
	public void updateConfiguration(CdcConfigInfoInterface cdcConfigData) {
		cdcClientManager.updateConfigration(cdcConfigData);
	}

	
	public Collection<NetUnitStatusDTO> getNetunitStatusReport(Collection<String> networkUnitNameList, NetUnitStatus inboundStatus, NetUnitStatus outboundStatus) {

		// Enum valueOf throws IllegalArgumentException when NetunitStatusTypes has no constant
		// named like the given status. A null status stays null and is passed on as it is.
		NetunitStatusTypes cdcInboundStatus = (inboundStatus != null) ? NetunitStatusTypes.valueOf(inboundStatus.name()) : null;
		NetunitStatusTypes cdcOutboundStatus = (outboundStatus != null) ? NetunitStatusTypes.valueOf(outboundStatus.name()) : null;

		Collection<CdcNetunitStatusReportInterface> cdcNetunitStatuses = cdcClientManager.createNetunitStatusReport(networkUnitNameList, cdcInboundStatus, cdcOutboundStatus);
		return (new CDCInternalConvertor()).netunitStatusConverter(cdcNetunitStatuses);
	}
}
