/*
 * Reads a catalog ApplicationEntity into the client-side pieces of an AppTypeData, as called by
 * AppTypeTranslator.dto2entry. getSupportedPatterns turns the entity's id and protocol flags into
 * one SupportedPatterns value by testing them in a fixed order. getContents and getParamVal copy
 * the key/value and parameter entity sets into arrays, translating integer codes back to State and
 * AccessRights through TranslationUtils. The rest pass single fields through. The class is
 * package-private and used only from within this package.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.apptype;

import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationParamValueEntity;
import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppParamVal;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class Dto2AppType {

    public static int getId(ApplicationEntity applicationDTO) {
        return applicationDTO.getId();
    }
    
    public static String getName(ApplicationEntity applicationDTO) {
        return applicationDTO.getName();
    }
    
    /**
     * Checks are tried in order and the first match wins, so id 0 always gives ALL and nonIp is
     * tested before ip whatever the other flags say. Boolean.TRUE.equals and Boolean.FALSE.equals
     * both return false for null. A null flag in any tested position therefore fails that branch.
     */
    public static AppTypeData.SupportedPatterns getSupportedPatterns(ApplicationEntity applicationDTO)
        throws DataSrcException {
           
        if (applicationDTO.getId().intValue()==0) {
        	return AppTypeData.SupportedPatterns.ALL;
        }
        
        if (Boolean.TRUE.equals(applicationDTO.getNonIp())) {
            return AppTypeData.SupportedPatterns.NONE_IP;
        }
        
        if (Boolean.TRUE.equals(applicationDTO.getIp())) {
            return AppTypeData.SupportedPatterns.OTHER_IP;
        }
        
        // The TCP-only branches do not look at udpIdentity. For example, tcp=TRUE,
        // tcpIdentity=TRUE, udp=FALSE gives TCP_IDENTIFIED whatever udpIdentity holds.
        if (Boolean.TRUE.equals(applicationDTO.getTcp()) &&
              Boolean.FALSE.equals(applicationDTO.getTcpIdentity()) && 
              Boolean.FALSE.equals(applicationDTO.getUdp())) {
            return AppTypeData.SupportedPatterns.TCP_NON_IDENTIFIED;
        }
        
        if (Boolean.TRUE.equals(applicationDTO.getTcp()) &&
              Boolean.TRUE.equals(applicationDTO.getTcpIdentity()) && 
              Boolean.FALSE.equals(applicationDTO.getUdp())) {
            return AppTypeData.SupportedPatterns.TCP_IDENTIFIED;
        }
        
        if (Boolean.TRUE.equals(applicationDTO.getTcp()) &&
              Boolean.TRUE.equals(applicationDTO.getTcpIdentity()) && 
              Boolean.TRUE.equals(applicationDTO.getUdp()) &&
              Boolean.TRUE.equals(applicationDTO.getUdpIdentity())) {
            return AppTypeData.SupportedPatterns.TCP_IDENTIFIED_UDP_IDENTIFIED;
        }
        
        if (Boolean.TRUE.equals(applicationDTO.getTcp()) &&
              Boolean.TRUE.equals(applicationDTO.getTcpIdentity()) && 
              Boolean.TRUE.equals(applicationDTO.getUdp()) &&
              Boolean.FALSE.equals(applicationDTO.getUdpIdentity())) {
            return AppTypeData.SupportedPatterns.TCP_IDENTIFIED_UDP_NON_IDENTIFIED;
        }
        
        if (Boolean.TRUE.equals(applicationDTO.getTcp()) &&
              Boolean.FALSE.equals(applicationDTO.getTcpIdentity()) && 
              Boolean.TRUE.equals(applicationDTO.getUdp()) &&
              Boolean.TRUE.equals(applicationDTO.getUdpIdentity())) {
            return AppTypeData.SupportedPatterns.TCP_NON_IDENTIFIED_UDP_IDENTIFIED;
        }
        
        if (Boolean.TRUE.equals(applicationDTO.getTcp()) &&
              Boolean.FALSE.equals(applicationDTO.getTcpIdentity()) && 
              Boolean.TRUE.equals(applicationDTO.getUdp()) &&
              Boolean.FALSE.equals(applicationDTO.getUdpIdentity())) {
            return AppTypeData.SupportedPatterns.TCP_NON_IDENTIFIED_UDP_NON_IDENTIFIED;
        }
        
        // The UDP-only branches ignore tcpIdentity. For example, tcp=FALSE, udp=TRUE,
        // udpIdentity=FALSE gives UDP_NON_IDENTIFIED.
        if (Boolean.FALSE.equals(applicationDTO.getTcp()) &&         
              Boolean.TRUE.equals(applicationDTO.getUdp()) &&
              Boolean.TRUE.equals(applicationDTO.getUdpIdentity())) {
            return AppTypeData.SupportedPatterns.UDP_IDENTIFIED;
        }
        
        if (Boolean.FALSE.equals(applicationDTO.getTcp()) &&        
              Boolean.TRUE.equals(applicationDTO.getUdp()) &&
              Boolean.FALSE.equals(applicationDTO.getUdpIdentity())) {
            return AppTypeData.SupportedPatterns.UDP_NON_IDENTIFIED;
        }
        
        // Any other combination is reached here and rejected. For example, tcp=TRUE,
        // tcpIdentity=FALSE and udp=null match no branch and are rejected.
        throw DataSrcException.createUnsupportedArgumentException(applicationDTO);
    }
    
    /**
     * This is true only when the entity's type equals the DtoConstants.APP_TYPE_PARSER_EXISTS
     * constant.
     */
    public static boolean getParsed(ApplicationEntity applicationDTO) {
        return DtoConstants.APP_TYPE_PARSER_EXISTS.equals(applicationDTO.getType());
    }
    
    /**
     * A null key set gives null, but an empty set gives an empty array. The array order follows
     * the set's iteration order, so it is not stable between loads.
     */
    public static AppTypeContent[] getContents(ApplicationEntity applicationDTO)
        throws DataSrcException {
            
        Set<Application2KeyEntity> application2KeyEntitiesSet = applicationDTO.getApplication2KeyEntities();
        
        if (application2KeyEntitiesSet == null) {
            return null;
        }

        AppTypeContent[] appTypeContents = new AppTypeContent[application2KeyEntitiesSet.size()];
        int count = 0;
        
        for (Application2KeyEntity application2KeyEntity : application2KeyEntitiesSet) {    
            
            List<ContentValue> contentValueList = new ArrayList<ContentValue>();

            ContentKeyEntity key = application2KeyEntity.getContentKeyEntity();
            
            Set<ContentValueEntity> values = key.getContentValueEntities();
            
            for (ContentValueEntity valueDTO : values) {
                int id = valueDTO.getId();
                State state = TranslationUtils.getState(valueDTO.getChangeStatus());
                AccessRights accessRight = TranslationUtils.getAccessRights(valueDTO.getAccessRight());
                String value = valueDTO.getValue();
                
                // Each value is stamped with its key's id and local id, which links it back to
                // that key. State and access rights are decoded from the integer codes that
                // AppType2Dto writes.
                ContentValue contentValue = new ContentValue(id, state, accessRight, key.getId(), key.getLocalId(), value);
                
                contentValueList.add(contentValue);
            }
        
            ContentValue[] contentValues = new ContentValue[contentValueList.size()];
            contentValueList.toArray(contentValues);
            // A key with no values gets an empty ContentValue array, not null.
            AppTypeContent appTypeContent = new AppTypeContent(key.getId(), key.getLocalId(), key.getName(), key.getDeviceType(), contentValues);
            
            appTypeContents[count] = appTypeContent;
            count++;
        }
        
        return appTypeContents;
    }
    
    public static Integer getType(ApplicationEntity applicationDTO) {
        return applicationDTO.getType();
    }
    
    public static Integer getLocalId(ApplicationEntity applicationDTO) {
        return applicationDTO.getLocalId();
    }
    
    /**
     * Works like getContents. A null set gives null, and otherwise each parameter entity becomes
     * one parameter/value pair, in set iteration order.
     */
    public static AppParamVal [] getParamVal(ApplicationEntity applicationDTO) {
    	Set<ApplicationParamValueEntity> pv = applicationDTO.getParamValuesEntities();
    	if (pv == null) {
    		return null;
    	}
    	AppParamVal[] res = new AppParamVal[pv.size()];
    	int i = 0;
    	for (ApplicationParamValueEntity e: pv) {
    		res[i++] = new AppParamVal(e.getParameter(), e.getValue());
    	}
    	return res;
    }
}
