/*
 * Picks the UI view type for catalog entries and lists the view types offered per catalog type.
 * entry2viewType branches first on the catalog type, then on the entry data's class, its subtype
 * enum and its access rights, and returns exactly one ViewType, or throws when no branch matches.
 * getViewTypes(CatalogType, boolean) builds a fresh array of view types for a catalog type and can
 * drop read-only ones; the QOS list also depends on two cached parameters. The two getEditable
 * methods return fixed arrays that are kept by hand, apart from the other methods. Every method is
 * static and none shares state.
 */
package com.brivilio.nms.client.ui.catalogs.edit;

import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.coc.CocDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvGrData;
import com.brivilio.nms.client.data.catalogs.content.coc.VirtSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanRedirData;
import com.brivilio.nms.client.data.catalogs.content.coc.WsSrvData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostEntryType;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostGroupDataType;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSHostGroupData;
import com.brivilio.nms.client.data.catalogs.content.host.list.CountryClassificationData;
import com.brivilio.nms.client.data.catalogs.content.host.list.ExternalBulkIPAddressHostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.ExternalDSHostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.catalogs.content.ifc.IfcGrData;
import com.brivilio.nms.client.data.catalogs.content.ifc.IfcPortData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaData;
import com.brivilio.nms.client.data.catalogs.content.quota.TimeType;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.service.member.SecondaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.catalogs.content.vlan.GreData;
import com.brivilio.nms.client.data.catalogs.content.vlan.GreGrData;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanData;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanGrData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CatalogsViewUtils
{    
    /**
     * Each catalog branch below either returns or falls through to the exception at the end, so a
     * subtype that no inner test matches (say, an unlisted QosType) surfaces as
     * UnsupportedOperationException rather than null. USER_SPECIFIC_SERVICE is the only type that
     * yields null. The casts assume the data class matches the catalog type; a mismatch throws
     * ClassCastException.
     */
    public static ViewType entry2viewType(CatalogEntry entry)
    {
        // Tested before the catalog type is read, so country classification data gets its own view
        // whatever catalog it sits in, and the host-list tests below never see it.
        if(entry.getData() instanceof CountryClassificationData)
        {
            return ViewType.COUNTRY_CLASSIFICATION;
        }
        // A null catalog type fails the HOST test harmlessly and then throws NullPointerException
        // at the first equals call on it.
        CatalogType catalogType = entry.getCatalogType();
        if (CatalogType.HOST == catalogType)
        {
            HostData hostData = (HostData) entry.getData();
            HostEntryType hostEntryType = hostData.getHostEntryType();
            if(HostEntryType.LIST == hostEntryType)
            {
            	 // The external subclasses are tested before access rights, so a read-only
            	 // external list keeps its external view and is never taken for the "Any IP" list.
            	 if(hostData instanceof ExternalDSHostListData)
                 {
                     return ViewType.EXTERNAL_DS_HOST_LIST;
                 }
                 if(hostData instanceof ExternalBulkIPAddressHostListData)
                 {
                     return ViewType.EXTERNAL_BULK_IP_ADDRESS_HOST_LIST;
                 }
            	// Check if the HOST LIST to display is a read only list .i.e "Any IP'
            	// If so, return ViewType.HOST_ANY_IP
            	if (entry.getAccessRights().equals(AccessRights.READ_ONLY))
            	{
	            	// First check if it is the "Any IP" since this is still a HOST LIST, but one which is fixed and cannot be configured
	            	HostListData hld = (HostListData)hostData;
	            	// Only the first item decides; an empty items array throws
	            	// ArrayIndexOutOfBoundsException here.
	            	if (hld.getItems()[0].getItemType().equals(ItemType.ALL))
	            		return ViewType.HOST_ANY_IP;
            	}
                // Writable lists, and read-only lists whose first item is not ALL, both end here.
                return ViewType.HOST_LIST;
            }
            else if(HostEntryType.GROUP == hostEntryType)
            {
                // External groups are tested first and compare their group type against their own
                // set of constants, so they never reach the plain HostGroupDataType tests below.
                if(hostData instanceof ExternalDSHostGroupData)
                {
                	
                    if(((ExternalDSHostGroupData)hostData).getGroupType() ==  DtoConstants.HOST_GROUP_TYPE_REGULAR.intValue())
                    	return ViewType.EXTERNAL_DS_HOST_GROUP;
                    // external bulk IP address groups are shown as host lists
                    else if(((ExternalDSHostGroupData)hostData).getGroupType() ==  DtoConstants.HOST_IP_ADDRESS_EXTERNAL_BULK.intValue())
                    	return ViewType.EXTERNAL_DS_HOST_LIST;

                    // Any other group type, dynamic or not, lands on the dynamic external view.
                    return ViewType.DYNAMIC_EXTERNAL_DS_HOST_GROUP;
                }
                else if (((HostGroupDataType)hostData).getGroupType() == DtoConstants.HOST_GROUP_TYPE_REGULAR.intValue())
                {
                    return ViewType.HOST_GROUP;
                }
                else if (((HostGroupDataType)hostData).getGroupType() == DtoConstants.HOST_GROUP_TYPE_DYNAMIC.intValue())
                {
                    // A plain group whose type is neither regular nor dynamic leaves the host
                    // branch without a return and reaches the exception at the end of the method.
                    return ViewType.DYNAMIC_HOST_GROUP;
                }                
            }
            else
            {
                throw new UnsupportedOperationException("cannot find view for " + entry.getCatalogType() +
                                                        " catalog entry '" + entry + "' with host entry type '"  +
                                                        hostEntryType + "'");
            }
        }
        else if (catalogType.equals(CatalogType.SERVICE))
        {
            // Service types other than the four tested here fall out of this branch and reach the
            // final exception.
            ServiceDataI serviceData = (ServiceDataI) entry.getData();
            ServiceType serviceType = serviceData.getServiceType();
            if (ServiceType.GROUP == serviceType)
            {
                return ViewType.SERVICE_GROUP;
            }
            else if (ServiceType.MON_GROUP == serviceType)
            {
                return ViewType.MON_SERVICE_GROUP;
            }
            else if (ServiceType.PRIMARY_MEMBER == serviceType)
            {
                return ViewType.PRIMARY_SERVICE;
            }
            else if (ServiceType.SECONDARY_MEMBER == serviceType)
            {
            	// Secondary members are split by their UDS flag: true gives UDS, false gives
            	// SECONDARY_SERVICE.
            	SecondaryMemberData d = (SecondaryMemberData)serviceData;
            	if (d.isUds())
            		return ViewType.UDS;
            	else
            		return ViewType.SECONDARY_SERVICE;
            }
        }
        else if (catalogType.equals(CatalogType.TIME))
        {
            return ViewType.TIME;
        }
        else if (catalogType.equals(CatalogType.WEBSAFE_FILTERS))
        {
            return ViewType.WEB_SAFE_FILTER;
        }
        else if (catalogType.equals(CatalogType.TOS))
        {
            return ViewType.TOS;
        }
        else if (catalogType.equals(CatalogType.ENCAP)) 
        {
        	// Access rights are tested before the data class, so any read-only encapsulation entry
        	// gets the ignore view; an unmatched data class on a writable entry reaches the final
        	// exception.
        	if (entry.getAccessRights().equals(AccessRights.READ_ONLY))
        	{
        		return ViewType.ENCAP_IGNORE;
        	}
        	else if(entry.getData() instanceof VlanData)
        	{
        		return ViewType.ENCAP_VLAN;
        	}
        	else if (entry.getData() instanceof GreData)
        	{
        		return ViewType.ENCAP_GRE;
        	}
        	else if (entry.getData() instanceof VlanGrData)
        	{
        		return ViewType.ENCAP_VLAN_GROUP;
        	}
        	else if (entry.getData() instanceof GreGrData)
        	{
        		return ViewType.ENCAP_GRE_GROUP;
        	}
            
        }
        else if (catalogType.equals(CatalogType.QOS))
        {
        	QosData qosData = (QosData) entry.getData();
        	QosType qosType = qosData.getQosType();
        	
        	// Order matters: IGNORE first, then the read-only defaults, then the general groups. A
        	// read-only BOTH_PIPE entry gives QOS_PIPE_DEFAULT, a writable one QOS_PIPE. A
        	// read-only EACH_PIPE still gives QOS_PIPE, because only BOTH types have defaults.
        	if(QosType.IGNORE == qosType)
        	{
        		return ViewType.QOS_IGNORE;
        	}
        	if(QosType.BOTH_LINE == qosType && entry.getAccessRights().equals(AccessRights.READ_ONLY))
            	return ViewType.QOS_LINE_DEFAULT;
        	if(QosType.BOTH_PIPE == qosType && entry.getAccessRights().equals(AccessRights.READ_ONLY))
        		return ViewType.QOS_PIPE_DEFAULT;
        	if(QosType.BOTH_VC == qosType && entry.getAccessRights().equals(AccessRights.READ_ONLY))
        		return ViewType.QOS_VC_DEFAULT;
        	
        	if (QosType.BOTH_LINE == qosType || QosType.EACH_LINE == qosType || QosType.HALF_DUPLEX_LINE == qosType)
        		return ViewType.QOS_LINE;
			if (QosType.BOTH_PIPE == qosType || QosType.EACH_PIPE == qosType || QosType.HALF_DUPLEX_PIPE == qosType)
        		return ViewType.QOS_PIPE;
			if (QosType.BOTH_VC == qosType || QosType.EACH_VC == qosType)
        		return ViewType.QOS_VC;
        	// The _ENH types map to the _ENC views regardless of access rights; no read-only
        	// default exists for them.
        	if (QosType.BOTH_LINE_ENH == qosType || QosType.EACH_LINE_ENH == qosType || QosType.HALF_DUPLEX_LINE_ENH == qosType)
				return ViewType.QOS_LINE_ENC;
			if (QosType.BOTH_PIPE_ENH == qosType || QosType.EACH_PIPE_ENH == qosType || QosType.HALF_DUPLEX_PIPE_ENH == qosType)
				return ViewType.QOS_PIPE_ENC;
			if (QosType.BOTH_VC_ENH == qosType || QosType.EACH_VC_ENH == qosType )
				return ViewType.QOS_VC_ENC;
			if(QosType.PCMM_VC == qosType )
				return ViewType.QOS_VC_PCMM;
			if(QosType.SDX_VC == qosType)
				return ViewType.QOS_VC_SDX;
        }
        else if (catalogType.equals(CatalogType.COC))
        {
            // The concrete data classes are tested first; only data of none of these classes is
            // cast to CocDataI and dispatched by its CocType. VlanRedirData and VLAN_REDIRECTION
            // both give COC_VLANR.
            if (entry.getData() instanceof WsSrvData)
            {
                return ViewType.COC_WEB_SAFE;
            }
            else if (entry.getData() instanceof IntSrvData)
            {
            	IntSrvData intSrvData = (IntSrvData)(entry.getData());
            	// The fully qualified name selects the COC ServiceType, because the imported
            	// ServiceType belongs to the service catalog.
            	if (intSrvData.getSrvType().equals(com.brivilio.nms.client.data.catalogs.content.coc.ServiceType.URLMonitoring))
            		return ViewType.COC_URL_MON;
            	else
            		return ViewType.COC_INT_SRV;
            		
            }
            else if (entry.getData() instanceof IntSrvGrData)
            {
            	IntSrvGrData isg = (IntSrvGrData)(entry.getData());
            	// A null group type is guarded and, like any type other than the dynamic group
            	// constant, gives the regular group view.
            	if (isg.getType() != null && isg.getType().equals(CocGroupEntity.DYNAMIC_GROUP_TYPE))
            		return ViewType.COC_INT_SRV_DYN_GR; 
            	else
	                return ViewType.COC_INT_SRV_GR;
            }
            else if (entry.getData() instanceof VirtSrvData)
            {
                return ViewType.COC_VIRT_SRV;
            }
            else if (entry.getData() instanceof VlanRedirData)
            {
                return ViewType.COC_VLANR;
            }
            else
            {
                // CocType values not tested below fall out of the COC branch and reach the final
                // exception.
                CocDataI cocDataI = (CocDataI)entry.getData();

                if (CocType.PORT_REDIRECTION == cocDataI.getCocType())
                {
                    return ViewType.COC_PR;
                }
                else if (CocType.IP_REDIRECTION == cocDataI.getCocType())
                {
                    return ViewType.COC_IR;
                }
                else if (CocType.URL_REDIRECTION == cocDataI.getCocType())
                {
                    return ViewType.COC_UR;
                }
                else if (CocType.VLAN_REDIRECTION == cocDataI.getCocType())
                {
                    return ViewType.COC_VLANR;
                }
                else if (CocType.PASS_AS_IS == cocDataI.getCocType())
                {
                    return ViewType.COC_PASS_AS_IS;
                }
            }
        }
        else if(CatalogType.DOS.equals(catalogType))
        {
            return ViewType.DOS;
        }
        else if (catalogType.equals(CatalogType.ALERT))
        {
            return ViewType.ALERT;
        }
        else if (catalogType.equals(CatalogType.ALERT_ACTION))
        {
            return ViewType.ALERT_ACTION;
        }
        else if (CatalogType.APP_TYPE == catalogType)
        {
            return ViewType.APP_TYPE;
        }
        else if (CatalogType.QUOTA == catalogType)
        {
        	QuotaData data = (QuotaData)(entry.getData());
        	// An unlimited time type wins before the name is checked. Otherwise only an entry
        	// named exactly "Block" (case-sensitive) gets BLOCK_QUOTA, and every other name gets
        	// QUOTA.
        	if (data.getTimeType().equals(TimeType.UNLIMITED))
        		return ViewType.UNLIMITED_QUOTA;
            else
            {
        		if (entry.getName().equals("Block"))
        			return ViewType.BLOCK_QUOTA;
        		else
        			return ViewType.QUOTA;
            }

        }
        else if (catalogType.equals(CatalogType.QUOTA_RULE))
        {
            return ViewType.QUOTA_RULE;
        }
        else if (catalogType.equals(CatalogType.QUOTA_PLAN))
        {
            return ViewType.QUOTA_PLAN;
        }
        else if (catalogType.equals(CatalogType.SERVICE_PLAN))
        {
        	PlanData planData = (PlanData)(entry.getData());
        	// Plan types other than these four reach the final exception.
        	if (planData.getPlanType().equals(PlanType.UNLIM))
        		return ViewType.UNLIM_SERVICE_PLAN;
            else if (planData.getPlanType().equals(PlanType.BLOCK))
                return ViewType.BLOCK_SERVICE_PLAN;
        	else if (PlanType.PIPE == planData.getPlanType())
        		return ViewType.PIPE_SERVICE_PLAN;
        	else if (PlanType.VC == planData.getPlanType())
        		return ViewType.VC_SERVICE_PLAN;
        }
        else if (catalogType.equals(CatalogType.IFC))
        {
        	// Read-only entries get IFC_ANY before the data class is examined; writable data that
        	// is neither port nor group reaches the final exception.
        	if(entry.getAccessRights().equals(AccessRights.READ_ONLY))
            {
                return ViewType.IFC_ANY;
            }
            
            if(entry.getData() instanceof IfcPortData)
            {
                return ViewType.IFC_PORT;
            }
            if(entry.getData() instanceof IfcGrData)
            {
                return ViewType.IFC_GROUP;
            }
        }
        else if (catalogType.equals(CatalogType.CHARGING_APPLICATION))
        {
            return ViewType.CHARGING_APPLICATION;
        }
        else if (catalogType.equals(CatalogType.CHARGING_PLAN))
        {
            // Read-only charging plans get the no-plan view, and all others get CHARGING_PLAN.
            if (entry.getAccessRights().equals(AccessRights.READ_ONLY))
            {
                return ViewType.NOPLAN_CHARGING_PLAN;
            }
            
            return ViewType.CHARGING_PLAN;
        }
        else if (catalogType.equals(CatalogType.MOBILE))
        {
            return ViewType.MOBILE_DEVICE;
        }
        else if (catalogType.equals(CatalogType.AUTO_SYSTEM))
        {
            if (entry.getAccessRights().equals(AccessRights.READ_ONLY))
            {
                return ViewType.AUTO_SYSTEM_ANY;
            }

            return ViewType.AUTO_SYSTEM;
        }
        else if (catalogType.equals(CatalogType.HTTP_HEADER_ENRICHMENT))
        {
            if (entry.getAccessRights().equals(AccessRights.READ_ONLY))
            {
                return ViewType.HTTP_HEADER_ENRICHMENT_IGNORE;
            }

            return ViewType.HTTP_HEADER_ENRICHMENT;
        }
        else if (catalogType.equals(CatalogType.PREDEFINED_RULE))
        {
            return ViewType.PREDEFINED_RULE;
        }
        else if (catalogType.equals(CatalogType.QOE_RULE))
        {
        	if (entry.getAccessRights().equals(AccessRights.READ_ONLY))
                return ViewType.QOE_RULE_ANY;

            return ViewType.QOE_RULE;
        }
        else if (catalogType.equals(CatalogType.USER_SPECIFIC_SERVICE))
        {
            // The only path that returns null instead of throwing, so callers must handle null;
            // getViewTypes returns an empty array for this type.
            return null;
        }
        else if (catalogType.equals(CatalogType.NETWORK_DOMAIN))
        {
            return ViewType.NETWORK_DOMAIN;
        }

        // Reached by catalog types with no branch above and by branches whose subtype tests all
        // failed.
        throw new UnsupportedOperationException("cannot find view for " + entry.getCatalogType() +
                                                " catalog entry '" + entry + "'");
    }
    
    /**
     * Builds a new array on each call. The lists do not mirror entry2viewType. Read-only views
     * such as HOST_ANY_IP, ENCAP_IGNORE and IFC_ANY are absent, and HOST_SEARCH appears although
     * entry2viewType never returns it. APP_TYPE, which entry2viewType handles, has no branch here
     * and throws.
     */
    private static ViewType[] getViewTypes(CatalogType catalogType)
    {
        if (CatalogType.HOST == catalogType)
        {
            return new ViewType[] { ViewType.HOST_LIST, ViewType.HOST_GROUP, ViewType.DYNAMIC_HOST_GROUP, ViewType.EXTERNAL_DS_HOST_LIST, ViewType.DYNAMIC_EXTERNAL_DS_HOST_GROUP, ViewType.EXTERNAL_BULK_IP_ADDRESS_HOST_LIST, ViewType.EXTERNAL_DS_HOST_GROUP, ViewType.COUNTRY_CLASSIFICATION, ViewType.HOST_SEARCH };
        }
        else if (CatalogType.SERVICE == catalogType)
        {
            return new ViewType[] { ViewType.PRIMARY_SERVICE,ViewType.SERVICE_GROUP, ViewType.MON_SERVICE_GROUP, ViewType.SECONDARY_SERVICE, ViewType.UDS };
        }
        else if (CatalogType.TOS == catalogType)
        {
            return new ViewType[] { ViewType.TOS };
        }
        else if (CatalogType.ENCAP == catalogType)
        {
            return new ViewType[] { ViewType.ENCAP_VLAN, ViewType.ENCAP_GRE, ViewType.ENCAP_GRE_GROUP, ViewType.ENCAP_VLAN_GROUP };
        }
        else if (CatalogType.QOS == catalogType)
        {
        	// Both flags start true and are cleared by a zero int value or by any Throwable from
        	// the lookup, including a null parameter or null int value. So 1 or any other nonzero
        	// value keeps the feature on, and a failed lookup turns it off.
        	boolean usePCMM = true;
        	boolean useSDX = true;
        	
        	try
        	{
				ParameterDTO parameter = ParamCacheMGR.getInstance().getParameter("PCMM","enable");
				if (parameter.getIntVal().intValue() == 0)
					usePCMM = false;
        	}
        	catch (Throwable t)
		    {
        		usePCMM = false;
			}
        	
        	try
        	{
				ParameterDTO parameter = ParamCacheMGR.getInstance().getParameter("SDX","enable");
				if (parameter.getIntVal().intValue() == 0)
					useSDX = false;
        	}
        	catch (Throwable t)
		    {
        		useSDX = false;
			}
        	
        	// Every QOS list starts with the same four entries. PCMM, if enabled, comes before
        	// SDX. With PCMM at 1 and SDX at 0, the result has five entries ending in QOS_VC_PCMM.
        	if (useSDX && usePCMM)
        		return new ViewType[] { ViewType.QOS_IGNORE,
        							    ViewType.QOS_LINE_ENC, ViewType.QOS_PIPE_ENC, ViewType.QOS_VC_ENC,
        							    ViewType.QOS_VC_PCMM,ViewType.QOS_VC_SDX };
        	else if (useSDX)
        		return new ViewType[] { ViewType.QOS_IGNORE,
        								ViewType.QOS_LINE_ENC, ViewType.QOS_PIPE_ENC, ViewType.QOS_VC_ENC,
        								ViewType.QOS_VC_SDX };
        	else if (usePCMM)
        		return new ViewType[] { ViewType.QOS_IGNORE,
        							    ViewType.QOS_LINE_ENC, ViewType.QOS_PIPE_ENC, ViewType.QOS_VC_ENC,
        							    ViewType.QOS_VC_PCMM };
        	else
        		return new ViewType[] { ViewType.QOS_IGNORE,
        								ViewType.QOS_LINE_ENC, ViewType.QOS_PIPE_ENC, ViewType.QOS_VC_ENC };
        }
        else if(CatalogType.COC == catalogType)
        {
        	// COC_PR, COC_VLANR and COC_URL_MON, which entry2viewType can return, are not offered
        	// here.
        	return new ViewType[] { ViewType.COC_IR, ViewType.COC_UR, ViewType.COC_INT_SRV, ViewType.COC_VIRT_SRV, ViewType.COC_INT_SRV_DYN_GR, ViewType.COC_INT_SRV_GR, ViewType.COC_PASS_AS_IS, ViewType.COC_WEB_SAFE };
        }
        else if (CatalogType.DOS == catalogType)
        {
            return new ViewType[] { ViewType.DOS };
        }
        else if (CatalogType.TIME == catalogType)
        {
            return new ViewType[] { ViewType.TIME };
        }   
        else if (CatalogType.WEBSAFE_FILTERS == catalogType)
        {
            return new ViewType[] { ViewType.WEB_SAFE_FILTER };
        }
        else if (CatalogType.ALERT == catalogType)
        {
        	return new ViewType[] { ViewType.ALERT };
        }
        else if (CatalogType.ALERT_ACTION == catalogType)
        {
        	return new ViewType[] { ViewType.ALERT_ACTION };
        }
        else if (CatalogType.QUOTA == catalogType)
        {
        	return new ViewType[] { ViewType.QUOTA };
        }
        else if (CatalogType.QUOTA_RULE == catalogType)
        {
            return new ViewType[] { ViewType.QUOTA_RULE };
        }
        else if (CatalogType.QUOTA_PLAN == catalogType)
        {
            return new ViewType[] { ViewType.QUOTA_PLAN };
        }
        else if (CatalogType.SERVICE_PLAN == catalogType)
        {
            // Only pipe and VC plans are offered; unlimited and block plans reach their views only
            // through entry2viewType.
            return new ViewType[] { ViewType.PIPE_SERVICE_PLAN, ViewType.VC_SERVICE_PLAN };
        }
        else if (CatalogType.IFC == catalogType)
        {
            return new ViewType[] { ViewType.IFC_PORT, ViewType.IFC_GROUP };
        }
        else if (CatalogType.CHARGING_APPLICATION == catalogType)
        {
           return new ViewType[] { ViewType.CHARGING_APPLICATION };
        }
        else if (CatalogType.CHARGING_PLAN == catalogType)
        {
            return new ViewType[] { ViewType.CHARGING_PLAN };
        }
        else if (CatalogType.MOBILE == catalogType)
        {
            // Empty although entry2viewType returns MOBILE_DEVICE for mobile entries and
            // getEditableViewTypes lists it.
            return new ViewType[] {};
        }
        else if (CatalogType.AUTO_SYSTEM == catalogType)
        {
            return new ViewType[] { ViewType.AUTO_SYSTEM };
        }
        else if (CatalogType.HTTP_HEADER_ENRICHMENT == catalogType)
        {
            return new ViewType[] { ViewType.HTTP_HEADER_ENRICHMENT };
        }
        else if (CatalogType.PREDEFINED_RULE == catalogType)
        {
            return new ViewType[] { ViewType.PREDEFINED_RULE };
        }
        else if (CatalogType.USER_SPECIFIC_SERVICE == catalogType)
        {
            return new ViewType[0];
        }
        else if (CatalogType.NETWORK_DOMAIN == catalogType)
        {
            return new ViewType[] { ViewType.NETWORK_DOMAIN };
        }
        else if (CatalogType.QOE_RULE == catalogType)
        {
            return new ViewType[] { ViewType.QOE_RULE };
        }

        // Reached for any catalog type without a branch above, APP_TYPE among them.
        throw new UnsupportedOperationException("no view type for catalog type " + catalogType);
    }
    
    /**
     * Null is rejected up front with an explicit message, because the private overload would
     * otherwise fail only at its final exception. With editablesOnly set, views whose own access
     * rights are READ_ONLY are dropped; the order of the rest is kept.
     */
    public static ViewType[] getViewTypes(CatalogType catalogType, boolean editablesOnly)
    {
        if(catalogType == null)
        {
            throw new NullPointerException("catalog type must not be null");
        }

        ViewType[] viewTypes = getViewTypes(catalogType);
        
        if(editablesOnly)
        {
        	// Copied into an ArrayList because the list from Arrays.asList is fixed-size and its
        	// remove throws UnsupportedOperationException.
        	List<ViewType> list = new ArrayList<ViewType>(Arrays.asList(viewTypes));
            for (int i = 0; i < list.size(); i++)
            {
				ViewType viewType = list.get(i);
				if (viewType.getAccessRights() == AccessRights.READ_ONLY)
				{
					// remove(Object) drops the first equal element, which is this one since no
					// list above repeats a view. Stepping i back re-examines the element that
					// moved into its slot: for [A read-only, B], A is removed at i 0, i becomes
					// -1, the loop raises it to 0 and B is checked.
					list.remove(viewType);
					i--;
				}
			}
            // Passing a presized array lets toArray fill and return that same array.
            viewTypes = new ViewType[list.size()];
            viewTypes = list.toArray(viewTypes);
        }
        
        return viewTypes;
    }
    
    /**
     * A fixed list across all catalogs, kept apart from getViewTypes, so a new view must be added
     * to both by hand. It contains views that getViewTypes never offers (QOS_VC, QOS_PIPE,
     * QOS_LINE, COC_PR, COC_VLANR, MOBILE_DEVICE). It leaves out QOS_IGNORE, the read-only
     * defaults, COC_PASS_AS_IS, COC_URL_MON and the unlimited and block quota and plan views.
     */
    public static ViewType[] getEditableViewTypes()
    {
		return new ViewType[] { ViewType.HOST_LIST,ViewType.HOST_GROUP, ViewType.DYNAMIC_HOST_GROUP, ViewType.EXTERNAL_DS_HOST_LIST, ViewType.EXTERNAL_DS_HOST_GROUP, ViewType.DYNAMIC_EXTERNAL_DS_HOST_GROUP, ViewType.EXTERNAL_BULK_IP_ADDRESS_HOST_LIST, ViewType.COUNTRY_CLASSIFICATION ,ViewType.HOST_SEARCH,
				                                        ViewType.PRIMARY_SERVICE,ViewType.SECONDARY_SERVICE, ViewType.UDS, ViewType.SERVICE_GROUP, ViewType.MON_SERVICE_GROUP,
				                                        ViewType.TIME,
				                                        ViewType.TOS,
				                                        ViewType.QUOTA, ViewType.QUOTA_RULE, ViewType.QUOTA_PLAN,
                										ViewType.PIPE_SERVICE_PLAN, ViewType.VC_SERVICE_PLAN,
										                ViewType.ENCAP_VLAN, ViewType.ENCAP_GRE, ViewType.ENCAP_GRE_GROUP, ViewType.ENCAP_VLAN_GROUP,
										                ViewType.COC_INT_SRV, ViewType.COC_INT_SRV_GR, ViewType.COC_INT_SRV_DYN_GR, ViewType.COC_VIRT_SRV,
										                ViewType.QOS_VC, ViewType.QOS_VC_ENC, ViewType.QOS_VC_PCMM,ViewType.QOS_VC_SDX, ViewType.QOS_PIPE, ViewType.QOS_LINE, ViewType.QOS_PIPE_ENC, ViewType.QOS_LINE_ENC,
										                ViewType.COC_IR, ViewType.COC_WEB_SAFE, ViewType.COC_PR, ViewType.COC_UR, ViewType.COC_VLANR,
										                ViewType.DOS,
										                ViewType.ALERT,ViewType.ALERT_ACTION,
										                ViewType.IFC_PORT, ViewType.IFC_GROUP,
										                ViewType.CHARGING_APPLICATION,ViewType.CHARGING_PLAN, ViewType.MOBILE_DEVICE,
										                ViewType.AUTO_SYSTEM,
										                ViewType.HTTP_HEADER_ENRICHMENT,
										                ViewType.PREDEFINED_RULE,
										                ViewType.NETWORK_DOMAIN,
										                ViewType.QOE_RULE,
										                ViewType.WEB_SAFE_FILTER
												
				                                       };
	}
    
    /**
     * Lists 24 catalog types, each with a branch in getViewTypes, so passing any of them there
     * never hits the unsupported-type exception. APP_TYPE and USER_SPECIFIC_SERVICE are left out.
     */
    public static CatalogType[] getEditableCatalogTypes()
    {
		return new CatalogType[] {  CatalogType.HOST, CatalogType.SERVICE, CatalogType.TIME, CatalogType.WEBSAFE_FILTERS, CatalogType.TOS, CatalogType.ENCAP, CatalogType.QOS, CatalogType.COC, CatalogType.DOS, CatalogType.ALERT, CatalogType.ALERT_ACTION, CatalogType.QUOTA, CatalogType.QUOTA_RULE, CatalogType.QUOTA_PLAN, CatalogType.SERVICE_PLAN, CatalogType.IFC, CatalogType.CHARGING_APPLICATION, CatalogType.CHARGING_PLAN, CatalogType.MOBILE, CatalogType.AUTO_SYSTEM, CatalogType.HTTP_HEADER_ENRICHMENT, CatalogType.PREDEFINED_RULE, CatalogType.NETWORK_DOMAIN,CatalogType.QOE_RULE};
	}

}
