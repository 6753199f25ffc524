/*
 * Builds the audit text for a monitored service group action from the parameters in the action
 * context. extract pulls the group collection and the OperationSource from the context. It writes
 * each group's name and description and then, for every member, a Service entry and a Status entry
 * into the formatter. It returns the formatter's text, with "PP update:" in front when the source
 * is WebUpdates. getTransactionMnemonic tags every such entry as MonitoredServiceGroup.
 */
package com.brivilio.nms.catalog.monitoredServiceGroup.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.ParamExtractor;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.common.enterprise.audit.TransactionMnemonic;
import com.brivilio.nms.common.util.OperationSource;

import java.util.Collection;
import java.util.Set;

public class MonitoredServiceGroupExtractor implements ParamExtractor {

    public String extract(ActionContext context, StringFormatter formatter) {
    	Collection<MonitoredServiceGroupEntity> monServerGrCol = 
            ParamsExtractorUtils.getCollectionParam(context.getParams(), MonitoredServiceGroupEntity.class);
        
    	OperationSource operationSource =  ParamsExtractorUtils.getParam(context.getParams(), OperationSource.class);

        // When no group collection is present nothing is written, so the result is just the prefix
        // plus whatever the formatter already held.
        if (monServerGrCol != null){
            for (MonitoredServiceGroupEntity srvGr : monServerGrCol){        		
           		formatter.add("Name", new String[] { srvGr.getName() });
           		formatter.add("Description", new String[] { srvGr.getDescription() });
                Set <MonitoredServiceGroupMemberEntity>  members = srvGr.getMonitoredServiceGroupMembers();
                if (members != null && !members.isEmpty()) {
                    for (MonitoredServiceGroupMemberEntity mem : members) {
                    	Integer serviceId = mem.getServiceId();
                    	Integer chStatus = mem.getChangeStatus();
                    	
                    	// CHANGE_STATUS_NEW gives "NEW" and CHANGE_STATUS_DELETED gives "DELETED";
                    	// any other status gives an empty string, and a Status entry is still
                    	// written.
                    	String status = DTOConstants.CHANGE_STATUS_NEW.equals(chStatus) ? "NEW" :
                    		DTOConstants.CHANGE_STATUS_DELETED.equals(chStatus) ? "DELETED" : "";

                        // For WebUpdates the raw id is written with no catalog lookup. For
                        // example, a member with service id 7 and the new status adds Service 7
                        // and Status NEW, and the returned text starts with "PP update:".
                        if (OperationSource.WebUpdates.equals(operationSource)) {
                        	formatter.add("Service", serviceId);
                        } else {
                        	// Other sources turn the id into a name, creating a
                        	// ServiceCatalogHelper and making one lookup for every member.
                        	ServiceCatalogHelper sch = new ServiceCatalogHelper();
                        	ServiceEntity srvEnt = sch.getServiceEntityById(serviceId);
                        	// A service that no longer exists makes srvEnt null; its raw id
                        	// is logged instead.
                        	if (srvEnt != null) {
                        		formatter.add("Service", new String[] { srvEnt.getName() });
                        	} else {
                        		formatter.add("Service", serviceId);
                        	}
                        }
                        
                        formatter.add("Status", new String[] { status });
                        
                    }
                }            
           }
        }
        
        // A null OperationSource gets no prefix, because equals is called on the constant.
        String prefix = OperationSource.WebUpdates.equals(operationSource) ? "PP update:" :  "";

        return prefix + formatter.toString();
    }

    public TransactionMnemonic getTransactionMnemonic(ActionContext context) {
        return TransactionMnemonic.MonitoredServiceGroup;
    }

}
