/*
 * Converts the client-side content keys and values of an application type into the catalog's
 * entity objects, the reverse of Dto2AppType. AppTypeTranslator.entry2Dto calls
 * getApplicationContents and getType while it builds an ApplicationEntity. Each AppTypeContent
 * becomes an Application2KeyEntity that wraps a ContentKeyEntity, and that key holds the
 * ContentValueEntity objects built by getContentValue. Values in the NEW_DELETED state are left
 * out along the way.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.apptype;

import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.HashSet;
import java.util.Set;

public class AppType2Dto {

    /**
     * Returns null, not an empty set, when the array is null or has no elements, so the caller
     * stores null as the entity's key collection. Results go into a HashSet, so two entities that
     * are equal under their own equals method are kept only once.
     */
    public static Set<Application2KeyEntity> getApplicationContents(AppTypeContent[] contents)
        throws DataSrcException {
            
        if ((contents == null) || (contents.length == 0)) {
            return null;
        }
        
        Set<Application2KeyEntity> application2KeyEntities = new HashSet<Application2KeyEntity>();
        
        for (int i = 0; i < contents.length; i++) {
            Application2KeyEntity application2KeyDTO = new Application2KeyEntity();
            
            AppTypeContent appTypeContent = contents[i];
            Integer id = appTypeContent.getKeyId();
            Integer localId = appTypeContent.getLocalId();
            String keyName = appTypeContent.getKeyName();
            Integer deviceType = appTypeContent.getDeviceType();
        
            // The key entity copies the key id, local id, name and device type as they are, with
            // no translation.
            ContentKeyEntity contentKeyDTO = new ContentKeyEntity();
            contentKeyDTO.setId(id);
            contentKeyDTO.setLocalId(localId);
            contentKeyDTO.setName(keyName);
            contentKeyDTO.setDeviceType(deviceType);
            
            ContentValue[] values = appTypeContent.getContentValues();
            
            // A key with no values, or whose values are all NEW_DELETED, keeps whatever value set
            // the new ContentKeyEntity starts with, because the setter is never called for it.
            if ((values != null) && (values.length > 0)) {
                Set<ContentValueEntity> contentValueEntities = new HashSet<ContentValueEntity>();
                
                for (int j = 0; j < values.length; j++) {
                    ContentValue value = values[j];
                    
                    // Ignore the NEW_DELETED value.
                    if (!value.getState().equals(State.NEW_DELETED)) {
                        ContentValueEntity contentValueDTO = AppType2Dto.getContentValue(value);
                        contentValueEntities.add(contentValueDTO);
                    }
                }
                
                // For example, three values of which one is NEW_DELETED give a set of two, which
                // is attached. If all three are NEW_DELETED the set is empty and is not attached.
                if (contentValueEntities.size() > 0) {
                    contentKeyDTO.setContentValueEntities(contentValueEntities);
                }
            }
            
            application2KeyDTO.setContentKeyEntity(contentKeyDTO);
            
            application2KeyEntities.add(application2KeyDTO);
        }
        
        return application2KeyEntities;
    }
    
    /**
     * Maps one ContentValue to an entity. TranslationUtils turns the access rights and the state
     * into the integer codes the entity stores, which is the reverse of the lookups
     * Dto2AppType.getContents uses.
     */
    private static ContentValueEntity getContentValue(ContentValue contentValue)
        throws DataSrcException {
            
        ContentValueEntity contentValueDTO = new ContentValueEntity();
        
        AccessRights accessRights = contentValue.getAccessRights();
        Integer ar = TranslationUtils.getAccessRights(accessRights);
        contentValueDTO.setAccessRight(ar);
        
        // The entity id is taken from the value's statable object id, not from the key it belongs
        // to.
        Integer id = new Integer(contentValue.getStatableObjId().getId());
        contentValueDTO.setId(id);
        
        State state = contentValue.getState();
        Integer changeStatus = TranslationUtils.getChangeStatus(state);
        contentValueDTO.setChangeStatus(changeStatus);
        
        String value = contentValue.getValue();
        contentValueDTO.setValue(value);
        
        return contentValueDTO;
    }
    
    /**
     * Passes the type code through unchanged.
     */
    public static Integer getType(AppTypeData appTypeData) {
        return appTypeData.getType();
    }
}
