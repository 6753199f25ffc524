/*
 * Writes a policy action as an XML element and reads such an element back into an ActionDTO. The
 * element holds access, qos, coc, tos and dos children in that order, followed by hhe and
 * reporting only when the target device supports them. When writing, catalog references are turned
 * from global ids into device-local ids, with a cid attribute naming the catalog; when reading,
 * local ids are turned back into global ids. Device id, software version and catalog maps come
 * from a per-thread context whose keys begin with the current thread id, so callers must store
 * them on the same thread before marshalling.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocCatalogControllerBean;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.dos.ejb.DosCatalogControllerBean;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentCatalogControllerBean;
import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.catalog.tos.ejb.TosCatalogControllerBean;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Map;

/**
 * 
 * XStream converter for policy action DTOs.
 * 
 */
public class ActionDTOConverter implements Converter {

    Mapper cmapper = null;

    /**
     * Constructor
     * @param cm
     */
    public ActionDTOConverter(Mapper cm) {
        this.cmapper = cm;
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
     */
    public boolean canConvert(Class c) {
        return c.equals(ActionDTO.class);
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
     */
    public void marshal(Object o,  
                        HierarchicalStreamWriter hsw,
                        MarshallingContext mc) {
        ActionDTO dto = (ActionDTO)o;
        
        // Any value stored under the catalog-map key switches every catalog lookup below to the
        // maps stored under _catalogForPolicyMap, each keyed by catalog id and mapping a global id
        // to a local id; when it is absent, each lookup asks the catalog helper or controller
        // instead.
        Object isFullExport = NMSUtils.getFromContext(Thread.currentThread().getId() + "_isCatalogMapInContext");

        try  {

            // The access, qos, coc, tos and dos elements are always written; they are left empty
            // or without attributes when the DTO value is null.
            hsw.startNode("access");
            Integer access = dto.getAccess();
            if (access != null) {
                hsw.setValue(access.toString());
            }
            hsw.endNode();

            hsw.startNode("qos");
            Integer qos = dto.getQos();
            if (qos != null) {
            	Integer localId;
            	if (isFullExport != null) {
					@SuppressWarnings("unchecked")
					Map<Integer, Integer> qosMap = ((Map<Integer, Map<Integer, Integer>>)NMSUtils.getFromContext(Thread.currentThread().getId() + "_catalogForPolicyMap")).get(Catalogs.ID_QOS_CATALOG);
            		localId = qosMap.get(qos);
				} else {
	                QosCatalogHelper helper = new QosCatalogHelper();  
	                localId = helper.getLocalId(qos);
				}
                // For example, a global qos id that maps to local id 3 is written as id="3", with
                // cid set to the qos catalog id.
                hsw.addAttribute("id", localId.toString());
                hsw.addAttribute("cid", Catalogs.ID_QOS_CATALOG.toString());
            }
            hsw.endNode();

            hsw.startNode("coc");
            Integer coc = dto.getCoc();
            Integer cocGroup = dto.getCocGroup();
            Integer vs = dto.getVs();
            // The update-policy device id is preferred over the export-policy one; this device id
            // drives the blacklist rule and the vs resolution below.
            Integer devId = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_updatePolicy_deviceId");
            
            if(devId == null){
            	devId = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_exportPolicy_deviceId");
            }
            
            CocCatalogHelper cocHelper;
            cocHelper = new CocCatalogHelper(); 
            // Only one of coc, coc group and vs is written, checked in that order, so a DTO with
            // both coc and vs set writes the coc.
            if (coc != null) {
            	Integer localId;
            	if (isFullExport != null) {
					@SuppressWarnings("unchecked")
					Map<Integer, Integer> cocMap = ((Map<Integer, Map<Integer, Integer>>)NMSUtils.getFromContext(Thread.currentThread().getId() + "_catalogForPolicyMap")).get(Catalogs.ID_COC_CATALOG);
            		localId = cocMap.get(coc);
				} else {
					localId = cocHelper.getLocalId(coc);
				}
            	
                // The coc entity is looked up by its local id, so this check must run after the
                // global-to-local translation above.
                if(!isPropertySupported (devId, Property.neSupportMultipleBlacklist)){
                	CocEntity cocEntity  = cocHelper.getCocByLocalId(localId); 
                	
                	//Its Websafe and not global websafe
                	if(cocEntity.isWebsafeService() && !cocEntity.isDefaultWebsafeService()){
                		//changing to global websafe id account
                		localId = 1;
                	}                	
                }
                
                hsw.addAttribute("id", localId.toString());
                hsw.addAttribute("cid", Catalogs.ID_COC_CATALOG.toString());
            } else if (cocGroup != null) {
            	Integer localId;
            	if (isFullExport != null) {
					@SuppressWarnings("unchecked")
					Map<Integer, Integer> cocGrpMap = ((Map<Integer, Map<Integer, Integer>>)NMSUtils.getFromContext(Thread.currentThread().getId() + "_catalogForPolicyMap")).get(Catalogs.ID_COC_GRP_CATALOG);
            		localId = cocGrpMap.get(cocGroup);
				} else {
					// Coc groups use a separate group lookup and their own catalog id in cid; the
					// blacklist rule above applies only to single coc entries.
					localId = cocHelper.getGroupLocalId(cocGroup);
				}
                hsw.addAttribute("id", localId.toString());
                hsw.addAttribute("cid", Catalogs.ID_COC_GRP_CATALOG.toString());
            } else if (vs != null) {
            	Integer vsId = dto.getVs();
            	
            	// The source device id comes from a third context key, which only the vs branch
            	// reads.
            	Integer srcId = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_get_SGGroupGeneric_xml_deviceId");
            	
            	// When the stored source device equals the target device, the vs id is written
            	// unchanged with cid 99 instead of being translated to a coc local id.
            	if (srcId != null && devId.equals(srcId)) {
            		hsw.addAttribute("id",vsId.toString());
                	hsw.addAttribute("cid", Integer.valueOf(99).toString());
            	} else {

            		Integer localId;
            		
            		if (isFullExport != null) {
            			
            			@SuppressWarnings("unchecked")
            			Map<Integer, Integer> vsMap = ((Map<Integer, Map<Integer, Integer>>)NMSUtils.getFromContext(Thread.currentThread().getId() + "_catalogForPolicyMap")).get(Catalogs.ID_VS_CATALOG);
            			// A vs missing from the map is resolved through the coc controller,
            			// falling back to 1 when the lookup fails or finds nothing. The result is
            			// stored back into the same map, so the next action with this vs skips the
            			// lookup.
            			localId = vsMap.get(vsId);
            			if (localId == null) {
            				Integer cocLocalId = null;
            				try {
            					// A failed lookup is logged at debug level and swallowed, so the
            					// export continues with the default.
            					cocLocalId = CocCatalogControllerBean.getCocLocalIdFromVS(vsId, devId);
            				} catch (Exception e) {
            					LogUtils.debug(this.getClass(), "Not found coc catalog for vsId=[" + vsId + "] and device id=[" + devId + "]");
            				}
            				localId = cocLocalId == null ? Integer.valueOf(1) : cocLocalId; // Default value when no coc is found for the VS
            				
            				@SuppressWarnings("unchecked")
            				Map<Integer, Integer> vsCatalogMap = ((Map<Integer, Map<Integer, Integer>>)NMSUtils.getFromContext(Thread.currentThread().getId() + "_catalogForPolicyMap")).get(Catalogs.ID_VS_CATALOG);
            				vsCatalogMap.put(vsId, localId);
            			}
            			
            		} else {
            			Integer cocLocalId = null;
                		try {
                			cocLocalId = CocCatalogControllerBean.getCocLocalIdFromVS(vsId, devId);
                		} catch (Exception e) {
                			LogUtils.debug(this.getClass(), "Not found coc catalog for vsId=[" + vsId + "] and device id=[" + devId + "]");
                		}
						localId = cocLocalId == null ? Integer.valueOf(1) : cocLocalId; // Default value when no coc is found for the VS
            				
            		}
            		
            		hsw.addAttribute("id", localId.toString());
            		// The cid is the coc catalog id, because the value written is the coc local id
            		// resolved for the vs.
            		hsw.addAttribute("cid", Catalogs.ID_COC_CATALOG.toString());
            	}
            } 
            hsw.endNode();

            hsw.startNode("tos");
            Integer tosID = dto.getTos();
            if (tosID != null) {
            	Integer localId;
            	if (isFullExport != null) {
					@SuppressWarnings("unchecked")
					Map<Integer, Integer> tosMap = ((Map<Integer, Map<Integer, Integer>>)NMSUtils.getFromContext(Thread.currentThread().getId() + "_catalogForPolicyMap")).get(Catalogs.ID_TOS_CATALOG);
            		localId = tosMap.get(tosID);
				} else {
					TosCatalogControllerBean tosCtrl = new TosCatalogControllerBean();
	                localId = tosCtrl.getLocalId(tosID);
				}
                hsw.addAttribute("id", localId.toString());
                hsw.addAttribute("cid", Catalogs.ID_TOS_CATALOG.toString());
            }
            hsw.endNode();

            hsw.startNode("dos");
            Integer dos = dto.getDos();
            if (dos != null) {
            	Integer localId;
            	if (isFullExport != null) {
					@SuppressWarnings("unchecked")
					Map<Integer, Integer> dosMap = ((Map<Integer, Map<Integer, Integer>>)NMSUtils.getFromContext(Thread.currentThread().getId() + "_catalogForPolicyMap")).get(Catalogs.ID_DOS_CATALOG);
            		localId = dosMap.get(dos);
				} else {
					DosCatalogControllerBean dosCtrl = new DosCatalogControllerBean();
	                localId = dosCtrl.getLocalId(dos);
				}
                hsw.addAttribute("id", localId.toString());
                hsw.addAttribute("cid", Catalogs.ID_DOS_CATALOG.toString());
            }
            hsw.endNode();
            
            // Unlike devId above, a missing device id here stops marshalling. The
            // NullPointerException is caught below and rethrown wrapped, after access through dos
            // have already been written.
            Integer deviceId = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_updatePolicy_deviceId");  
            if(deviceId == null){
            	deviceId = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_exportPolicy_deviceId");  
            	if(deviceId==null){
            		throw new NullPointerException("device ID not found in contex map, cannot create XML.");
            	}
            }
            
            // The hhe element is emitted only for devices whose product property reports
            // httpHeaderEnrichment support; otherwise it is left out entirely rather than written
            // empty.
            boolean isHttpHeaderEnrichmentSupport =	isPropertySupported (deviceId, Property.httpHeaderEnrichment);          
            
            if(isHttpHeaderEnrichmentSupport){
            	hsw.startNode("hhe");
                Integer hhe = dto.getHhe();
                if (hhe != null) {
                	Integer localId;
                	if (isFullExport != null) {
						@SuppressWarnings("unchecked")
						Map<Integer, Integer> hheMap = ((Map<Integer, Map<Integer, Integer>>)NMSUtils.getFromContext(Thread.currentThread().getId() + "_catalogForPolicyMap")).get(Catalogs.ID_HTTP_HEADER_ENRICHMENT_CATALOG);
                		localId = hheMap.get(hhe);
					} else {
	                    HttpHeaderEnrichmentCatalogControllerBean hhCtrl = new HttpHeaderEnrichmentCatalogControllerBean();
	                    localId = hhCtrl.getLocalId(hhe);
					}
                    hsw.addAttribute("id", localId.toString());
                    hsw.addAttribute("cid", Catalogs.ID_HTTP_HEADER_ENRICHMENT_CATALOG.toString());
                }
                hsw.endNode();
            }
            
            boolean isReportingSupport = isPropertySupported (deviceId, Property.neSmartEngage);

            if(isReportingSupport){
            	hsw.startNode("reporting");
                // Reporting is written as element text, like access, rather than as id and cid
                // attributes.
                Integer cdr = dto.getReporting(); //Reporting value
                if (cdr != null) {
                    hsw.setValue(cdr.toString());
                }
                hsw.endNode();
            }
            

            
        } catch (Exception e) {
            // Every failure, including a missing map entry that leaves localId null, leaves
            // marshal as an UndeclaredThrowableException.
            throw new UndeclaredThrowableException(e);
        }
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
     */
    public Object unmarshal(HierarchicalStreamReader hsr,
                            UnmarshallingContext uc) {
        // Children are matched by element name and unknown names are skipped. The cid attributes
        // are never read, and coc group and vs are never set, so a decoded action carries only
        // access, qos, coc, tos, dos, hhe and reporting.
        ActionDTO tdd = new ActionDTO();

        String name, newVal;
        Integer idInDevice;
        QosCatalogHelper qosHelper;
        while (hsr.hasMoreChildren()) {    	
            hsr.moveDown();
            name = hsr.getNodeName();

            try {
                if (name.equals("access")) {
                	newVal = hsr.getValue();
                    // An empty value leaves the field null, matching the empty element that
                    // marshal writes for a null access.
                    if (!newVal.equals("")) {
                        tdd.setAccess(Integer.valueOf(newVal));
                    }
                } else if (name.equals("qos")) {
                    newVal = hsr.getAttribute("id");
                    // The id attribute holds the device-local id; the qos helper turns it back
                    // into the global id, the reverse of the lookup in marshal.
                    if (!newVal.equals("")) {
                        idInDevice = Integer.valueOf(newVal);
                        qosHelper = new QosCatalogHelper();  
                        tdd.setQos(qosHelper.getQosID(idInDevice));
                    }
                } else if (name.equals("coc")) {
                	newVal = hsr.getAttribute("id");
                    if (!newVal.equals("")) {
                    	Integer.valueOf(newVal); // Parsed only to validate the value; the device id itself is not used
                    	tdd.setCoc(1); // Always the default global blacklist id
                    }
                } else if (name.equals("tos")) {
                	newVal = hsr.getAttribute("id");
                    if (!newVal.equals("")) {
                        idInDevice = Integer.valueOf(newVal);
                        TosCatalogControllerBean tosCtrl = new TosCatalogControllerBean();
                        tdd.setTos(tosCtrl.getTosID(idInDevice));
                    }
                } else if (name.equals("dos")) {
                	newVal = hsr.getAttribute("id");
                    if (!newVal.equals("")) {
                        idInDevice = Integer.valueOf(newVal);
                        DosCatalogControllerBean dosCtrl = new DosCatalogControllerBean();
                        tdd.setDos(dosCtrl.getDosID(idInDevice));
                    }
                } else if (name.equals("hhe")) {
                	newVal = hsr.getAttribute("id");
                    if (!newVal.equals("")) {
                        idInDevice = Integer.valueOf(newVal);
                        HttpHeaderEnrichmentCatalogControllerBean hheCtrl = new HttpHeaderEnrichmentCatalogControllerBean();
                        tdd.setHhe(hheCtrl.getHttpHeaderEnrichmentID(idInDevice));
                    }
                }  else if (name.equals("reporting")) {
                	newVal = hsr.getValue();
                    if (!newVal.equals("")) {
                        tdd.setReporting(Integer.valueOf(newVal));
                    }
                }
            } catch (Exception e) {
                // Wrapping happens per child, so a failure stops decoding at that child and no
                // partial DTO is returned.
                throw new UndeclaredThrowableException(e);
            }
            // moveUp must follow every moveDown so that the next hasMoreChildren call looks at
            // siblings, not at the child's own children.
            hsr.moveUp();
        }
        return tdd;
    }
    
    /**
     * Returns the bit value of the property for the device. The software version in the per-thread
     * context, when present, is used instead of the device id, and a missing capability counts as
     * unsupported.
     */
    private boolean isPropertySupported (Integer deviceId, Property property){
		
		ProductCapabilityDTO pcdto = null;
		String softVersion = (String) NMSUtils.getFromContext(Thread.currentThread().getId() + "_deviceSoftVersion");
		DevicePropertyHelper helper = new DevicePropertyHelper();
		
		if(softVersion!=null){
			pcdto = helper.getProperty(softVersion, property);
		}
		else{
			pcdto = helper.getProperty(deviceId, property);
		}
		
		if (pcdto == null) {
			return false;
		}
		
		return pcdto.getBitValue();
		
	}
}
