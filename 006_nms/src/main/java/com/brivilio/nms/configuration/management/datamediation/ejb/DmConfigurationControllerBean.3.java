package com.brivilio.nms.configuration.management.datamediation.ejb;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.dto.ServiceThinDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCatalogsConfigDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCatalogsConfigRequestDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSourceUnitDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSubscribersConfigRequestDTO;
import com.brivilio.nms.configuration.management.datamediation.dto.DMSubscribersInstanceConfigDTO;
import com.brivilio.nms.configuration.netawr.ejb.NetAwarenessControllerInternal;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.webupdates.ejb.WuControllerInternal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DM configuration management bean.
 */
@Stateless
public class DmConfigurationControllerBean implements DmConfigurationController, DmConfigurationControllerInternal {

    @EJB
	private WuControllerInternal wuController;

	@EJB
	private NetAwarenessControllerInternal netAwarenessController;

    // DM catalog entity names.
    private enum DM_CATALOGS {MONITORED_SERVICE_GROUP, CHARGING_APPLICATION, SERVICE_CAT, HOST_GROUP, HOST, CLIENT_DEVICE_CAT, NET_AWR_UNIT};
	
	private Log dmConfigLogger = LogFactory.getLog("NMSConfigLogger");
    
    public DMCatalogsConfigDTO getDMCatalogsConfigDTO(DMCatalogsConfigRequestDTO catalogsConfigRequest) throws ConfigurationException {
        DMCatalogsConfigDTO catalogs = new DMCatalogsConfigDTO();

        // When the DM parameter is present with value 0, an empty DTO is returned with no tokens.
        // When the parameter is absent, the catalogs are served as usual.
        ParameterDTO dmConfigParam = ParameterHelper.getInstance().getParameter("DM", "enable_dm_config");
        if ((dmConfigParam != null) && (dmConfigParam.getIntVal().intValue() == 0)) {
            LogUtils.info(this.getClass(), "getDMCatalogsConfigDTO return");
            return catalogs;
        }
        // The connection is opened inside the try block so the finally block always releases it,
        // including when the device lookup fails.
        Connection jdbcConn = null;
        try {
        	Context ctx = new InitialContext();
			DataSource ds = (DataSource) ctx.lookup("java:/AllotDS");
			jdbcConn = ds.getConnection();

			DeviceHelper dh = new DeviceHelper();
			Integer dmId = dh.getDeviceIdByNetAddr(catalogsConfigRequest.getDmIpAddress());
			// An unknown DM IP is an error, because dmId is needed to pick its source units and
			// tubes.
			if (dmId == null) {
				String msg = "DM device with IP=" + catalogsConfigRequest.getDmIpAddress() + " not found.";
				LogUtils.error(this.getClass(), msg);
				ConfigurationException ce = new ConfigurationException();
				ce.setErrorDescription(msg);
				throw ce;
			}

			long startTime = System.currentTimeMillis();
			LogUtils.info(this.getClass(), "getDMCatalogsConfigDTO started. DM IP =[" + catalogsConfigRequest.getDmIpAddress() + "]");
			
			// Always include catalogs tokens (counters) to be stored at DM for later synching. 
        	Map<String, Long> currentTokensMap = getDmCatalogsTokensMap(jdbcConn);
        	catalogs.setTokensMap(currentTokensMap);
        	// With a full load every catalog below is rebuilt, and the token comparisons are not
        	// consulted at all.
        	if (catalogsConfigRequest.isLoadFully()) {
        		dmConfigLogger.info("getDMCatalogsConfigDTO: Came request from DM " + catalogsConfigRequest.getDmIpAddress() + " to load fully");
        		LogUtils.info(this.getClass(), "getDMCatalogsConfigDTO: Came request from DM " + catalogsConfigRequest.getDmIpAddress() + " to load fully");
        	}

			// Each catalog is loaded when a full load is requested or when its token has changed.
			if (catalogsConfigRequest.isLoadFully() || isCatalogCounterChanged(DM_CATALOGS.MONITORED_SERVICE_GROUP, currentTokensMap, catalogsConfigRequest.getTokensMap())) {
				// The token pair is logged only on the token-driven path, to show why this catalog
				// was resent.
				if (!catalogsConfigRequest.isLoadFully()) {
        			dmConfigLogger.info(DM_CATALOGS.MONITORED_SERVICE_GROUP.name() + ": Current token is "+ currentTokensMap.get(DM_CATALOGS.MONITORED_SERVICE_GROUP.name()) + ", token of DM " + catalogsConfigRequest.getDmIpAddress() + " is "+ catalogsConfigRequest.getTokensMap().get(DM_CATALOGS.MONITORED_SERVICE_GROUP.name()));
    			}
				// Rows with admin 3 are left out here and in every catalog query below.
				String sql = "select local_id, name from monitored_service_group where admin <> 3"; 
				Map<Integer, String> monitoredServiceGroups = runDMKeyToNameQuery(jdbcConn, sql, int.class);
				catalogs.setMonitoredServiceGroups(monitoredServiceGroups);
				dmConfigLogger.info(DM_CATALOGS.MONITORED_SERVICE_GROUP.name() + " for DM " + catalogsConfigRequest.getDmIpAddress() + " are:\n" + monitoredServiceGroups);
			}
				
			if (catalogsConfigRequest.isLoadFully() || isCatalogCounterChanged(DM_CATALOGS.CHARGING_APPLICATION, currentTokensMap, catalogsConfigRequest.getTokensMap())) {
				if (!catalogsConfigRequest.isLoadFully()) {
    				dmConfigLogger.info(DM_CATALOGS.CHARGING_APPLICATION.name() + ": Current token is "+ currentTokensMap.get(DM_CATALOGS.CHARGING_APPLICATION.name()) + ", token of DM " + catalogsConfigRequest.getDmIpAddress() + " is "+ catalogsConfigRequest.getTokensMap().get(DM_CATALOGS.CHARGING_APPLICATION.name()));
    			}
				String sql = "select local_id, name from charging_application where admin <> 3";
				Map<Integer, String> apps = runDMKeyToNameQuery(jdbcConn, sql, int.class);
				catalogs.setChargingApplications(apps);
				dmConfigLogger.info(DM_CATALOGS.CHARGING_APPLICATION.name() + " for DM " + catalogsConfigRequest.getDmIpAddress() + " are:\n" + apps);
			}
				
			if (catalogsConfigRequest.isLoadFully() || isCatalogCounterChanged(DM_CATALOGS.SERVICE_CAT, currentTokensMap, catalogsConfigRequest.getTokensMap())) {
				if (!catalogsConfigRequest.isLoadFully()) {
    				dmConfigLogger.info(DM_CATALOGS.SERVICE_CAT.name() + ": Current token is "+ currentTokensMap.get(DM_CATALOGS.SERVICE_CAT.name()) + ", token of DM " + catalogsConfigRequest.getDmIpAddress() + " is "+ catalogsConfigRequest.getTokensMap().get(DM_CATALOGS.SERVICE_CAT.name()));
    			}
				ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();
	     		Collection<ServiceThinDTO> serviceList = serviceCatalogHelper.findAllServiceThinDTOs();
	     		Map<Integer, String> servicesMap = new HashMap<Integer, String>();
	     		// A null or empty service list gives an empty map rather than null, so the DM
	     		// still receives the catalog.
	     		if (serviceList != null && serviceList.size() > 0) {
	     			for (ServiceThinDTO serviceThinDTO : serviceList) {
	     				servicesMap.put(serviceThinDTO.getLocalId(), serviceThinDTO.getName());
	     			}
	     		}
	     		catalogs.setServices(servicesMap);
				dmConfigLogger.info(DM_CATALOGS.SERVICE_CAT.name() + " for DM " + catalogsConfigRequest.getDmIpAddress() + " are:\n" + servicesMap);
			}

			if (catalogsConfigRequest.isLoadFully() || isCatalogCounterChanged(DM_CATALOGS.HOST_GROUP, currentTokensMap, catalogsConfigRequest.getTokensMap())) {
				if (!catalogsConfigRequest.isLoadFully()) {
    				dmConfigLogger.info(DM_CATALOGS.HOST_GROUP.name() + ": Current token is "+ currentTokensMap.get(DM_CATALOGS.HOST_GROUP.name()) + ", token of DM " + catalogsConfigRequest.getDmIpAddress() + " is "+ catalogsConfigRequest.getTokensMap().get(DM_CATALOGS.HOST_GROUP.name()));
    			}
				String sql = "select id, local_id, name from host_group where admin <> 3";
				// Host groups and hosts select id, local_id and name, so they go through the
				// id-resolving query rather than the plain key-to-name one.
				Map<Integer, String> hostGroups = runDMKeyToNameQueryWithIdResolving(jdbcConn, sql, int.class);
				catalogs.setHostGroups(hostGroups);
				dmConfigLogger.info(DM_CATALOGS.HOST_GROUP.name() + " for DM " + catalogsConfigRequest.getDmIpAddress() + " are:\n" + hostGroups);
			}
				
			if (catalogsConfigRequest.isLoadFully() || isCatalogCounterChanged(DM_CATALOGS.HOST, currentTokensMap, catalogsConfigRequest.getTokensMap())) {
				if (!catalogsConfigRequest.isLoadFully()) {
    				dmConfigLogger.info(DM_CATALOGS.HOST.name() + ": Current token is "+ currentTokensMap.get(DM_CATALOGS.HOST.name()) + ", token of DM " + catalogsConfigRequest.getDmIpAddress() + " is "+ catalogsConfigRequest.getTokensMap().get(DM_CATALOGS.HOST.name()));
    			}
				String sql = "select id, local_id, name from host where admin <> 3";
				Map<Integer, String> hosts = runDMKeyToNameQueryWithIdResolving(jdbcConn, sql, int.class);
				catalogs.setHosts(hosts);
				dmConfigLogger.info(DM_CATALOGS.HOST.name() + " for DM " + catalogsConfigRequest.getDmIpAddress() + " are:\n" + hosts);
			}
				
			// Devices, device IPs and tubes are always sent.
			String sql = "select id, ui_name from device where admin <> 3";
			Map<Integer, String> deviceIDs = runDMKeyToNameQuery(jdbcConn, sql, int.class);
			catalogs.setDeviceIDs(deviceIDs);
				
			sql = "select n.netaddr, d.ui_name from device_net n, device d where d.admin <> 3 and n.device_id = d.id";
			// The map must be writable, because redundant VIPs and WSP IPs are added to it below.
			Map<String, String> deviceIPs = runDMKeyToNameQuery(jdbcConn, sql, String.class);
			RedundantHelper rh = new RedundantHelper();
			Collection<RedundantUnitDTO> redundantUnits = rh.getAllRedundantUnits();
			if (redundantUnits != null) {
				for (RedundantUnitDTO redundantUnit : redundantUnits) {
					// A redundant unit without a VIP address is skipped, so no null key enters the
					// IP map.
					if (redundantUnit.getVipNetAddr() != null) {
						deviceIPs.put(redundantUnit.getVipNetAddr(), redundantUnit.getName());
					}
				}
			}
			// WSP source unit IPs are merged after the redundant VIPs, so on an identical IP the
			// WSP name replaces the VIP name, and a VIP likewise replaces a plain device name from
			// the query.
			Map<String, String> wspIPs = getSourceUnitIps(CollectorTopologyDTO.SourceUnitTypes.WSP, jdbcConn);
			deviceIPs.putAll(wspIPs);
			catalogs.setDeviceIPs(deviceIPs);
				
			// Add list of tubes from the source units managed by this DM, that are bound with an active policy
			sql = "select n.netaddr || '_' || t.line || '_' || t.pipe || '_' || t.vc, t.name from tube t, device_net n where " +
					"t.device_id = n.device_id and n.device_id in (select device_id from dm_to_source_unit where dm_id = "+dmId+" and device_id is not null) and " +
					"t.id in (select p.tube_id from policy2tube p inner JOIN nms.POLICY pl ON p.POLICY_ID=pl.ID where p.admin <> 3 and pl.ADMIN<>4)";
			Map<String, String> tubes = runDMKeyToNameQuery(jdbcConn, sql, String.class);
			catalogs.setTubes(tubes);

            if (catalogsConfigRequest.isLoadFully() || isCatalogCounterChanged(DM_CATALOGS.CLIENT_DEVICE_CAT, currentTokensMap, catalogsConfigRequest.getTokensMap())) {
            	if (!catalogsConfigRequest.isLoadFully()) {
    				dmConfigLogger.info(DM_CATALOGS.CLIENT_DEVICE_CAT.name() + ": Current token is "+ currentTokensMap.get(DM_CATALOGS.CLIENT_DEVICE_CAT.name()) + ", token of DM " + catalogsConfigRequest.getDmIpAddress() + " is "+ catalogsConfigRequest.getTokensMap().get(DM_CATALOGS.CLIENT_DEVICE_CAT.name()));
    			}
                // Both the client device XML and the OS XML are passed on even when null. The
                // not-found case is only logged, not treated as an error.
                byte [] xml = wuController.getFileByType("ClientDeviceIDsXmlHash");
                catalogs.setClientDeviceIDsXmlText(xml);
                if (xml != null) {
    				dmConfigLogger.info("Client Device IDs Xml for DM " + catalogsConfigRequest.getDmIpAddress() + " is\n " + new String(xml, "UTF-8"));
                } else {
                	dmConfigLogger.info("Client Device IDs Xml for DM " + catalogsConfigRequest.getDmIpAddress() + " not found.");
                }
                xml = wuController.getFileByType("ClientDeviceOsIDsXmlHash");
                catalogs.setClientDeviceOsIDsXmlText(xml);
                if (xml != null) {
    				dmConfigLogger.info("Client Device OS IDs Xml for DM " + catalogsConfigRequest.getDmIpAddress() + " is\n " + new String(xml, "UTF-8"));
                } else {
                	dmConfigLogger.info("Client Device OS IDs Xml for DM " + catalogsConfigRequest.getDmIpAddress() + " not found.");
                }		
            }
			
			// Conversation export state per source unit IP; enabled unless set otherwise in the context.
			Map<String ,Boolean> deviceIp2ConvExportStateBoolean = new HashMap<String, Boolean>();
			ArrayList<DMSourceUnitDTO> sourceUnitsToCollect = querySourceUnitsToCollect(jdbcConn, dmId);
            DeviceHelper devHelper = new DeviceHelper();
			for (DMSourceUnitDTO sourceUnit : sourceUnitsToCollect) {
				// Only source units of type 0 get an export state. Equals is called on the
				// constant side, so a null type is skipped here instead of throwing.
				if (Integer.valueOf(0).equals(sourceUnit.getType())) {
					Integer deviceId = devHelper.getDeviceIdByNetAddr(sourceUnit.getIp());
					String key = "ConversationExportState_" + deviceId; 
					// A missing context entry means export is enabled. The key uses the device id
					// looked up by IP, so an IP with no device gives the key
					// "ConversationExportState_null", which normally has no entry and therefore
					// stays true.
					Boolean value = NMSUtils.getFromContext(key) == null ? true : ((Boolean) NMSUtils.getFromContext(key)).booleanValue();
					deviceIp2ConvExportStateBoolean.put(sourceUnit.getIp(), value);
				}
			}
			catalogs.setDeviceConvExports(deviceIp2ConvExportStateBoolean);
			
			// Add to sent configurations also network awareness units' names and ids
			if (catalogsConfigRequest.isLoadFully() || isCatalogCounterChanged(DM_CATALOGS.NET_AWR_UNIT, currentTokensMap, catalogsConfigRequest.getTokensMap())) {
            	if (!catalogsConfigRequest.isLoadFully()) {
    				dmConfigLogger.info(DM_CATALOGS.NET_AWR_UNIT.name() + ": Current token is "+ currentTokensMap.get(DM_CATALOGS.NET_AWR_UNIT.name()) + ", token of DM " + catalogsConfigRequest.getDmIpAddress() + " is "+ catalogsConfigRequest.getTokensMap().get(DM_CATALOGS.NET_AWR_UNIT.name()));
    			}
         		long beg = System.currentTimeMillis();
				Map<Integer, String> netUnitLabels = netAwarenessController.getIdsToLabelsMap();
				catalogs.setNetUnitLabels(netUnitLabels);
				long end = System.currentTimeMillis();	
				// Elapsed milliseconds are divided by 1000 as float, so for example 1500 ms is
				// logged as 1.5 sec.
				LogUtils.info(this.getClass(), "DM - NetAwareness### get cell info (id, label) from DB took:[" + ((float)(end-beg)/1000) + "] sec, size=[" + netUnitLabels.size() +"]");
				dmConfigLogger.info(DM_CATALOGS.NET_AWR_UNIT.name() + " for DM " + catalogsConfigRequest.getDmIpAddress() + " are:\n" + netUnitLabels);			
			}
			
			
			// Integer division truncates here, so any run shorter than 1000 ms is logged as 0
			// seconds.
			LogUtils.info(this.getClass(), "getDMCatalogsConfigDTO completed OK. DM IP =[" + catalogsConfigRequest.getDmIpAddress() + "]. Took " + (System.currentTimeMillis() - startTime)/1000 + " seconds.");

        } catch (ConfigurationException ce) {
        		LogUtils.info(this.getClass(), "ERROR: in getDMCatalogsConfigDTO. DM IP =[" + catalogsConfigRequest.getDmIpAddress() + "] " + ce.getErrorDescription(), ce);
        		throw ce;
        } catch (Throwable e) {
	    		LogUtils.info(this.getClass(), "ERROR: in getDMCatalogsConfigDTO. DM IP =[" + catalogsConfigRequest.getDmIpAddress() + "] " + e.getMessage(), e);
	    		String msg = e.getCause() != null ? e.getCause().toString() : "";
            throw new ConfigurationException("Exception: " + msg + " " + e.getMessage());
        }
		finally {
			DBUtils.closeQuietly(jdbcConn);
		}
        return catalogs;            
    }
	
    /**
     * This overload always passes false as the second argument.
     */
    public DMSubscribersInstanceConfigDTO getDMSubscribersConfigDTO(DMSubscribersConfigRequestDTO subscribersConfigRequest) throws ConfigurationException {
    	return getDMSubscribersConfigDTO(subscribersConfigRequest, false);
    }
}
