/*
 * Describes a member tied to a parent service id, holding an array of service content entries plus
 * a UDS flag, a pdpi value and two control values. asNew copies it with deleted contents dropped
 * and the rest re-created under new ids in the NEW state, keeping all other fields. isHttpsContent
 * walks the shared catalog model through the Controller singleton to find the service named https
 * and its application, then matches this member against them.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.frm.Controller;

import java.util.ArrayList;
import java.util.List;

public final class SecondaryMemberData extends MemberData {
	
	/**
	 * Matched by findByName against SERVICE catalog entry names, ignoring case.
	 */
	public static final String HTTPS_NAME = "https";

    public SecondaryMemberData(final int parentId,
                               final int appTypeId, final int appLocalId,
                               final ServiceContent[] serviceContents,
                               final boolean isUds,
                               final PDPItype pdpi,
                               final Integer definitionControl,
                               final Integer groupAssignmentControl)
    {

        super(appTypeId, appLocalId);
        this.parentId = parentId;
        // A null array is rejected before any field is set, so getServiceContents and asNew can
        // read its length without a null check.
        if(serviceContents == null) {
            throw new NullPointerException("serviceContents");
        }
        this.serviceContents = serviceContents;
        this.isUds = isUds;
        // pdpi is taken in the constructor here, so asNew passes it straight through instead of
        // setting it afterwards.
        this.pdpi = pdpi;
        this.definitionControl = definitionControl;
        this.groupAssignmentControl = groupAssignmentControl;
    }

    //---------------------------------------------------------------------------------------------

    public ServiceType getServiceType() {
        return ServiceType.SECONDARY_MEMBER;
    }

    //---------------------------------------------------------------------------------------------

    public String getIconIdentifier() {
        // UDS members reuse the UDS view icon; all others use the fixed "content" icon.
        if(isUds) {
            return ViewType.UDS.getIconIdentifier();
        }
        return "content";
    }

    //---------------------------------------------------------------------------------------------

    public EntryDataI asNew() {
        final List<ServiceContent> list = new ArrayList<ServiceContent>();
        for(int i = 0; i < serviceContents.length; i++) {
            final ServiceContent serviceContent = serviceContents[i];
            final State state = serviceContent.getState();
            // Deleted contents are skipped; for example three contents with one deleted give a
            // copy holding two, each with a new id from IdGenerator and State.NEW but the same
            // value, key and local ids.
            if(state.isDeleted()) {
                continue;
            }
            list.add(new ServiceContent(IdGenerator.getInstance().getId(), State.NEW,
                                        serviceContent.getValueId(), serviceContent.getKeyId(), serviceContent.getLocalId()));
        }
        final ServiceContent[] newServiceContents = new ServiceContent[list.size()];
        list.toArray(newServiceContents);
        // Parent id, app ids, UDS flag, pdpi and both controls carry over unchanged.
        return new SecondaryMemberData(parentId, appTypeId, appLocalId, newServiceContents, isUds, pdpi,
                                       definitionControl, groupAssignmentControl);
    }

    //---------------------------------------------------------------------------------------------

    public ServiceContent[] getServiceContents() {
        return serviceContents;
    }

    //---------------------------------------------------------------------------------------------

    public int getParentId() {
        return parentId;
    }

    //---------------------------------------------------------------------------------------------

    public boolean isUds() {
        return isUds;
    }

    //---------------------------------------------------------------------------------------------

    // True when this member belongs to the "https" service and uses that service's "https" application.
    public boolean isHttpsContent()
    {
        CatalogEntry[] services = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.SERVICE);
        
        // Only the first SERVICE entry named https is considered; with none, the answer is false.
        CatalogEntry httpsSrv = findByName(services);
        if(httpsSrv == null)
            return false;
        int httpsSrvId = httpsSrv.getId();
        
        EntryDataI d = httpsSrv.getData();
        // The https service's data must be a PrimaryMemberData to supply its app type id; any
        // other data type gives false.
        if(!(d instanceof PrimaryMemberData))
            return false;
        PrimaryMemberData data = (PrimaryMemberData)d;

        int httpsAppId = data.getAppTypeId();
        CatalogEntry httpApp = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntry(CatalogType.APP_TYPE, httpsAppId);
        if(httpApp == null)
            return false;
        // The application found must also be named https, ignoring case.
        if(!httpApp.getName().equalsIgnoreCase("https"))
            return false;
        
        // Both ids must match: if the https service has id 12 and app type 40, a member with
        // parent 12 and app type 40 gives true, while parent 12 with app type 41 gives false.
        return getParentId() == httpsSrvId && getAppTypeId() == httpsAppId;
    }

    //---------------------------------------------------------------------------------------------
    
    private CatalogEntry findByName(CatalogEntry[] services)
    {
        for(CatalogEntry c: services)
        {
            // Returns the first entry whose name equals HTTPS_NAME ignoring case, or null when
            // none does, including for an empty array.
            if(c.getName().equalsIgnoreCase(HTTPS_NAME))
                return c;
        }
        return null;
    }

    //---------------------------------------------------------------------------------------------
    
    public Integer getDefinitionControl()
    {
        return definitionControl;
    }

    //---------------------------------------------------------------------------------------------

    public void setDefinitionControl(Integer definitionControl)
    {
        this.definitionControl = definitionControl;
    }

    //---------------------------------------------------------------------------------------------

    public Integer getGroupAssignmentControl()
    {
        return groupAssignmentControl;
    }

    //---------------------------------------------------------------------------------------------

    public void setGroupAssignmentControl(Integer groupAssignmentControl)
    {
        this.groupAssignmentControl = groupAssignmentControl;
    }

    //---------------------------------------------------------------------------------------------

    private final ServiceContent[] serviceContents;

    private final int parentId;

    private final boolean isUds;

    /**
     * Initial nulls are replaced by the constructor's arguments.
     */
    private Integer definitionControl = null;
    private Integer groupAssignmentControl = null;

}
