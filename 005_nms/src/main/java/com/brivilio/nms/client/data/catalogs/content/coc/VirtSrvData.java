/*
 * Holds the data of a virtual-service COC catalog entry: an array of VirtSrvItem references to
 * other catalog entries, plus pre-classification app rules, L4 port rules, connection-state and
 * fallback modes, an execution order and a dynamic-activation value. Only items comes from the
 * constructor. The rest start at defaults (empty lists, IGNORE, null order, 0) and are changed
 * through setters. asNew copies everything and builds new rule lists from each rule's own asNew.
 * getSrvType takes the service type from the entry that the first item refers to.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.catalog.coc.ejb.FallbackSteeringModeEnum;
import com.brivilio.nms.catalog.coc.ejb.L4ConnectionStateEnum;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.frm.Controller;

import java.util.ArrayList;

public class VirtSrvData implements EntryDataI
{
    private final VirtSrvItem[] items;
    private Integer execOrder;
    /**
     * The rule lists start empty rather than null, so asNew can iterate them without a null check
     * unless a setter passes null.
     */
    private ArrayList<AppGroupItem> preClassAppRules = new ArrayList<AppGroupItem>();
    private ArrayList<L4PortRule> l4portRules = new ArrayList<L4PortRule>();
    private L4ConnectionStateEnum l4conState = L4ConnectionStateEnum.IGNORE;
    private FallbackSteeringModeEnum fallbackRule = FallbackSteeringModeEnum.IGNORE;
    private int dynamicActivation;


    /**
     * Stores items as given. The array must be non-null, because asNew and getSrvType read its
     * length.
     */
    public VirtSrvData(final VirtSrvItem[] items)
    {
        this.items = items;
        dynamicActivation = 0;

    }

    /**
     * Copies the items array but shares its VirtSrvItem elements. Each app rule and L4 port rule
     * is copied through its own asNew, so the new entry gets independent rule lists. The enums and
     * the int are copied by value.
     */
    public EntryDataI asNew()
    {
        VirtSrvItem[] newItems = new VirtSrvItem[items.length];
        System.arraycopy(items, 0, newItems, 0, items.length);
        VirtSrvData res = new VirtSrvData(newItems);
        ArrayList<AppGroupItem> newPreClassAppRules = preClassAppRulesAsNew();
        res.setPreClassAppRules(newPreClassAppRules);
        ArrayList<L4PortRule> newl4portRules = l4portRulesAsNew();
        res.setL4portRules(newl4portRules);
        res.setL4conState(l4conState);
        res.setFallbackRule(fallbackRule);
        // Integer is immutable, so execOrder (possibly null) is shared as is.
        res.setExecOrder(execOrder);
        res.setDynamicActivation(dynamicActivation);
        return res;
    }

    private ArrayList<L4PortRule> l4portRulesAsNew()
    {
        ArrayList<L4PortRule> res = new ArrayList<L4PortRule>();
        for(L4PortRule i : l4portRules)
        {
            L4PortRule newItem = i.asNew();
            res.add(newItem);
        }
        return res;
    }

    private ArrayList<AppGroupItem> preClassAppRulesAsNew()
    {
        ArrayList<AppGroupItem> res = new ArrayList<AppGroupItem>();
        for(AppGroupItem i : preClassAppRules)
        {
            AppGroupItem newItem = i.asNew();
            res.add(newItem);
        }
        return res;
    }

    public CatalogSubType getCatalogSubType()
    {
        return CatalogSubType.VIRT_SRV;
    }

    public CatalogType getCatalogType()
    {
        return CatalogType.COC;
    }

    public String getIconIdentifier()
    {
        return ViewType.COC_VIRT_SRV.getIconIdentifier();
    }

    /**
     * An empty items array gives NA. Otherwise the method looks up the COC catalog entry that
     * items[0] refers to, through the controller's catalogs model, and casts that entry's data to
     * IntSrvData. Other data types throw ClassCastException. The remaining items are not
     * consulted.
     */
    public ServiceType getSrvType()
    {
        if(items.length == 0)
        {
            return ServiceType.NA;
        }
        CatalogEntry c = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntry(CatalogType.COC,
                items[0].getRefEntryId());
        ServiceType type = ((IntSrvData)c.getData()).getSrvType();
        return type;
    }

    /**
     * Returns the internal array, not a copy, so writes to it change this entry.
     */
    public VirtSrvItem[] getItems()
    {
        return items;
    }

    public int getDynamicActivation()
    {
        return dynamicActivation;
    }

    public void setDynamicActivation(int dynamicActivation)
    {
        this.dynamicActivation = dynamicActivation;
    }

    public Integer getExecOrder()
    {
        return execOrder;
    }

    public void setExecOrder(Integer execOrder)
    {
        this.execOrder = execOrder;
    }

    /**
     * Returns the live list, so changes made by callers go straight into this entry.
     */
    public ArrayList<AppGroupItem> getPreClassAppRules()
    {
        return preClassAppRules;
    }

    public void setPreClassAppRules(ArrayList<AppGroupItem> preClassAppRules)
    {
        this.preClassAppRules = preClassAppRules;
    }

    /**
     * Also returns the live list rather than a copy.
     */
    public ArrayList<L4PortRule> getL4portRules()
    {
        return l4portRules;
    }

    public void setL4portRules(ArrayList<L4PortRule> l4portRules)
    {
        this.l4portRules = l4portRules;
    }

    public L4ConnectionStateEnum getL4conState()
    {
        return l4conState;
    }

    public void setL4conState(L4ConnectionStateEnum l4conState)
    {
        this.l4conState = l4conState;
    }

    public FallbackSteeringModeEnum getFallbackRule()
    {
        return fallbackRule;
    }

    public void setFallbackRule(FallbackSteeringModeEnum fallbackRule)
    {
        this.fallbackRule = fallbackRule;
    }
}
