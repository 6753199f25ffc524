/*
 * Pushes configuration, QoE rules, local settings and shutdown requests to the CDC collectors, and
 * gathers net unit status reports from them, through one shared instance. When the external CDC
 * toggle is on, each operation looks up the collectors of md type 14 and skips those whose
 * operation state is off or unknown. For each remaining collector it resolves the address and SSL
 * flag, then queues one task on the "collectors" pool. When the toggle is off, the work goes to
 * the CDCInternalSender singleton instead. Most change handlers act only in QoE mode. Queued sends
 * finish after the caller returns, and their failures are only logged.
 */
package com.brivilio.nms.configuration.management.cdc;

import com.brivilio.cdc.common.configuration.interfaces.CdcConfigInfoInterface;
import com.brivilio.cdc.configuration.object.CdcConfigData;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.ejb.CDCDevicePropEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.ejb.DeviceEntity;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.cdc.convertor.CDCConvertorFactory;
import com.brivilio.nms.configuration.management.cdc.convertor.CDCExternalConvertor;
import com.brivilio.nms.configuration.management.cdc.convertor.CDCInternalConvertor;
import com.brivilio.nms.configuration.management.cdc.sender.CDCExternalSender;
import com.brivilio.nms.configuration.management.cdc.sender.CDCInternalSender;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.CdcDeviceDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.netawr.client.NetAwarenessHelper;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusFilter;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitStatus;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Holds no state beyond the singleton, and each call builds fresh helpers, so concurrent callers
 * share only the thread pool and the internal sender.
 */
public class CDCManager {

	/**
	 * Created eagerly at class load, so getInstance never returns null and needs no locking.
	 */
	private static CDCManager instance = new CDCManager();

	private CDCManager() {

	}

	public static CDCManager getInstance() {
		return instance;
	}

	/**
	 * Converts the topic through CDCConvertorFactory and fans the result out to all CDCs; outside
	 * QoE mode the topic is ignored and nothing is sent.
	 */
	public void onCDCConfigChange(EnterpriseNetAwarnessTopicDTO topic) throws ConfigurationException {
		if (new NetAwarenessHelper().isQoe()) {
			Object cdcConfigData = new 	CDCConvertorFactory().convertQoeToCdcConfigInfo(topic);
			updateAllCDCsConfiguration(cdcConfigData);
		}
	}

	/**
	 * The type of cdcConfigData must match the toggle: it is cast to CdcConfigData for external
	 * CDCs and to CdcConfigInfoInterface for the internal sender, so a mismatch throws
	 * ClassCastException here. In external mode the same object is handed to every active CDC's
	 * task.
	 */
	private void updateAllCDCsConfiguration(Object cdcConfigData) throws ConfigurationException {
		if(ParameterHelper.getInstance().isToggleExternalCDCEnabled()) {
			CollectorManagerHelper ch = new CollectorManagerHelper();
			// Each row is read as an array of device id and operation state, both Integers.
			Collection<Object[]> cdcs = ch.findCollectorsOperByMdType(14);
			DeviceHelper dh = new DeviceHelper();
			for(Object[] cdc : cdcs) {
				Integer cdcDeviceId = (Integer) cdc[0];
				Integer opr = (Integer) cdc[1];
				// The address is resolved here only for the skip log message;
				// updateExternalCDCConfiguration looks it up again for the send.
				String ip = dh.getDeviceNetAddrById(cdcDeviceId);
				if(!DTOConstants.OPERATION_OFF.equals(opr) && !DTOConstants.OPERATION_UNKNOWN.equals(opr)) {
					updateExternalCDCConfiguration(cdcDeviceId, (CdcConfigData) cdcConfigData);
				}else{
					LogUtils.debug(getClass(),"CDC with id:" + cdcDeviceId + " and ip:" + ip + " is not in active state this time , configuration will not be send.");
				}
			}
		} else {
			CDCInternalSender cdcConfigHandler = CDCInternalSender.getInstance();
			cdcConfigHandler.updateConfiguration((CdcConfigInfoInterface)cdcConfigData);
		}
	}

	/**
	 * Address and SSL flag are resolved on the caller's thread, so lookup failures reach the
	 * caller as ConfigurationException, while the send itself runs later on the pool and its
	 * errors are only logged.
	 */
	private void updateExternalCDCConfiguration(final Integer cdcDeviceId, final CdcConfigData ifc) throws ConfigurationException{
		DeviceHelper dh = new DeviceHelper();
		final String ip = dh.getDeviceNetAddrById(cdcDeviceId);
		final boolean enforceSSL = dh.isEnforceSSLConnectionToDevice(cdcDeviceId);

		// The same named pool serves every send and report request in this class.
		ThreadPool pool = ThreadPoolFactory.getInstance().getPool("collectors");
		final CdcConfigData cdcConfigData = ifc;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try{
					// A new sender is built per task, so no connection is shared between CDCs or
					// between calls.
					CDCExternalSender cdcConfigHandler = new CDCExternalSender(ip, enforceSSL);
					LogUtils.debug(getClass(),"Try to send configuration to CDC with IP " + ip);
					cdcConfigHandler.updateConfiguration(cdcConfigData);
				} catch (Throwable t) {
					LogUtils.error(getClass(),t.getMessage(),t);
				}
			}
		};
		// A rejected submission is logged and swallowed, so the caller cannot tell whether the CDC
		// will receive the data.
		try {
			pool.execute(task);
		} catch(Throwable e){
			LogUtils.error(getClass(),"problem in method [updateExternalCDCConfiguration] could not distribute data to CDC with IP " + ip + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Takes no input: CDCConvertorFactory.onCsSystemChange produces the whole configuration
	 * object, which then goes to all CDCs in QoE mode.
	 */
	public void onCsSystemChange() throws ConfigurationException {
		if (new NetAwarenessHelper().isQoe()) {
			Object cdcConfigData = new 	CDCConvertorFactory().onCsSystemChange();
			updateAllCDCsConfiguration(cdcConfigData);
		}	
	}

	/**
	 * Collects the devices that need a CDC update as CdcDeviceDTOs, converts them and pushes the
	 * result to all CDCs.
	 */
	public void onNeChange() throws ConfigurationException {		
		if (new NetAwarenessHelper().isQoe()) {
			// A HashSet, so DTOs that are equal by CdcDeviceDTO equality collapse into one entry.
			Set<CdcDeviceDTO> cdcDeviceDtos = new HashSet<CdcDeviceDTO>();
			DeviceHelper deviceHelper = new DeviceHelper();
			try 
			{
				// A lookup failure is logged and no configuration is sent to the CDCs.
				Collection<DeviceEntity> selected = deviceHelper.findNECDCUpdateDevices();				
				if (!selected.isEmpty()) 
				{
					for (DeviceEntity local : selected) 
					{
						// Each device must have a DeviceNet; a null here throws inside the try and
						// ends in the logged return below, so nothing is sent.
						cdcDeviceDtos.add(new CdcDeviceDTO(local.getId(), local.getUiName(), local.getDeviceNet().getNetAddress(),local.getCdcDeviceGroup()));
					}				
				}
			}			
			catch (Exception ex) 
			{
				String msg = "Exception was thrown in findNECDCUpdateDevices to get devices from DB.";
				LogUtils.error(this.getClass(), "ERROR: " + msg, ex);
				return;
			}		

			// Runs even when the set is empty because no device was found.
			Object cdcConfigData = new 	CDCConvertorFactory().onNetEnforcerChange(cdcDeviceDtos);
			// Goes through the same path as topic changes, so the same type rule tied to the
			// toggle applies.
			updateAllCDCsConfiguration(cdcConfigData);
			
			LogUtils.info(getClass(), "CS### CDC update done after NE delete/modify");
		}
	}

	/**
	 * Unlike the other handlers this has no internal branch: with the external toggle off, nothing
	 * happens. The rule map is built once and shared by every CDC's task.
	 */
	public void onQoeRuleCatalogChange() throws ConfigurationException {
		if (new NetAwarenessHelper().isQoe()) {
			if(ParameterHelper.getInstance().isToggleExternalCDCEnabled()) {
				final HashMap<String,Integer> map =  new CDCExternalConvertor().onQoEChange();
				CollectorManagerHelper ch = new CollectorManagerHelper();
				Collection<Object[]> cdcs = ch.findCollectorsOperByMdType(14);
				DeviceHelper dh = new DeviceHelper();
				for(Object[] cdc : cdcs) {
					Integer cdcDeviceId = (Integer) cdc[0];
					Integer opr = (Integer) cdc[1];
					String ip = dh.getDeviceNetAddrById(cdcDeviceId);
					if(!DTOConstants.OPERATION_OFF.equals(opr) && !DTOConstants.OPERATION_UNKNOWN.equals(opr)) {
						updateExternalCDCQoeRule(cdcDeviceId, map);
					}else{
						LogUtils.debug(getClass(),"CDC with id:" + cdcDeviceId + " and ip:" + ip + " is not in active state this time, qoe will not be send.");
					}
				}
			}
		}
	}

	/**
	 * Same shape as updateExternalCDCConfiguration, but the task sends the QoE rule map through
	 * updateQoE.
	 */
	private void updateExternalCDCQoeRule(final Integer cdcDeviceId, final HashMap<String,Integer> map ) throws ConfigurationException{
		DeviceHelper dh = new DeviceHelper();
		final String ip = dh.getDeviceNetAddrById(cdcDeviceId);
		final boolean enforceSSL = dh.isEnforceSSLConnectionToDevice(cdcDeviceId);
		ThreadPool pool = ThreadPoolFactory.getInstance().getPool("collectors");
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try{
					CDCExternalSender cdcConfigHandler = new CDCExternalSender(ip, enforceSSL);
					LogUtils.debug(getClass(),"Try to send QoE to CDC with IP " + ip);
					cdcConfigHandler.updateQoE(map);
				} catch (Throwable t) {
					LogUtils.error(getClass(),t.getMessage(),t);
				}
			}
		};
		try {
			pool.execute(task);
		} catch(Throwable e){
			LogUtils.error(getClass(),"problem in method [updateExternalCDCLocalSettings] could not distribute data to CDC with IP " + ip + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Brings one CDC up to date. Local settings are queued first; then, in QoE mode, the
	 * configuration and the rule map are queued, and outside QoE mode a shutdown is queued
	 * instead. Each step is a separate pool task, so the order in which they are delivered depends
	 * on the pool.
	 */
	public void syncExternalCDC(Integer cdcDeviceId) throws ConfigurationException {
		boolean qoeMode =  new NetAwarenessHelper().isQoe();
		updateExternalCDCLocalSettings(cdcDeviceId);
		if(qoeMode){
			CDCExternalConvertor externalCDCConvertor = new CDCExternalConvertor();
			ConfigurationHelper configurationHelper = new ConfigurationHelper();
			EnterpriseNetAwarnessTopicDTO topic = configurationHelper.getEnterpriseNetAwarnessTopicDTO();

			// Uses CDCExternalConvertor directly rather than the factory, so this path produces
			// CdcConfigData regardless of the toggle.
			CdcConfigData ifc = externalCDCConvertor.convertQoeToCdcConfigInfo(topic);
			updateExternalCDCConfiguration(cdcDeviceId, ifc);

			HashMap<String,Integer> map = externalCDCConvertor.onQoEChange();
			updateExternalCDCQoeRule(cdcDeviceId, map);
		}
		else {
			stopExternalCDC(cdcDeviceId);
		}
	}

	/**
	 * Sends nothing when the device has no CDCDevicePropEntity. The entity is fetched now but read
	 * by the sender later, on the pool thread.
	 */
	private void updateExternalCDCLocalSettings(final Integer cdcDeviceId) throws ConfigurationException{
		DeviceHelper dh = new DeviceHelper();
		final String ip = dh.getDeviceNetAddrById(cdcDeviceId);
		final boolean enforceSSL = dh.isEnforceSSLConnectionToDevice(cdcDeviceId);
		final CDCDevicePropEntity cdcDevicePropEntity = dh.getCDCDevicePropEntity(cdcDeviceId);
		if(cdcDevicePropEntity != null){
			ThreadPool pool = ThreadPoolFactory.getInstance().getPool("collectors");
			Runnable task = new Runnable() {
				@Override
				public void run() {
					try{
						CDCExternalSender cdcConfigHandler = new CDCExternalSender(ip, enforceSSL);
						LogUtils.debug(getClass(),"Try to send local settings to CDC with IP " + ip);
						cdcConfigHandler.updateLocalSettings(cdcDevicePropEntity);
					} catch (Throwable t) {
						LogUtils.error(getClass(),t.getMessage(),t);
					}
				}
			};
			try {
				pool.execute(task);
			} catch(Throwable e){
				LogUtils.error(getClass(),"problem in method [updateExternalCDCLocalSettings] could not distribute data to CDC with IP " + ip + ": " + e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Resolves the address and SSL flag from the device id and delegates to the public overload.
	 */
	private void stopExternalCDC(Integer cdcDeviceId) throws ConfigurationException {
		DeviceHelper dh = new DeviceHelper();
		String ip = dh.getDeviceNetAddrById(cdcDeviceId);
		boolean enforceSSL = dh.isEnforceSSLConnectionToDevice(cdcDeviceId);
		stopExternalCDC(ip, enforceSSL);
	}
	
	/**
	 * Callers that already know a CDC's address and SSL flag can stop it without a device lookup;
	 * the shutdown runs asynchronously.
	 */
	public void stopExternalCDC(final String ip, final boolean enforceSSL) throws ConfigurationException {
		ThreadPool pool = ThreadPoolFactory.getInstance().getPool("collectors");
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try{
					CDCExternalSender cdcConfigHandler = new CDCExternalSender(ip, enforceSSL);
					LogUtils.debug(getClass(),"Try to send shutdown request to CDC with IP " + ip);
					cdcConfigHandler.shutdown();
				} catch (Throwable t) {
					LogUtils.error(getClass(),t.getMessage(),t);
				}
			}
		};
		try {
			pool.execute(task);
		} catch(Throwable e){
			LogUtils.error(getClass(),"problem in method [stopALLCDCs] could not distribute data to CDC with IP " + ip + ": " + e.getMessage(), e);
		}
	}

	/**
	 * In external mode only active CDCs get a queued shutdown; in internal mode the internal CDC
	 * is shut down directly, on the calling thread.
	 */
	public void stopALLCDCs() throws ConfigurationException {
		if(ParameterHelper.getInstance().isToggleExternalCDCEnabled()) {
			CollectorManagerHelper ch = new CollectorManagerHelper();
			Collection<Object[]> cdcs = ch.findCollectorsOperByMdType(14);
			DeviceHelper dh = new DeviceHelper();
			for(Object[] cdc : cdcs) {
				Integer cdcDeviceId = (Integer) cdc[0];
				Integer opr = (Integer) cdc[1];
				String ip = dh.getDeviceNetAddrById(cdcDeviceId);
				if(!DTOConstants.OPERATION_OFF.equals(opr) && !DTOConstants.OPERATION_UNKNOWN.equals(opr)) {
					stopExternalCDC(cdcDeviceId);
				}else{
					LogUtils.debug(getClass(),"CDC with id:" + cdcDeviceId + " and ip:" + ip + " is not in active state this time, shutdown request will not be send.");
				}
			}
		} else {
			stopInternalCDC();
		}
	}
	
	/**
	 * Converts the topic with CDCInternalConvertor and initialises the internal sender; neither
	 * QoE mode nor the external toggle is checked.
	 */
	public void initInternalCDC(EnterpriseNetAwarnessTopicDTO topic) {
		CdcConfigInfoInterface cdcConfigData = new CDCInternalConvertor().convertQoeToCdcConfigInfo(topic);
		CDCInternalSender.getInstance().init(cdcConfigData);
	}
	
	public void stopInternalCDC() {
		LogUtils.debug(getClass(), "Shut down internal CDC.");
		CDCInternalSender cdcConfigHandler = CDCInternalSender.getInstance();
		cdcConfigHandler.shutdown();
	}
	
	/**
	 * Checks QoE mode, picks the name filter and returns the merged report from the CDCs. The
	 * result may be null when no CDC is active or the query fails. The filter is dereferenced
	 * without a check, so it must not be null.
	 */
	public Collection<NetUnitStatusDTO> createNetunitStatusReport(NetUnitStatusFilter netUnitStatusFilter) throws ConfigurationException {
		// 1. The report is available only in network quality based mode
		if (!new NetAwarenessHelper().isQoe()) {
			String msg = "Net Awareness working mode is not 'Network Quality Based' - cannot get Net Unit Status Report.";
			LogUtils.debug(getClass(), msg);
			throw new ConfigurationException(msg);
		}
		// 2. Print	the received filter for logging
		Collection<String> netUnitNames = null;
		// Names are applied only when present, while the inbound and outbound statuses are always
		// passed on, even when null.
		if (netUnitStatusFilter.getNetUnitNames() != null) {
			netUnitNames = netUnitStatusFilter.getNetUnitNames();
			LogUtils.debug(getClass(),"Report Filter will include only Net Unit Names" );
		}
		else 
		{
			if (netUnitStatusFilter.getInboundStatus() == null && netUnitStatusFilter.getOutboundStatus() == null)
				LogUtils.debug(getClass(), "Report Filter is empty");
		}
		// 3. Send request to all Cdcs or  to CDCSender
		Collection<NetUnitStatusDTO> cdcNetunitStatuses = getNetunitStatusReportFromALLCDCs(
				netUnitNames,
				netUnitStatusFilter.getInboundStatus(),
				netUnitStatusFilter.getOutboundStatus());
		
		return cdcNetunitStatuses;
	}

	// request the net unit status report from all active CDCs regarding the filter
	private Collection<NetUnitStatusDTO> getNetunitStatusReportFromALLCDCs(
			final Collection<String> networkUnitNameList, 
			final NetUnitStatus inboundStatus, 
			final NetUnitStatus outboundStatus) {
		
		// In external mode this builds one Callable per active CDC, runs them together on the pool
		// and merges their results; otherwise the internal sender answers directly with the same
		// filter.
		if(ParameterHelper.getInstance().isToggleExternalCDCEnabled()) {
			CollectorManagerHelper ch = new CollectorManagerHelper();
			Collection<Object[]> cdcs = ch.findCollectorsOperByMdType(14);
			DeviceHelper dh = new DeviceHelper();
			Collection <Callable<Collection<NetUnitStatusDTO>>> list = new ArrayList <Callable<Collection<NetUnitStatusDTO>>>();
			for (Object[] cdc : cdcs) {
				final Integer cdcDeviceId = (Integer) cdc[0];
				Integer opr = (Integer) cdc[1];
				final String ip = dh.getDeviceNetAddrById(cdcDeviceId);
				final boolean enforceSSL = dh.isEnforceSSLConnectionToDevice(cdcDeviceId);
				if (!DTOConstants.OPERATION_OFF.equals(opr) && !DTOConstants.OPERATION_UNKNOWN.equals(opr)) {
					/*
					 * send net unit status report request and receive net unit status report
					 * from each active CDC (according to filter)
					 */
					Callable <Collection<NetUnitStatusDTO>> callable = new Callable <Collection<NetUnitStatusDTO>>() {
						@Override
						public Collection<NetUnitStatusDTO> call() throws Exception {
							// A failure in one CDC is logged and turned into a null result, so one
							// bad CDC does not fail the whole report.
							try {
								CDCExternalSender cdcConfigHandler = new CDCExternalSender(ip, enforceSSL);
								LogUtils.debug(getClass(),"Try to send net unit Status Report request to CDC with IP " + ip);
								return cdcConfigHandler.getNetunitStatusReport(networkUnitNameList, 
										inboundStatus, outboundStatus);
							} 
							catch (Throwable e) {
								LogUtils.error(getClass(),e.getMessage(),e);
							}
							return null;
						}
					};
					list.add(callable);
				} else{
					LogUtils.debug(getClass(),"CDC with device id:" + cdcDeviceId + " and ip:" + ip + " is not in active state this time, net unit status report request will not be send.");
				}
			}
	
			ThreadPool pool = ThreadPoolFactory.getInstance().getPool("collectors");
			// With no active CDC nothing is submitted and null is returned.
			if (list.size() > 0) 
			{
				try {
					Collection<NetUnitStatusDTO> result = null;
					List<Future<Collection<NetUnitStatusDTO>>> resultFutureList = pool.invokeAll(list);
					// put all net units statuses from all cdc into one list
					for (Future<Collection<NetUnitStatusDTO>> future : resultFutureList) 
					{
						Collection<NetUnitStatusDTO> tmpResult = future.get();//Waits for computation if necessary and retrieve its result.
						// The first non-null result becomes the accumulator and later ones are
						// appended to it. Example: results [a], null and [b, c] give the first
						// CDC's collection holding a, b and c. If every CDC returns null, the
						// report is null.
						if (result == null) {
							result = tmpResult;
						} else if (tmpResult != null) {
							result.addAll(tmpResult);
						}
					}
					return result;
				} catch(Exception e) {
					// An error from invokeAll or get drops everything merged so far and falls
					// through to return null.
					LogUtils.error(getClass(),e.getMessage(),e);
				}
			}
			return null;
		} else {
			// Internal cdc
			return CDCInternalSender.getInstance().getNetunitStatusReport(networkUnitNameList, inboundStatus, outboundStatus);
		}
		
	}

}
