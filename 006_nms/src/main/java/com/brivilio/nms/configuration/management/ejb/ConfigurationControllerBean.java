package com.brivilio.nms.configuration.management.ejb;
import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.collectors.management.ejb.CollectorManagerControllerInternal;
import com.brivilio.nms.common.net.snmp.SNMPOidConstants;
import com.brivilio.nms.configuration.attribute.dto.SmpAvpAttributeDTO;
import com.brivilio.nms.configuration.attribute.ejb.SmpAvpAttributeEntity;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.distributiongroups.ejb.PolicyDistributionGroupsControllerInternal;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookTrafficControlControllerInternal;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsConfigurationControllerInternal;
import com.brivilio.nms.configuration.management.dto.SnmpWorkServerDTO;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.netawr.ejb.CmtsControllerInternal;
import com.brivilio.nms.configuration.netawr.ejb.NetAwarenessControllerInternal;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.ejb.PolicyControllerInternal;
import com.brivilio.nms.topology.ejb.TopologyControllerInternal;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {
    @EJB
    private ParameterControllerInternal     parameterController;
    @EJB
    private DeviceControllerInternal        deviceController;
    @EJB
    private TopologyControllerInternal      topologyController;
    @EJB
    private CmtsControllerInternal          cmtsController;
    @EJB
    private CsConfigurationControllerInternal csController;
    @EJB
    private PolicyDistributionGroupsControllerInternal pdController;
    @EJB
    private CollectorManagerControllerInternal collectorController;

    @EJB
    private PolicyControllerInternal        policyController;
    @EJB
    private NetAwarenessControllerInternal  netAwarenessController;
    @EJB
    private FacebookTrafficControlControllerInternal facebookTrafficControlController;

    @EJB
    private NMSCache                        nmsCache;
    
    @PersistenceContext(unitName = "nms") 
    private EntityManager manager;

    @Resource
    private SessionContext                  ctx;
    
    @Resource(mappedName = "java:/AllotDS")
    private DataSource                      dataSource;
    
    /**
     * Value 1 and value 2 must stay distinct, because each one picks a different kind of forced
     * action.
     */
    private static final int PARAM_FORCED_REBOOT    = 1;
    private static final int PARAM_FORCED_SHUTDOWN  = 2;
    /**
     * Binary megabit: 1024 * 1024 = 1,048,576, not 1,000,000.
     */
    private static final int MEGABIT                = 1024 * 1024;
    /**
     * Largest unsigned 32-bit value, 2^32 - 1. It is a long because it does not fit in a Java int.
     */
    private static final long MAX_UNS_INT_LONG      = 4294967295L;
    private final OID indexBW = new OID("1.3");
    private final OID indexVC = new OID("4.4");
    private final OID indexPipe = new OID("5.4");
    private final OID indexLine = new OID("6.4");
   
    /**
     * Parameters bind in this order: mobile reports status, statistics export status, primary NE
     * name. LAST_CHANGE comes from the database's UTC clock, not the server's. Rows whose ADMIN is
     * 3 are never updated.
     */
    private static final String FUP_UPDATE_MOBILE_REPORTS_STATEMENT = "UPDATE FUP " 
            + "SET MOBILE_REPORTS_STATUS=?, " +
              "STATISTICS_EXPORT_STATUS=?," +
              "LAST_CHANGE=CURRENT UTC TIMESTAMP " 
            + "WHERE PRIMARY_NE_NAME=? AND ADMIN <> 3";
    /**
     * Parameters bind in this order: statistics export status, then device ID.
     */
    private static final String ETC_DEVICE_UPDATE_STATISTICS_EXPORT_STATEMENT = "UPDATE DEVICE SET STATISTICS_EXPORT_STATUS=? WHERE ID=?";
    private static final Integer LAG_IANA_TYPE_INT = 161;
    private static final String DATA_MEDIATION_ID = "_dataMediationId";
    private String EMPTY_STRING=String.valueOf("");
    public static final Integer IP_TYPE_UNKNOWN = Integer.valueOf(SNMPOidConstants.InetAddressTypeUnknown);
    public static final Integer IP_TYPE_IPV4 = Integer.valueOf(SNMPOidConstants.InetAddressTypeIPv4);
    public static final Integer IP_TYPE_IPV6 = Integer.valueOf(SNMPOidConstants.InetAddressTypeIPv6);
    /**
     * Maps port labels to a numeric index and an (sfcId, sfcPort) pair. The indexes are unique
     * only within one family. For example, E1 has index 2, which SFCA_L2 also uses. So every
     * lookup has to go through the family-specific array, never through values().
     */
    private enum SfcPorts{   
       
        SFCA_L1("SFCA/L1",1,0,1),     
        SFCA_L2("SFCA/L2",2,0,2),   
        SFCA_L3("SFCA/L3",3,0,3),    
        SFCA_L4("SFCA/L4",4,0,4),    
        SFCA_L5("SFCA/L5",5,0,5), 
        SFCA_L6("SFCA/L6",6,0,6),      
        SFCA_L7("SFCA/L7",7,0,7),     
        SFCA_L8("SFCA/L8",8,0,8),
        SFCB_L1("SFCB/L1",9,1,1),    
        SFCB_L2("SFCB/L2",10,1,2),     
        SFCB_L3("SFCB/L3",11,1,3),    
        SFCB_L4("SFCB/L4",12,1,4),     
        SFCB_L5("SFCB/L5",13,1,5), 
        SFCB_L6("SFCB/L6",14,1,6), 
        SFCB_L7("SFCB/L7",15,1,7), 
        SFCB_L8("SFCB/L8",16,1,8), 
        E1("E1",2,0,1),  
        E2("E2",3,0,3), 
        E3("E3",4,0,5), 
        E4("E4",5,0,7),
        I1("I1",6,0,2), 
        I2("I2",7,0,4),  
        I3("I3",8,0,6), 
        I4("I4",9,0,8), 
        S1("S1",10,0,9), 
        S2("S2",11,0,10), 
        S3("S3",12,0,11),
        S4("S4",13,0,12),
        /**
         * NA is in neither lookup array, so no lookup ever returns it. A lookup that misses
         * returns null, not NA.
         */
        NA("",-1,-1,-1);

        /**
         * The sigma family uses indexes 1..16. SFCA ports have sfcId 0 and SFCB ports have sfcId
         * 1, each with ports 1..8.
         */
        static private SfcPorts[] sigma  = new SfcPorts[]{SFCA_L1,SFCA_L2,SFCA_L3,SFCA_L4,SFCA_L5,SFCA_L6,
                                                          SFCA_L7,SFCA_L8,SFCB_L1,SFCB_L2,SFCB_L3,SFCB_L4,
                                                          SFCB_L5,SFCB_L6,SFCB_L7,SFCB_L8 };
        static private SfcPorts[] other = new SfcPorts[]{E1,E2,E3,E4,I1,I2,I3,I4,S1,S2,S3,S4};

        private String label;
        private int index;
        private int sfcId;
        private int sfcPort;

        SfcPorts(String label,int index,int sfcId, int sfcPort){
            this.label      = label;
            this.index      = index;
            this.sfcId      = sfcId;
            this.sfcPort    = sfcPort;
        }

        /**
         * Searches only the E/I/S family. Returns null when the index is not there, including
         * every sigma-only index such as 1, 14, 15 and 16.
         */
        public static SfcPorts getByIndex3k1400(int index){
            for(SfcPorts p:other){
                if(index==p.getIndex()) return p;
            }
            return null;
        }

        /**
         * Searches only the SFCA/SFCB family. Returns null for an unknown index.
         */
        public static SfcPorts getByIndexSigma(int index){
            for(SfcPorts p:sigma){
                if(index==p.getIndex()) return p;
            }
            return null;
        }

        /**
         * Matches sfcId and sfcPort together. Any sfcId other than 0 returns null in this family.
         */
        public static SfcPorts getBySfcIdPort3k1400(int id,int port){
            for(SfcPorts p:other){
                if(id==p.getSfcId() && port==p.getSfcPort()) return p;
            }
            return null;
        }

        /**
         * Matches sfcId and sfcPort together within the SFCA/SFCB family. Returns null when there
         * is no match.
         */
        public static SfcPorts getBySfcIdPortSigma(int id,int port){
            for(SfcPorts p:sigma){
                if(id==p.getSfcId() && port==p.getSfcPort()) return p;
            }
            return null;
        }

        /**
         * Returns the internal array itself. A caller that writes into it changes what
         * getByIndexSigma and getBySfcIdPortSigma find.
         */
        public static SfcPorts[] getSigmaPorts(){
            return sigma;
        }
        
        public int getIndex(){return index;}
        public String getLabel(){return label;}
        public int getSfcId(){return sfcId;}
        public int getSfcPort(){return sfcPort;}

        @Override
        public String toString() {
            return getLabel();
        }

    }

    
    /**
     * Copies only these six fields. Anything else on the DTO keeps its default value. A null
     * entity throws before anything is copied.
     */
    public SmpAvpAttributeDTO convertSmpAvpAttributeEntity(SmpAvpAttributeEntity entity) {      
        SmpAvpAttributeDTO dto = new SmpAvpAttributeDTO();
        dto.setName(entity.getName());
        dto.setDefaultValue(entity.getDefaultValue());
        dto.setOCS(entity.getOCS());
        dto.setOFCS(entity.getOFCS());
        dto.setPCRF(entity.getPCRF());
        dto.setMobileReports(entity.getMobileReports());      
        return dto;
    }
    
    /**
     * Builds a new, unmanaged entity from the same six fields. Identity or persistence state is
     * not carried over from the DTO.
     */
    public SmpAvpAttributeEntity convertSmpAvpAttributeDTO(SmpAvpAttributeDTO dto) {      
        SmpAvpAttributeEntity entity = new SmpAvpAttributeEntity();
        entity.setName(dto.getName());
        entity.setDefaultValue(dto.getDefaultValue());
        entity.setOCS(dto.getOCS());
        entity.setOFCS(dto.getOFCS());
        entity.setPCRF(dto.getPCRF());
        entity.setMobileReports(dto.getMobileReports());
        return entity;
    }
    
    /**
     * Appends to the caller's list and returns that same list, so calls can be chained. The
     * boot-time helpers below all follow this pattern.
     */
    private List addCaptivePortalPassPhraseTopicVarbindsToGetFromDeviceAtBootTime(List varbindList)
        {
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.captivePortalPassPhrase, null));
                        
            return varbindList;
        } 
    
    private List<VariableBinding> addCocIpRedirectionTopicVarbindsToGetFromDeviceAtBootTime(List<VariableBinding> varbindList)
    {
        varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.cocServerPeriod, null));
        varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.cocServerRetries, null));
        varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.cocServerTimeOut, null));
        varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.cocServicePeriod, null));
        varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.cocServiceRetries, null));
        varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.cocServiceTimeOut, null));
                    
        return varbindList;
    }
    
    
        private List addCocPortRedirectionTopicVarbindsToGetFromDeviceAtBootTime(List varbindList)
            {
                varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.cocPortRedirection, null));
                                
                return varbindList;
            }
        
    private List addDynamicGroupTopicVarbindsToGetFromDeviceAtBootTime(List varbindList)
        {
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.dynamicGroupingActivation, null));
                        
            return varbindList;
        }  
    
    /**
     * With IPv6 management, each server row needs the address type and the IPv6 address columns in
     * place of the plain IP column. That makes 4 varbinds per row instead of 3. Counting the time
     * zone, the list grows by 10 (1 + 3 x 3) without IPv6 and by 13 (1 + 3 x 4) with it.
     */
    private List<VariableBinding>  addDateTopicVarbindsToGetFromDeviceAtBootTime(List<VariableBinding>  varbindList, final Integer pk){
        varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.timeZone, null));
        SnmpWorkServerDTO snmpWSDTO= new SnmpWorkServerDTO();
        boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, pk);        
        // The primary, secondary and third row indexes of the server table come from this lookup.
        // Each column OID gets ".<row index>" appended.
        snmpWSDTO=getServerTableIndexByServerType(new Integer(6),snmpWSDTO); //6 type for network time server
        if (!isIPv6Supported){
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr.concat("."+snmpWSDTO.getPrimaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+snmpWSDTO.getPrimaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+snmpWSDTO.getPrimaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr.concat("."+snmpWSDTO.getSecondaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+snmpWSDTO.getSecondaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+snmpWSDTO.getSecondaryIndex()), null));        
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr.concat("."+snmpWSDTO.getThirdIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+snmpWSDTO.getThirdIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+snmpWSDTO.getThirdIndex()), null));    
        }else{
            // The status and description columns are requested in both branches. Only the address
            // columns differ.
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPv6AddrType.concat("."+snmpWSDTO.getPrimaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableSourceIPv6Addr.concat("."+snmpWSDTO.getPrimaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+snmpWSDTO.getPrimaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+snmpWSDTO.getPrimaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPv6AddrType.concat("."+snmpWSDTO.getSecondaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableSourceIPv6Addr.concat("."+snmpWSDTO.getSecondaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+snmpWSDTO.getSecondaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+snmpWSDTO.getSecondaryIndex()), null));        
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPv6AddrType.concat("."+snmpWSDTO.getThirdIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableSourceIPv6Addr.concat("."+snmpWSDTO.getThirdIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+snmpWSDTO.getThirdIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+snmpWSDTO.getThirdIndex()), null));
        }
        return varbindList;                        
    }

    
    /**
     * The IPv6 flag here controls two things: the out-of-band address request and the layout of
     * the DNS server columns below.
     */
    private List<VariableBinding>  addDeviceIdentificationTopicVarbindsToGetFromDeviceAtBootTime(List<VariableBinding>  varbindList, final Integer deviceId){       
        boolean isIPv6Supported = DevicePropertyHelper.isPropertySupportedByDevice(Property.IPv6MngSupport, deviceId);        
        varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.inbandGateway, null));
        varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.outbandGateway, null));
        if (isIPv6Supported){
            // The out-of-band address OIDs are indexed by interface ID. They are added only when
            // IPv6 is supported, the interface exists and its ID is non-null. Otherwise they are
            // silently left out.
            InterfaceDTO ifc = getVipiInterfaceOutband(deviceId);
            if (ifc!=null){
                Integer index = ifc.getIfId();
                if (index!=null){
                    varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.alIpExtAddrType+"."+index, null));
                    varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.alIpExtAddr+"."+index, null));
                }
            }
        }
        varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.hostName, null));
        varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.domainName, null));
        SnmpWorkServerDTO snmpWSDTO= new SnmpWorkServerDTO();        
        // Same row-index lookup as the time-server case, with server type 1 in place of 6.
        snmpWSDTO=getServerTableIndexByServerType(new Integer(1),snmpWSDTO); //1 type for DNS server
        // The column layout matches the time-server method: 3 varbinds per row without IPv6 and 4
        // with it.
        if (!isIPv6Supported){
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr.concat("."+snmpWSDTO.getPrimaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+snmpWSDTO.getPrimaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+snmpWSDTO.getPrimaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr.concat("."+snmpWSDTO.getSecondaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+snmpWSDTO.getSecondaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+snmpWSDTO.getSecondaryIndex()), null));        
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPAddr.concat("."+snmpWSDTO.getThirdIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+snmpWSDTO.getThirdIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+snmpWSDTO.getThirdIndex()), null));    
        }else{
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPv6AddrType.concat("."+snmpWSDTO.getPrimaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableSourceIPv6Addr.concat("."+snmpWSDTO.getPrimaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+snmpWSDTO.getPrimaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+snmpWSDTO.getPrimaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPv6AddrType.concat("."+snmpWSDTO.getSecondaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableSourceIPv6Addr.concat("."+snmpWSDTO.getSecondaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+snmpWSDTO.getSecondaryIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+snmpWSDTO.getSecondaryIndex()), null));        
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnIPv6AddrType.concat("."+snmpWSDTO.getThirdIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableSourceIPv6Addr.concat("."+snmpWSDTO.getThirdIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnStatus.concat("."+snmpWSDTO.getThirdIndex()), null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.serversTableColumnDescription.concat("."+snmpWSDTO.getThirdIndex()), null));
        }
        //DirectAccess
        DevicePropertyHelper dph = new DevicePropertyHelper();
        // The directAccess value is requested only when the device reports that property. Devices
        // without it get no OID they cannot answer.
        final ProductCapabilityDTO pcDto = dph.getProperty(deviceId,Property.directAccess);
        if (pcDto!=null){
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.directAccess, null));
        }
        //End DirectAccess
        return varbindList;                        
    }
    
    /**
     * Unlike the boot-time helpers, this creates and returns a new list holding only the software
     * version.
     */
    private List addDeviceVersionVarbindsToGetFromDevice (){
        List varsToGet = new ArrayList();
        varsToGet.add (getVariableBinding(TopicDTOToSNMPConstants.softwareVersion, null));        
        return varsToGet;
    }   
        
        private List addEmbeddedSensorActivationTopicVarbindsToGetFromDeviceAtBootTime(List varbindList)
            {
                varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.spActivationState, null));
                            
                return varbindList;
            } 
                    
    /**
     * Boot-time snapshot of the model, uptime, the event counters, the reboot counter, collection
     * state, activation key and versions. Each call appends all eleven bindings to the list it is
     * given.
     */
    private List addGeneralVarbindsToGetFromDeviceAtBootTime(List varbindList)
        {
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.modelType, null));
            varbindList.add (getVariableBinding(SNMPOidConstants.sysUpTime, null));  //System uptime
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.eventPolicyCounter, null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.eventConfigurationCounter, null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.eventDefCounter, null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.eventCatalogCounter, null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.snmpRebootCounter, null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.ltCollectionEnabled, null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.ActivationKey, null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.softwareVersion, null));
            varbindList.add (getVariableBinding(TopicDTOToSNMPConstants.dsVersion, null));
            return varbindList;
        }    

}
