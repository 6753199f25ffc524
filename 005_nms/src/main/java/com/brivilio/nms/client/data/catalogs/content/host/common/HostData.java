/*
 * Base for host catalog entry data, giving each entry a scope and deciding whether a global entry
 * counts as a network domain host. That check branches on the host entry type. Lists are judged by
 * their own items and the caller's access rights. Static host groups are judged by the host lists
 * they reference, which are looked up in the catalogs model through the controller singleton.
 * Subclasses supply the host entry type and whether the entry can be expanded.
 */
package com.brivilio.nms.client.data.catalogs.content.host.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSHostGroupData;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.host.group.HostGroupData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.frm.Controller;

public abstract class HostData implements EntryDataI {

    private final EntryScope entryScope;

    protected HostData( EntryScope entryScope ) {
        this.entryScope = entryScope;
    }

    public abstract HostEntryType getHostEntryType();

    public CatalogType getCatalogType() {
        return CatalogType.HOST;
    }

    public final EntryScope getEntryScope() {
        return entryScope;
    }

    /**
     * Returns false for any non-global scope, and otherwise true unless one of the rules below
     * rejects the entry. The accessRights argument is used only for lists; for a static group,
     * each referenced entry's own access rights are checked instead. For example, a global list
     * whose first item has type ALL gives false whatever the rights.
     */
    public boolean isNetworkDomainHost( AccessRights accessRights ) {
        if( !getEntryScope().isGlobal() ) {
            return false;
        }
        // The model is fetched for every global entry, lists included, so the controller and its
        // data controller must be available when this runs.
        final CatalogsModel model = Controller.getInstance().getDataController().getCatalogsModel();
        HostEntryType hostEntryType = this.getHostEntryType();
        // A LIST entry that is not a HostListData falls through to true.
        if( HostEntryType.LIST == hostEntryType ) {
            if ( this instanceof HostListData ) {
                HostListData hld = (HostListData) this;
                if( hld.getItems() == null || hld.getItems().length == 0 ){
                    return false;
                }
                else if(hld.getItems()[0].getItemType().equals( ItemType.ALL )) {
                    return false;
                }
                else if(accessRights.equals(AccessRights.READ_ONLY))
                {
                    return false;
                }
            }
        }
        else if( HostEntryType.GROUP == hostEntryType) {
            if( this instanceof ExternalDSHostGroupData ) {
                if(((ExternalDSHostGroupData)this).getGroupType() == DtoConstants.HOST_GROUP_TYPE_DYNAMIC){
                    return false;
                }
            } else {
                // Any other group class is cast to HostGroupDataType, so group data reaching this
                // branch must implement it.
                if(((HostGroupDataType)this).getGroupType() == DtoConstants.HOST_GROUP_TYPE_DYNAMIC){
                    return false;
                } else if( this instanceof HostGroupData) {
                    HostGroupData hgd = (HostGroupData)this;
                    GroupItem[] items = hgd.getItems();
                    if( items != null && items.length != 0 ) {
                        // A single referenced list that is read only, or that starts with an ALL
                        // item, is enough to reject the group. References with no ID, no entry in
                        // the model or non-list data are skipped.
                        for( GroupItem item: items ) {
                            EntryId entryId = item.getRefEntryId();
                            if( entryId != null ) {
                                CatalogEntry entry = model.getCatalogEntry( CatalogType.HOST, entryId);
                                if( entry != null && entry.getData() instanceof HostListData ) {
                                    HostListData hld = (HostListData) entry.getData();
                                    // Index 0 is read only when the referenced list has items.
                                    if( hld.getItems() != null && hld.getItems().length != 0
                                            && hld.getItems()[0].getItemType().equals( ItemType.ALL )) {
                                        return false;
                                    }
                                    else if(entry.getAccessRights().equals(AccessRights.READ_ONLY))
                                    {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

   public abstract boolean isExpandable();

}
