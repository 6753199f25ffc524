/*
 * Writes and reads the key/value content of an application as XStream nodes. marshal emits one key
 * node per Application2KeyEntity, with id and name attributes and a value child per
 * ContentValueEntity, and unmarshal rebuilds a new set of Application2KeyEntity objects from those
 * nodes. Both sides read the model type stored in the NMSUtils context under the current thread id
 * plus "_modelType", so the caller must put it there on the same thread. marshal uses it to drop
 * keys meant for other device types, and unmarshal uses it as the fallback device type for keys
 * without a device_type attribute.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 *	This utility class is used to marshal and unmarshal application contents.
 */
public class ApplicationContentsDTOConverterUtils {



/**
 * Keys of this device type may also go to an AOS_MODEL_TYPE target, but only when the
 * voipAndPdpiParamSupport flag passed to marshal is true.
 */
private static final int DEVICE_MODEL_WITH_PARAM_SUPPORT = 4;
/**
 * Catalog device type of the SIGMA model, computed once when the class loads and compared with the
 * resolved target type in the key filter.
 */
private static final int AOS_MODEL_TYPE						= DeviceModelType.SIGMA.getAppCatalogDeviceType();

	
	/**
	 * Marshal an application Contents DTO.
	 */
	public static void marshal(Set<Application2KeyEntity> application2KeyEntities, HierarchicalStreamWriter hsw, MarshallingContext mc, Boolean voipAndPdpiParamSupport) {
		// The context holds a model type id, not a catalog device type, and it is translated
		// below; when nothing is stored, deviceType stays null and no key is filtered out.
		final Integer deviceTypeFromContexts = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_modelType");
		Integer deviceType = null;
		if (deviceTypeFromContexts != null) {
			try {
				// An id that DeviceModelType cannot resolve ends marshalling with a
				// CatalogException carrying the message built here.
				DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(deviceTypeFromContexts);
				if (deviceModelType == null) {
					throw new Exception("Device model " + deviceTypeFromContexts + " cannot be resolved (translated) to a type.");
				}
				deviceType = deviceModelType.getAppCatalogDeviceType();
			}catch (Exception e) {
				throw new CatalogException(e.getMessage());
			}
		}

        for (Application2KeyEntity application2KeyEntity : application2KeyEntities) {
            // make key content presentation
        	ContentKeyEntity key = application2KeyEntity.getContentKeyEntity();
        	
        	// skip keys that belong to another device type
        	Integer deviceTypeInKey = key.getDeviceType();
        	// A key is skipped only when a model type is in context, its type is not 0 and not the
        	// target type, and the type-4 exception does not apply. For example, with target
        	// AOS_MODEL_TYPE, a type-4 key is kept when the flag is true and skipped when it is
        	// false. deviceType is non-null whenever it is unboxed here, because a context value
        	// either resolves or throws above.
        	if ( (deviceTypeFromContexts != null) && (!deviceTypeInKey.equals(0)) && (!deviceTypeInKey.equals(deviceType)) && 
        		((!deviceTypeInKey.equals(DEVICE_MODEL_WITH_PARAM_SUPPORT)) || (!deviceType.equals(AOS_MODEL_TYPE)) || (!voipAndPdpiParamSupport))){
        		continue;
        	}
        	
            // Each surviving key becomes one key node, and this startNode is closed by the endNode
            // after the value loop.
            hsw.startNode("key");
            // Null id and name are written as empty strings, which unmarshal turns back into null.
            String keyLocalId = key.getLocalId() == null ? "" : key.getLocalId().toString();
            hsw.addAttribute("id", keyLocalId);
            String keyName = key.getName() == null ? "" : key.getName();
            hsw.addAttribute("name", keyName);

            // make key values presentation
            Set<ContentValueEntity> values = key.getContentValueEntities();
            if (values != null && values.size() > 0) {
                for (ContentValueEntity contentValueDTO : values) {
                    hsw.startNode("value");
                    // Value id and a_right follow the same empty-string-for-null rule, and
                    // unmarshal maps "" back to null.
                    String contentValueId = contentValueDTO.getId() == null ? "" : contentValueDTO.getId().toString();
                    hsw.addAttribute("id", contentValueId);
                    String contentValueAccessRight = contentValueDTO.getAccessRight() == null ? "" : contentValueDTO.getAccessRight().toString();
                    hsw.addAttribute("a_right", contentValueAccessRight);

                    String value = contentValueDTO.getValue();
                    // A null value leaves the node without text; on reading, empty text leaves the
                    // value unset.
                    if (value != null) {
                        hsw.setValue(value);
                    }
                    hsw.endNode();
                }
            }
            hsw.endNode();
        }
    }


	/**
	 * Reads the children of the current node and turns each key child into a new
	 * Application2KeyEntity with its ContentKeyEntity and values, passing over children with other
	 * names. Returns an empty set, never null, when there are no key children. Every moveDown is
	 * paired with a moveUp, so the reader ends on the node it started on.
	 */
	public static Set<Application2KeyEntity> unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {
        Set<Application2KeyEntity> set = new HashSet<Application2KeyEntity>();

        while (hsr.hasMoreChildren()) {
        	hsr.moveDown();
        	String name = hsr.getNodeName();

            if (name.equals("key")) {
                Application2KeyEntity application2KeyEntity = new Application2KeyEntity();
                
                String keyIdStr = hsr.getAttribute("id");
                // An empty id means none; a non-numeric id throws NumberFormatException from
                // Integer.valueOf.
                Integer keyLocalId = keyIdStr.equals("") ? null : Integer.valueOf(keyIdStr);
                
                String keyName   = hsr.getAttribute("name");
                keyName = keyName.equals("") ? null : keyName;
                
                // Read while the reader is still on the key node, so the key's own device_type
                // attribute takes part.
                Integer deviceType = getDeviceType(hsr);

                // Creates the content key DTO that should be added to the application to content DTO.
                ContentKeyEntity contentKeyEntity = new ContentKeyEntity();
                contentKeyEntity.setLocalId(keyLocalId);
                contentKeyEntity.setName(keyName);
                contentKeyEntity.setDeviceType(deviceType);
                
                while (hsr.hasMoreChildren()) {
                    hsr.moveDown();
            	    name = hsr.getNodeName();

            	    if (name.equals("value")) {
                        // Creates the content value DTO that should be added to the content key DTO.
                        ContentValueEntity temp = new ContentValueEntity();

                        String valueId = hsr.getAttribute("id");
                        valueId = valueId.equals("") ? null : valueId;
                        String a_right = hsr.getAttribute("a_right");
                        // Unlike id, an absent a_right attribute is accepted and leaves the access
                        // right null.
                        a_right = a_right != null && a_right.equals("") ? null : a_right;
                        
                        temp.setId(valueId == null ? null : Integer.valueOf(valueId));
                        temp.setAccessRight(a_right == null ? null : Integer.valueOf(a_right));
                        // Values read from the stream are marked untouched and stamped with the
                        // current time, not any time from the stream.
                        temp.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
                        temp.setLastChange(new Date());

                        String newVal = hsr.getValue();
                        if (!newVal.equals("")) {
                            temp.setValue(newVal);
                        }

                        //adds the created value dto to the content key dto.
                        if (contentKeyEntity.getContentValueEntities() == null) {
                            contentKeyEntity.setContentValueEntities(new HashSet<ContentValueEntity>());
                        }
                        contentKeyEntity.getContentValueEntities().add(temp);
                    } 
                    // Steps out of every child of the key, value node or not, so the reader stays
                    // in step.
                    hsr.moveUp();
                }
                //adds the content key dto to the application to content dto.
                application2KeyEntity.setContentKeyEntity(contentKeyEntity);

                // Adds the app 2 content dto that we just created to the content
                // DTO of the application.
                set.add(application2KeyEntity);

            } 
            // Returns to the parent after each child, key or not, so the next hasMoreChildren
            // checks the next sibling.
            hsr.moveUp();
        }
        return set;
    }


	// device type from the attribute, otherwise from the model type in the thread context
	private static Integer getDeviceType(HierarchicalStreamReader hsr) {
	    // Starts at 0, so with neither an attribute nor a context model type the key gets type 0,
	    // which passes the marshal filter for every target.
	    Integer deviceType = 0;
	    String deviceTypeStr = hsr.getAttribute("device_type");
	    if (deviceTypeStr == null || deviceTypeStr.equals("")) {
			final Integer deviceTypeFromContexts = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_modelType");
			if (deviceTypeFromContexts != null) {
				try {
					// Same translation and failure as in marshal: an unresolvable model id becomes
					// a CatalogException.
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
	    	// An explicit attribute wins over the context; a non-numeric value throws
	    	// NumberFormatException.
	    	deviceType = Integer.valueOf(deviceTypeStr);
	    }
	    
	    return deviceType;
	}
	
}
