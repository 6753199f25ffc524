/*
 * Converts a CocServerEntity to and from an XStream element. marshal writes the entity's id as an
 * attribute and then a child node for most non-null properties, in a fixed order; numbers become
 * decimal text and server and portal IPv6 addresses are expanded to full form by bulidFullIpv6.
 * unmarshal builds a new entity and matches child nodes by name in any order, skipping empty
 * values. Some nodes are written only when a device id, read from a per-thread context entry,
 * passes a CocCatalogControllerBean support check, so the same entity can produce different XML
 * depending on that context.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.coc.ejb.CocCatalogControllerBean;
import com.brivilio.nms.catalog.coc.ejb.CocServerEntity;
import com.brivilio.nms.common.util.NMSUtils;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.math.BigDecimal;

public class CocServerDTOConverter implements Converter
{
    Mapper cmapper = null;

    public CocServerDTOConverter(Mapper cm)
    {
        cmapper = cm;
    }

    /**
     * Uses equals rather than isAssignableFrom, so only CocServerEntity itself matches; XStream
     * hands a subclass to some other converter.
     */
    public boolean canConvert(Class c)
    {
        return c.equals(CocServerEntity.class);
    }

    public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc)
    {
        CocServerEntity dto = (CocServerEntity) obj;
        // The local id wins whenever it is set, e.g. id 12 with local id 5 writes id="5"; when the
        // local id is null the id must be non-null, because its toString is called.
        String id = dto.getLocalId() == null ?
                dto.getId().toString() : dto.getLocalId().toString();
        // XStream writers attach attributes to the element currently open, so this has to come
        // before the first startNode call or the id would land on a child.
        hsw.addAttribute("id", id);

        String name = dto.getName();
        if(name != null) {
            hsw.startNode("name");
            hsw.setValue(name);
            hsw.endNode();
        }

        Integer port = dto.getPort();
        // A port of -1 is treated like a missing port and no node is written, so unmarshal leaves
        // the port unset; e.g. 8080 gives <port>8080</port> and -1 gives nothing. The comparison
        // is by value through equals, not by reference.
        if(port != null && !port.equals(new Integer(-1))){
            hsw.startNode("port");
            hsw.setValue(port.toString());
            hsw.endNode();
        }

        Integer trackTimeout = dto.getTrackTimeout();
        if(trackTimeout != null) {
            // Node names do not always follow property names: the track timeout goes out as
            // track_tout, and unmarshal has to use the same spelling to read it back.
            hsw.startNode("track_tout");
            hsw.setValue(trackTimeout.toString());
            hsw.endNode();
        }

        Integer sampleInterval = dto.getSampleInterval();
        if(sampleInterval != null) {
            hsw.startNode("sample_interval");
            hsw.setValue(sampleInterval.toString());
            hsw.endNode();
        }

        Integer vlanTag = dto.getVlanTag();
        if(vlanTag != null) {
            // The plain VLAN tag is written as vlan_id, while the internal and external tags
            // further down keep their own names; unmarshal maps vlan_id back to setVlanTag.
            hsw.startNode("vlan_id");
            hsw.setValue(vlanTag.toString());
            hsw.endNode();
        }

        Integer serverStatus = dto.getServerStatus();
        if(serverStatus != null) {
            // The server status travels under the name admin; renaming it here without changing
            // the admin branch in unmarshal would lose the value on the way back.
            hsw.startNode("admin");
            hsw.setValue(serverStatus.toString());
            hsw.endNode();
        }

        Integer weight = dto.getWeight();
        if(weight != null) {
            hsw.startNode("weight");
            hsw.setValue(weight.toString());
            hsw.endNode();
        }

        Integer deploymentType = dto.getDeploymentType();
        if(deploymentType != null) {
            hsw.startNode("deployment_type");
            hsw.setValue(deploymentType.toString());
            hsw.endNode();
        }

        String managementIp = dto.getManagementIp();
        if(managementIp != null) {
            hsw.startNode("management_ip");
            hsw.setValue(managementIp);
            hsw.endNode();
        }

        String monitoringIp = dto.getMonitoringIp();
        if(monitoringIp != null) {
            hsw.startNode("monitoring_ip");
            hsw.setValue(monitoringIp);
            hsw.endNode();
        }

        String monitoringIpExt = dto.getMonitoringIpExternal();
        if(monitoringIpExt != null) {
            hsw.startNode("monitoring_ip_external");
            hsw.setValue(monitoringIpExt);
            hsw.endNode();
        }

        Integer slotNumber = dto.getSlotNumber();
        if(slotNumber != null) {
            hsw.startNode("slot_number");
            hsw.setValue(slotNumber.toString());
            hsw.endNode();
        }

        Integer sfcInternalPort = dto.getSfcInternalPort();
        if(sfcInternalPort != null) {
            hsw.startNode("sfc_internal_port");
            hsw.setValue(sfcInternalPort.toString());
            hsw.endNode();
        }
        
        Integer sfcExternalPort = dto.getSfcExternalPort();
        if(sfcExternalPort != null) {
            hsw.startNode("sfc_external_port");
            hsw.setValue(sfcExternalPort.toString());
            hsw.endNode();
        }
        // The internal and external line ids are sent as sfc_internal_id and sfc_external_id, and
        // unmarshal maps those names back to setIntLineId and setExtLineId.
        Integer sfcInternalId = dto.getIntLineId();
        if(sfcInternalId != null) {
            hsw.startNode("sfc_internal_id");
            hsw.setValue(sfcInternalId.toString());
            hsw.endNode();
        }
        
        Integer sfcExternalId = dto.getExtLineId();
        if(sfcExternalId != null) {
            hsw.startNode("sfc_external_id");
            hsw.setValue(sfcExternalId.toString());
            hsw.endNode();
        }
        
        Integer vlanTagInternal = dto.getVlanTagInternal();
        if(vlanTagInternal != null){
        	hsw.startNode("vlan_tag_internal");
        	hsw.setValue(vlanTagInternal.toString());
        	hsw.endNode();
        }
        // The device id is looked up under a key made of the current thread's id plus "_deviceId",
        // so it has to be stored under that key on the same thread before marshal runs. When no
        // entry exists, every IPv6-gated node and load_balancing_weight are left out.
        Integer deviceId = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_deviceId");
        
        // This IPv6 VLAN tag is written only for a device that isSupportIPv6 accepts. unmarshal
        // reads the node without any device check, so it accepts it from any source.
        if (deviceId != null && CocCatalogControllerBean.isSupportIPv6(deviceId)) {
			Integer vlanTagIpv6Internal = dto.getVlanTagIpv6Internal();
			if (vlanTagIpv6Internal != null) {
				hsw.startNode("vlan_tag_ipv6_internal");
				hsw.setValue(vlanTagIpv6Internal.toString());
				hsw.endNode();
			}
		}
        
        Integer vlanTagExternal = dto.getVlanTagExternal();
        if(vlanTagExternal != null){
        	hsw.startNode("vlan_tag_external");
        	hsw.setValue(vlanTagExternal.toString());
        	hsw.endNode();
        }
        // Same gate as above; it is evaluated again here so that this node keeps its place right
        // after vlan_tag_external in the output order.
        if (deviceId != null && CocCatalogControllerBean.isSupportIPv6(deviceId)) {
			Integer vlanTagIpv6External = dto.getVlanTagIpv6External();
			if (vlanTagIpv6External != null) {
				hsw.startNode("vlan_tag_ipv6_external");
				hsw.setValue(vlanTagIpv6External.toString());
				hsw.endNode();
			}
		}
        
        String mac1 = dto.getMac1();
        if(mac1 != null){
        	hsw.startNode("mac_1");
        	hsw.setValue(mac1);
        	hsw.endNode();
        }
        
        String mac2 = dto.getMac2();
        if(mac2 != null){
        	hsw.startNode("mac_2");
        	hsw.setValue(mac2);
        	hsw.endNode();
        }
        
        // BigDecimal.toString can use exponent form, e.g. a value built from "1E+3" prints as
        // 1E+3; the BigDecimal string constructor in unmarshal parses that back to the same value
        // and scale.
        BigDecimal bwCapacity = dto.getBwCapacity();
        if(bwCapacity != null){
        	hsw.startNode("bw_capacity");
        	hsw.setValue(bwCapacity.toString());
        	hsw.endNode();
        }
        
        BigDecimal concurrentConnLimit = dto.getConcurrentConnLimit();
        if(concurrentConnLimit != null){
        	hsw.startNode("concurrent_connection_limit");
        	hsw.setValue(concurrentConnLimit.toString());
        	hsw.endNode();
        }
        
        BigDecimal connPerSecLimit = dto.getConnPerSecLimit();
        if(connPerSecLimit != null){
        	hsw.startNode("connections_per_second_limit");
        	hsw.setValue(connPerSecLimit.toString());
        	hsw.endNode();
        }
        
        BigDecimal packetsPerSecLimit = dto.getPacketsPerSecLimit();
        if(packetsPerSecLimit != null){
        	hsw.startNode("packets_per_second_limit");
        	hsw.setValue(packetsPerSecLimit.toString());
        	hsw.endNode();
        }
        
        // The property is read through getMirrPorts but written as the single node mirroring_port,
        // which unmarshal passes to setMirrPorts.
        Integer mirrPort = dto.getMirrPorts();
        if(mirrPort != null){
        	hsw.startNode("mirroring_port");
        	hsw.setValue(mirrPort.toString());
        	hsw.endNode();
        }
        // The four alternate SFC port and id nodes follow the same pattern: each is written only
        // when set and read back by a matching branch in unmarshal.
        Integer sfcIntPortAlt =  dto.getSfcAltInternalPort();
        if(sfcIntPortAlt != null){
            hsw.startNode("sfc_internal_port_alt");
            hsw.setValue(sfcIntPortAlt.toString());
            hsw.endNode();
        }
        
        Integer sfcIntIdAlt =  dto.getSfcAltIdInternalPort();
        if(sfcIntIdAlt != null){
            hsw.startNode("sfc_internal_id_alt");
            hsw.setValue(sfcIntIdAlt.toString());
            hsw.endNode();
        }
        
        Integer sfcExtPortAlt =  dto.getSfcAltExternalPort();
        if(sfcExtPortAlt != null){
            hsw.startNode("sfc_external_port_alt");
            hsw.setValue(sfcExtPortAlt.toString());
            hsw.endNode();
        }
        
        Integer sfcExtIdAlt =  dto.getSfcAltIdExternalPort();
        if(sfcExtIdAlt != null){
            hsw.startNode("sfc_external_id_alt");
            hsw.setValue(sfcExtIdAlt.toString());
            hsw.endNode();
        }
        
        // Both server IPv6 addresses are expanded before writing, e.g. "fe80::1" becomes
        // "fe80:0000:0000:0000:0000:0000:0000:0001". unmarshal stores the text as read, so a round
        // trip yields the expanded form rather than the compressed one.
        if (deviceId != null && CocCatalogControllerBean.isSupportIPv6(deviceId)) {
			String ServerIpv6External = dto.getServerIpv6External();
			if (ServerIpv6External != null) {
				hsw.startNode("server_ipv6_external");
				hsw.setValue(bulidFullIpv6(ServerIpv6External));
				hsw.endNode();
			}
			String ServerIpv6Internal = dto.getServerIpv6Internal();
			if (ServerIpv6Internal != null) {
				hsw.startNode("server_ipv6_internal");
				hsw.setValue(bulidFullIpv6(ServerIpv6Internal));
				hsw.endNode();
			}
		}
        
        String portalRedirectProtocol = dto.getPortalRedirectProtocol();
        // "HTTP" is never written. A missing protocol node therefore has to be read as HTTP by the
        // receiver; unmarshal leaves the entity's default, HTTP.
        if(portalRedirectProtocol != null && !portalRedirectProtocol.equals("HTTP")) {
			hsw.startNode("portal_redirect_protocol");
			hsw.setValue(portalRedirectProtocol);
			hsw.endNode();
        }
        
        // The IPv4 portal address is held as an Integer and written as its decimal text.
        Integer portalIpv4 = dto.getPortalIpv4();
        if (portalIpv4 != null) {
			hsw.startNode("portal_ipv4");
			hsw.setValue(portalIpv4.toString());
			hsw.endNode();
		}
        
        // Unlike the server IPv6 nodes, the portal IPv6 address is not gated by the device check;
        // it is written whenever set, also in expanded form.
        String portalIpv6 = dto.getPortalIpv6();
        if (portalIpv6 != null) {
			hsw.startNode("portal_ipv6");
			hsw.setValue(bulidFullIpv6(portalIpv6));
			hsw.endNode();
		}
        
        Integer chassisId = dto.getChassisId();
        if(chassisId != null ) {
			hsw.startNode("chassis_id");
			hsw.setValue(chassisId.toString());
			hsw.endNode();
		}
        
        // The load balancing weight needs a device that isSupportDynamicIntegratedService accepts.
        // Without a device id in context it is never written, even when the entity has a value.
        if (deviceId != null && CocCatalogControllerBean.isSupportDynamicIntegratedService(deviceId)) {
			Integer loadBalancingWeight = dto.getLoadBalancingWeight();
			if (loadBalancingWeight != null) {
				hsw.startNode("load_balancing_weight");
				hsw.setValue(loadBalancingWeight.toString());
				hsw.endNode();
			}
		}        
        
        Integer hostType = dto.getHostType();
        Integer hostId = dto.getHostId();
        
        // Written as an element with no text and two attributes, and only when both host type and
        // host id are set; either one alone is dropped. Its id attribute belongs to this child and
        // is separate from the root element's id.
        if (null != hostType && null != hostId) {
			hsw.startNode("allowed_servers");
			hsw.addAttribute("cid", hostType.toString());
			hsw.addAttribute("id", hostId.toString());
			hsw.endNode();
		}
        
        Boolean isAutoConnectivityEnablementTraffic = dto.getIsAutoConnectivityEnablementTraffic();
		if (null != isAutoConnectivityEnablementTraffic) {
			hsw.startNode("auto_connectivity_enablement_traffic");
			
			// The flag is written as "1" or "0"; unmarshal reads "1" or "true" as true.
			String val = isAutoConnectivityEnablementTraffic ? "1" : "0";
			hsw.setValue(val);
			hsw.endNode();
		}
    }

    /**
     * Properties whose nodes are absent keep whatever the CocServerEntity constructor gives them;
     * nodes with unknown names are passed over without error.
     */
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc)
    {
        CocServerEntity dto = new CocServerEntity();

        String idString = hsr.getAttribute("id");
        // An empty id attribute leaves both ids unset. Otherwise the same number goes into both id
        // and local id, so marshalling the result writes the same id back. Non-numeric text throws
        // NumberFormatException.
        if(!idString.equals("")){
            dto.setId(new Integer(hsr.getAttribute("id")));
            dto.setLocalId(new Integer(hsr.getAttribute("id")));
        }

        // Each pass must pair moveDown with the moveUp at the end of the loop; otherwise the
        // reader stays inside the child and hasMoreChildren would look at that child's children
        // instead of its siblings.
        while(hsr.hasMoreChildren()) {
            hsr.moveDown();
            String name = hsr.getNodeName();

            if(name.equals("name")) {
                String newVal = hsr.getValue();
                // An empty name node leaves the name null, so marshalling the result writes no
                // name node at all.
                if(!newVal.equals("")) {
                    dto.setName(newVal);
                }
            }
            else if(name.equals("port")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    // new Integer throws NumberFormatException on text such as "80a" or "8.0";
                    // this ends the whole unmarshal rather than skipping the field. A "-1" read
                    // here is stored as -1 even though marshal never writes that value.
                    dto.setPort(new Integer(newVal));
                }
            }
            else if(name.equals("track_tout")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")){
                    dto.setTrackTimeout(new Integer(newVal));
                }
            }
            else if(name.equals("sample_interval")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setSampleInterval(new Integer(newVal));
                }
            }
            else if(name.equals("vlan_id")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setVlanTag(new Integer(newVal));
                }
            }
            else if(name.equals("admin")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setServerStatus(new Integer(newVal));
                }
            }
            else if(name.equals("weight")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setWeight(new Integer(newVal));
                }
            }
            else if(name.equals("deployment_type")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setDeploymentType(new Integer(newVal));
                }
            }
            else if(name.equals("management_ip")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setManagementIp(newVal);
                }
            }
            else if(name.equals("monitoring_ip")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setMonitoringIp(newVal);
                }
            }
            else if(name.equals("monitoring_ip_external")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setMonitoringIpExternal(newVal);
                }
            }
            else if(name.equals("slot_number")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setSlotNumber(new Integer(newVal));
                }
            }
            else if(name.equals("sfc_internal_port")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setSfcInternalPort(new Integer(newVal));
                }
            }
            else if(name.equals("sfc_external_port")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setSfcExternalPort(new Integer(newVal));
                }
            }
            else if(name.equals("vlan_tag_internal")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setVlanTagInternal(new Integer(newVal));
                }
            }
            else if(name.equals("vlan_tag_ipv6_internal")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setVlanTagIpv6Internal(new Integer(newVal));
                }
            }
            else if(name.equals("vlan_tag_external")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setVlanTagExternal(new Integer(newVal));
                }
            }
            else if(name.equals("vlan_tag_ipv6_external")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setVlanTagIpv6External(new Integer(newVal));
                }
            }
            else if(name.equals("mac_1")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setMac1(newVal);
                }
            }
            else if(name.equals("mac_2")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setMac2(newVal);
                }
            }
            else if(name.equals("bw_capacity")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setBwCapacity(new BigDecimal(newVal));
                }
            }
            else if(name.equals("concurrent_connection_limit")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setConcurrentConnLimit(new BigDecimal(newVal));
                }
            }
            else if(name.equals("connections_per_second_limit")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setConnPerSecLimit(new BigDecimal(newVal));
                }
            }
            else if(name.equals("packets_per_second_limit")) {
                String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setPacketsPerSecLimit(new BigDecimal(newVal));
                }
            }
            else if(name.equals("sfc_internal_id")){
            	String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setIntLineId(new Integer(newVal));
                }
            }
            else if(name.equals("sfc_external_id")){
            	String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setExtLineId(new Integer(newVal));
                }
            }
            else if(name.equals("mirroring_port")){
            	String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setMirrPorts(new Integer(newVal));
                }
            }
            // From here on the branches are separate ifs instead of an else-if chain; since each
            // compares a different literal, a node name still matches at most one branch.
            if(name.equals("sfc_internal_port_alt")){
            	String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setSfcAltInternalPort(new Integer(newVal));
                }
            }
            if(name.equals("sfc_internal_id_alt")){
            	String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setSfcAltIdInternalPort(new Integer(newVal));
                }
            }
            if(name.equals("sfc_external_port_alt")){
            	String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setSfcAltExternalPort(new Integer(newVal));
                }
            }
            if(name.equals("sfc_external_id_alt")){
            	String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setSfcAltIdExternalPort(new Integer(newVal));
                }
            }
            // The address is stored exactly as received, with no expansion or compression.
            if(name.equals("server_ipv6_internal")){
            	String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setServerIpv6Internal(newVal);
                }
            }
            if(name.equals("server_ipv6_external")){
            	String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setServerIpv6External(newVal);
                }
            }
            // Any non-empty text is stored without checking it against a list of known protocols.
            if(name.equals("portal_redirect_protocol")){
            	String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setPortalRedirectProtocol(newVal);
                }
            }
            // Only numeric text fits here, since the IPv4 portal address is held as an Integer.
            if(name.equals("portal_ipv4")){
            	String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setPortalIpv4(new Integer(newVal));
                }
            }
            if(name.equals("portal_ipv6")){
            	String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setPortalIpv6(newVal);
                }
            }
            if(name.equals("chassis_id")){
            	String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setChassisId(new Integer(newVal));
                }
            }
            if(name.equals("load_balancing_weight")){
            	String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    dto.setLoadBalancingWeight(new Integer(newVal));
                }
            }
            // The two attributes are read independently: either one may be missing, and the other
            // is still stored. Each present value must be numeric.
            if(name.equals("allowed_servers")) {
				String type = hsr.getAttribute("cid");
				String id = hsr.getAttribute("id");
	            
	            if (type != null) {
	            	dto.setHostType(new Integer(type));
	            }
	            if (id != null) {
	            	dto.setHostId(new Integer(id));
	            }
            }
            if(name.equals("auto_connectivity_enablement_traffic")){
            	String newVal = hsr.getValue();
                if(newVal != null && !newVal.equals("")) {
                    // Boolean.valueOf ignores case, so "TRUE" also gives true, while "0", "yes" or
                    // any other non-empty text gives false.
                    dto.setIsAutoConnectivityEnablementTraffic(Boolean.valueOf("1".equals(newVal) || Boolean.valueOf(newVal).booleanValue()));
                }
            }
            hsr.moveUp();
        }

        return dto;
    }

    // Expands a compressed IPv6 address to eight groups of four hex digits each.
    private String bulidFullIpv6(String ipv6 ){
    	
    	if (ipv6 == null){
    		return null;
    	}
    	
    	// index holds the position of the colon in front of the group being padded. Starting at 0
    	// makes the first search begin at position 1, after the leading group has been padded.
    	int index = 0;
    	
    	int indexOfDouble = ipv6.indexOf("::");
    	if(indexOfDouble != -1){
    		
    		int counter = 0;
    		
    		// Counts every colon, including both colons of the "::" pair; a full eight-group
    		// address has exactly 7.
    		for (int i = 0; i < ipv6.length(); i++) {
    			
    			if (ipv6.charAt(i) == ':'){
    				counter++;
    			}
			}
    		
    		if(counter < 7){
    			for (; counter < 7; counter++) {
    				// Each pass inserts one more colon just before the "::", adding one empty
    				// group. For "fe80::1", 2 colons need 5 passes, giving "fe80:::::::1", which
    				// has 7 colons and 6 empty groups.
    				ipv6 = ipv6.substring(0, indexOfDouble) + ":" + ipv6.substring(indexOfDouble, ipv6.length());
				}
    		}
    		
    	}
    	
    	
    	int first = ipv6.indexOf(":");
    	// Left-pads the first group until the first colon sits at position 4. For example, "::1"
    	// first grows to ":::::::1" and then becomes "0000:::::::1", and "1:2:…" becomes
    	// "0001:2:…".
    	while(first < 4){
    		ipv6="0"+ipv6;
    		first = ipv6.indexOf(":");
    	}
    	
    	
    	// Walks the remaining groups from left to right. Each pass rebuilds the string, and the
    	// next search starts just after the colon that was used, so the padding already inserted
    	// is skipped over.
    	while ((index = ipv6.indexOf(":", index+1)) != -1 ){
    		String partofIP = "";
    		 
    		int nextIndex = ipv6.indexOf(":", index +1);
    		if(nextIndex == -1 ){
    			nextIndex = ipv6.length();
    		}
    		
    		// Two adjacent colons mean an empty group, and it is filled with 0000; this is how the
    		// groups added by the "::" expansion get their zeros.
    		if(index +1 == nextIndex ){
    			partofIP = "0000"; 
    		}else{
    			
    			// A non-empty group is left-padded with zeros, e.g. "1" becomes "0001" and "db8"
    			// becomes "0db8"; a group that already has four characters is kept as it is.
    			partofIP = ipv6.substring(index+1,nextIndex);
    			while(partofIP.length() < 4 ){
    				partofIP="0"+partofIP;
    			}
    		}
    		    		
    		
    		// Rebuilds the string from three parts: the prefix up to and including the colon, the
    		// padded group, and everything from the next colon onward (nothing after the last
    		// group).
    		String priTemp = ipv6.substring(0,index + 1);
    		priTemp = priTemp.concat(partofIP);
    		priTemp = priTemp.concat(ipv6.substring(nextIndex, ipv6.length()));
    		
    		ipv6=priTemp;
    	}
    	
    	
    	// Only input that contains "::" gains extra groups; an address written without it keeps
    	// its group count and only has each group padded to four digits.
    	return ipv6;
    }
}
