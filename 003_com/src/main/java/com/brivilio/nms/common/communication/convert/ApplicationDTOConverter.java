/*
 * Converts an ApplicationEntity to and from XStream nodes. marshal writes id, name and type
 * attributes, a proto_mask node with per-protocol parameter values, and a content node delegated
 * to ApplicationContentsDTOConverterUtils, and unmarshal builds a fresh entity from the same
 * layout. marshal reads two NMSUtils context values keyed by the current thread id plus
 * "_modelType" and "_voipAndPdpiParamSupport", so the caller must set them on the converting
 * thread. The resolved device type drives one filter for parameter values and content keys: type 0
 * passes, a matching type passes, and type 4 passes only for an AOS_MODEL_TYPE target with the
 * flag set. Parameter protocol types are stored as enum ordinals, which is what the write-side
 * predicate compares.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationParamValueEntity;
import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public final class ApplicationDTOConverter implements Converter {

    Mapper cmapper = null;
    /**
     * Values or keys of this device type may also go to an AOS_MODEL_TYPE target when
     * voipAndPdpiParamSupport is true, the same rule as in ApplicationContentsDTOConverterUtils.
     */
    private static final int DEVICE_MODEL_WITH_PARAM_SUPPORT = 4;
    private static final int AOS_MODEL_TYPE						= DeviceModelType.SIGMA.getAppCatalogDeviceType();
	
    public ApplicationDTOConverter(Mapper cm) {
        cmapper = cm;
    }

    /**
     * Matches only ApplicationEntity itself, not subclasses, because it uses class equality.
     */
    @SuppressWarnings("unchecked")
	public boolean canConvert(Class c) {
        return c.equals(ApplicationEntity.class);
    }

    public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
        ApplicationEntity dto = (ApplicationEntity) o;



        String name = dto.getName() == null ? "" : dto.getName();
        // Falls back to the database id when there is no local id; unmarshal later sets both
        // fields from this one attribute.
        String localId = (dto.getLocalId() == null) ? dto.getId().toString() : dto.getLocalId().toString();
        String type = dto.getType() == null ? "" : dto.getType().toString();

        hsw.addAttribute("id", localId);
        hsw.addAttribute("name", name);
        hsw.addAttribute("type", type);

        
		// When the context holds no model type, deviceType stays null: only device type 0
		// parameter values are written, and the content node is written with every key.
		final Integer deviceTypeFromContexts = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_modelType");
		Integer deviceType = null;
		if (deviceTypeFromContexts != null) {
			try {
				DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(deviceTypeFromContexts);
				if (deviceModelType == null) {
					throw new Exception("Device model " + deviceTypeFromContexts + " cannot be resolved (translated) to a type.");
				}
				deviceType = deviceModelType.getAppCatalogDeviceType();
			}catch (Exception e) {
				throw new CatalogException(e.getMessage());
			}
		}
        
        // prepare content for  PROTO MASK
        hsw.startNode("proto_mask");

		// Read without a default; it is unboxed only when a value or key of device type 4 meets an
		// AOS_MODEL_TYPE target, so it must be set for that case.
		Boolean voipAndPdpiParamSupport = (Boolean) NMSUtils.getFromContext(Thread.currentThread().getId() + "_voipAndPdpiParamSupport");

        // Each protocol gets its own child of proto_mask, in the order TCP, UDP, IP, NONIP, and
        // only when the entity holds values for that protocol.
        createNodesForParameters(dto, hsw, DTOConstants.ApplicationParVarProtoType.TCP, dto.getTcpIdentity(), deviceType, voipAndPdpiParamSupport);
        createNodesForParameters(dto, hsw, DTOConstants.ApplicationParVarProtoType.UDP, dto.getUdpIdentity(), deviceType, voipAndPdpiParamSupport);
        createNodesForParameters(dto, hsw, DTOConstants.ApplicationParVarProtoType.IP, dto.getTcpIdentity(), deviceType, voipAndPdpiParamSupport);
        createNodesForParameters(dto, hsw, DTOConstants.ApplicationParVarProtoType.NONIP, dto.getTcpIdentity(), deviceType, voipAndPdpiParamSupport);
        // prepare end content for PROTO MASK
        hsw.endNode();

        //get content
        Set<Application2KeyEntity> contents = dto.getApplication2KeyEntities();
        // With a target device type, content is written only if at least one key survives the
        // device filter, so no empty content node appears; without a target it is always written.
        boolean addContenets = true;
        if (deviceType != null){
        	addContenets = checkAddContents(contents, deviceType, voipAndPdpiParamSupport);
        }
        
        if (addContenets) {
            hsw.startNode("content");

            // prepare content
            ApplicationContentsDTOConverterUtils.marshal(contents, hsw, mc, voipAndPdpiParamSupport);
            // prepare end content
            hsw.endNode();
        }

    }
    
	/**
	 * Returns true as soon as one key passes the same device filter that
	 * ApplicationContentsDTOConverterUtils.marshal applies, and false for a null or empty set or
	 * when every key is filtered out. For example, with target AOS_MODEL_TYPE, a set holding one
	 * type-0 key yields true, while a set whose keys all have a type that is neither 0, 4 nor the
	 * target yields false.
	 */
	private boolean checkAddContents(Set<Application2KeyEntity> contents, Integer deviceType, Boolean voipAndPdpiParamSupport) {
		if (deviceType == null) {
			return true;
		}
		if ((contents == null) || (contents.size() == 0) ) {
			return false;
		}

    	for(Application2KeyEntity content : contents) {
    		ContentKeyEntity key = content.getContentKeyEntity();

    		Integer deviceTypeInKey = key.getDeviceType();
    		if ( (!deviceTypeInKey.equals(0)) && (!deviceTypeInKey.equals(deviceType)) && 
    				((!deviceTypeInKey.equals(DEVICE_MODEL_WITH_PARAM_SUPPORT)) || (!deviceType.equals(AOS_MODEL_TYPE)) || (!voipAndPdpiParamSupport))){
    			continue;
    		}
    		
    		return true;
    	}
    	
		return false;
	}

    /**
     * Writes one node named by protocolType.toXmlString(), with type="true" when protocolIdentity
     * is true, and one par/val pair per value that passes the device filter. The protocol node is
     * opened before filtering, so it is written empty when every value is filtered out.
     */
    private void createNodesForParameters(ApplicationEntity dto, HierarchicalStreamWriter hsw, DTOConstants.ApplicationParVarProtoType protocolType, Boolean protocolIdentity, Integer deviceType, Boolean voipAndPdpiParamSupport) {
        List<ApplicationParamValueEntity> protocolTypeParamValuesEntities = getProtocolTypeParamValuesEntities(dto, protocolType);
        if (protocolTypeParamValuesEntities != null && protocolTypeParamValuesEntities.size() > 0) {
            hsw.startNode(protocolType.toXmlString());
            if (protocolIdentity) {
                hsw.addAttribute("type", "true");
            }

            for (ApplicationParamValueEntity applParVal : protocolTypeParamValuesEntities) {
        		// skip values that belong to another device type
        		Integer deviceTypeInDto = applParVal.getDeviceType();
        		// Same device filter as for content keys; with no target device, only values of
        		// device type 0 pass.
        		if ( (!deviceTypeInDto.equals(0)) && (!deviceTypeInDto.equals(deviceType)) && 
        				((!deviceTypeInDto.equals(DEVICE_MODEL_WITH_PARAM_SUPPORT)) || (!Integer.valueOf(AOS_MODEL_TYPE).equals(deviceType)) || (!voipAndPdpiParamSupport))){
        			continue;
        		}
            	
                hsw.startNode("par");
                // The parameter id goes in an attribute and the value in the text of a nested val
                // node, the layout unmarshalParamsVals reads back.
                hsw.addAttribute("id", String.valueOf(applParVal.getParameter()));
                hsw.startNode("val");
                hsw.setValue(applParVal.getValue());

                // end val
                hsw.endNode();
                // end par
                hsw.endNode();
            }
            // end protocol node
            hsw.endNode();

        }
    }


	/**
	 * Copies the values into a new list before filtering, because CollectionUtils.filter removes
	 * non-matching elements in place and would otherwise change the entity's own collection.
	 * Returns null when the entity has no values, which createNodesForParameters treats like an
	 * empty list.
	 */
	private List<ApplicationParamValueEntity> getProtocolTypeParamValuesEntities(ApplicationEntity dto, DTOConstants.ApplicationParVarProtoType protocolType) {
        List<ApplicationParamValueEntity> result;
        if (dto.getParamValuesEntities() != null) {
            result = new ArrayList<ApplicationParamValueEntity>();
            result.addAll(dto.getParamValuesEntities());

            // Matches on the enum ordinal, the same number unmarshalParamsVals stores as the
            // protocol type.
            Predicate p = new ApplicationParValTypePredicate(protocolType.ordinal());
            CollectionUtils.filter(result, p);

            return result;
        } else {
            return null;
        }
    }



    /**
     * Predicate for filtering the application parameter values list by the
     * relevant protocol type.
     *
     */
     final static class ApplicationParValTypePredicate implements Predicate {

        /**
         * Ordinal of the wanted ApplicationParVarProtoType.
         */
        private final Integer protocolType;

        private ApplicationParValTypePredicate(Integer protocolType) {
            this.protocolType = protocolType;
        }


        /**
         * Keeps only ApplicationParamValueEntity objects whose protocol type equals the stored
         * ordinal; any other object is removed from the list.
         */
        public boolean evaluate(Object applParVal) {
            // just to be safe...
            if (!(applParVal instanceof ApplicationParamValueEntity)) {
                return false;
            }
            ApplicationParamValueEntity evaluated = (ApplicationParamValueEntity) applParVal;
            if (evaluated.getProtocolType().equals(protocolType)) {
                return true;
            }
            return false;
        }
    }


    /**
     * Builds a new entity from the current node's attributes, then from its content and proto_mask
     * children, skipping other children. Empty attributes leave fields unset, and a numeric
     * attribute that is not a number throws NumberFormatException.
     */
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
        ApplicationEntity dto = new ApplicationEntity();

        String idStr = hsr.getAttribute("id");
        if (!idStr.equals("")) {
        	// The one id attribute fills both the local id and the id, mirroring marshal, which
        	// writes the local id or else the id.
        	Integer id = Integer.valueOf(idStr);
            dto.setLocalId(id);
            dto.setId(id);
        }

        String nameStr = hsr.getAttribute("name");
        if (!nameStr.equals("")) {
            dto.setName(nameStr);
        }

        String typeStr = hsr.getAttribute("type");
        if (!typeStr.equals("")) {
            dto.setType(Integer.valueOf(typeStr));
        }

        // a_right may be absent or empty; both leave the access right unset.
        String accessRight = hsr.getAttribute("a_right");
        if (accessRight != null && !accessRight.equals("")) {
            dto.setAccessRight(Integer.valueOf(accessRight));
        }
        dto.setLastChange(new Date());

        while (hsr.hasMoreChildren()) {
            hsr.moveDown();
            String name = hsr.getNodeName();

            // creates the content dto and adds it to the application dto.
            if (name.equals("content")) {
            	// A content node that yields no keys leaves the entity's key set as it was instead
            	// of setting an empty set.
            	Set<Application2KeyEntity> contents = ApplicationContentsDTOConverterUtils.unmarshal(hsr, uc);
            	if ((contents != null) && (contents.size() > 0)) {
            		dto.setApplication2KeyEntities(contents);
            	}

                // create a application parameter value dto (ApplicationParamValueEntity)
                // and adds it to a set of application parameter values of the application dto.
            } else if (name.equals("proto_mask")) {
                // Collects values from all protocol nodes into one set, which is stored on the
                // entity only if it is not empty.
                Set<ApplicationParamValueEntity> collOfParams = new HashSet<ApplicationParamValueEntity>();
                while (hsr.hasMoreChildren()) {
                  hsr.moveDown();
                  name = hsr.getNodeName();
                  // A protocol node is skipped only when it has neither text nor child elements.
                  String newVal = hsr.getValue();
              	  if ((newVal == null || newVal.equals("")) && !hsr.hasMoreChildren()) {
              		  // no values defined - the node is skipped
                  } else {
                      // Each known protocol node sets its flag on the entity; nodes with other
                      // names are read past without effect.
                      if (name.equals("nonip")) {
                          dto.setNonIp(true);
                          while (hsr.hasMoreChildren()){
                        	  // Each call consumes exactly one par child, moving down and back up,
                        	  // so the loop ends when the protocol node has no more children.
                        	  ApplicationParamValueEntity newApplParVar = unmarshalParamsVals(hsr, dto.getId(), DTOConstants.ApplicationParVarProtoType.NONIP);
                        	  collOfParams.add(newApplParVar);
                          }

                      } else if (name.equals("ip")) {
                          dto.setIp(true);
                          while (hsr.hasMoreChildren()){
                        	  ApplicationParamValueEntity newApplParVar = unmarshalParamsVals(hsr, dto.getId(), DTOConstants.ApplicationParVarProtoType.IP);
                        	  collOfParams.add(newApplParVar);
                          }

                      } else if (name.equals("tcp")) {
                          dto.setTcp(true);
                          // new Boolean is true only for the text "true" in any case; any other
                          // present value sets the identity to false, and an absent attribute
                          // leaves it as it was.
                          String identity = hsr.getAttribute("type");
                          if (identity != null) {
                        	  dto.setTcpIdentity(new Boolean(identity));
                          }
                          while (hsr.hasMoreChildren()){
                        	  ApplicationParamValueEntity newApplParVar = unmarshalParamsVals(hsr, dto.getId(), DTOConstants.ApplicationParVarProtoType.TCP);
                        	  collOfParams.add(newApplParVar);
                          }

                      } else if (name.equals("udp")) {
                          dto.setUdp(true);
                          String identity = hsr.getAttribute("type");
                          if (identity != null) {
                        	  dto.setUdpIdentity(new Boolean(identity));
                          }
                          while (hsr.hasMoreChildren()){
                        	  ApplicationParamValueEntity newApplParVar = unmarshalParamsVals(hsr, dto.getId(), DTOConstants.ApplicationParVarProtoType.UDP);
                        	  collOfParams.add(newApplParVar);
                          }
                          
                      }
                  }

                  // Steps back out of the protocol node whether or not it was skipped.
                  hsr.moveUp();
                }
                if (collOfParams.size() > 0) {
                	dto.setParamValuesEntities(collOfParams);
                }
            }
            hsr.moveUp();
        }

        return dto;

    }


    //reading parameter value object
    private ApplicationParamValueEntity unmarshalParamsVals(HierarchicalStreamReader hsr, Integer applicationId, DTOConstants.ApplicationParVarProtoType protocolType) {

    	// Reads one par node with an id attribute and a val child, the layout marshal writes. The
    	// protocol type comes from the caller, and the access right is always the super
    	// provisioning user constant, never a value from the stream.
    	ApplicationParamValueEntity applParValDto = new ApplicationParamValueEntity();

    	applParValDto.setProtocolType(protocolType.ordinal());
    	applParValDto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
    	applParValDto.setLastChange(new Date());
    	// Moves onto the par node so that its id and device_type attributes are read.
    	hsr.moveDown();
    	String par = hsr.getAttribute("id");
    	applParValDto.setParameter(Integer.valueOf(par));

        // Read on the par node; a null result, from no attribute and no context model type, leaves
        // the new entity's device type as constructed.
        Integer deviceType = getDeviceType(hsr);
        if (deviceType != null) {
        	applParValDto.setDeviceType(deviceType);
        }
    	
    	// The val child must follow; its text becomes the value, and the two moveUp calls return
    	// the reader to the protocol node for the caller's loop.
    	hsr.moveDown();
    	String val = hsr.getValue();
    	applParValDto.setValue(val);
    	hsr.moveUp();
    	hsr.moveUp();

    	return applParValDto;
    }

	// device type from the attribute, otherwise from the model type in the thread context
	private Integer getDeviceType(HierarchicalStreamReader hsr) {
		// Unlike the utility class's version, this one starts from null, so a missing attribute
		// with no context model type yields null instead of 0.
		Integer deviceType = null;
		String deviceTypeStr = hsr.getAttribute("device_type");
		if (deviceTypeStr == null || deviceTypeStr.equals("")) {
			final Integer deviceTypeFromContexts = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_modelType");
			if (deviceTypeFromContexts != null) {
				try {
					DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(deviceTypeFromContexts);
					if (deviceModelType == null) {
						throw new Exception("Device model " + deviceTypeFromContexts + " cannot be resolved (translated) to a type.");
					}
					deviceType = deviceModelType.getAppCatalogDeviceType();
				}catch (Exception e) {
					throw new CatalogException(e.getMessage());
				}
			}
		}else {
			// An explicit device_type attribute overrides the context; a non-numeric one throws
			// NumberFormatException.
			deviceType = Integer.valueOf(deviceTypeStr);
		}

		return deviceType;
	}


}
