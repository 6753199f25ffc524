/*
 * Represents one charging policy rule: a single action naming a charging plan, a list of
 * conditions of which only the first is read here, a name, description, cost, fallback flag, state
 * and owning policy. A rule can be dragged as a Transferable carrying itself, duplicated through
 * copyOf, compared field by field with equalsWithoutId, and re-pointed at current catalog entries
 * with refreshCatalogs. The copy, comparison and refresh methods all expect action and a non-empty
 * conditions list to be set.
 */
package com.brivilio.nms.client.data.cp;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyEntity;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class CPRule implements Transferable {
	private Integer id;
	private State state;
	private CPAction action;
	private ArrayList<CPCondition> conditions;
	private String name;
	private String desc;
	/**
	 * Ordering key among rules; CPUtil assigns it by splitting the gap between neighbouring rules.
	 */
	private int cost;
	private boolean isFallback;
	private long lastChanged;
	private ChargingPolicyEntity policy;
	/**
	 * Custom flavor identifying a CPRule transfer; flavors holds it as the only supported flavor.
	 */
	public static final DataFlavor cpRuleDataFlavor = new DataFlavor(CPRule.class, "chargingPolicyRule");
	private static final DataFlavor[] flavors = { cpRuleDataFlavor };
	
	public CPRule() {
		
	}
	public CPRule(Integer id, State state, CPAction action,
			ArrayList<CPCondition> conditions, String name, String desc, int cost,
			boolean defaultRule, long lastChanged, ChargingPolicyEntity policy) {
		this.id = id;
		this.state = state;
		this.action = action;
		this.conditions = conditions;
		this.name = name;
		this.desc = desc;
		this.cost = cost;
		this.isFallback = defaultRule;
		this.lastChanged = lastChanged;
		this.policy = policy;
	}
	public State getState() {
		return state;
	}
	
	public void setState(State state) {
		this.state = state;
	}
	public CPAction getAction() {
		return action;
	}
	public void setAction(CPAction action) {
		this.action = action;
	}
	public ArrayList<CPCondition> getConditions() {
		return conditions;
	}
	public void setConditions(ArrayList<CPCondition> conditions) {
		this.conditions = conditions;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getCost() {
		return cost;
	}
	public void setCost(int cost) {
		this.cost = cost;
	}
	public ChargingPolicyEntity getPolicy() {
		return policy;
	}
	public void setPolicy(ChargingPolicyEntity policy) {
		this.policy = policy;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public boolean isFallback() {
		return isFallback;
	}
	public void setFallback(boolean defaultRule) {
		this.isFallback = defaultRule;
	}	
	public long getLastChanged() {
		return lastChanged;
	}
	public void setLastChanged(long changed) {
		this.lastChanged = changed;
	}
	/**
	 * Two rules are equal when their ids are equal; this throws NullPointerException if this
	 * rule's id is null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CPRule)) return false;
	
		return this.getId().equals(((CPRule)obj).getId());
	}
	
	 public ImageIcon getIcon() {
			return Images.getImageIcon("policy/cprule.png");
	    }
    /**
     * Builds a new, unsaved rule: the action and the first condition are cloned, the description
     * copied, fallback cleared, state set to NEW and lastChanged set to now, while id, cost and
     * policy stay at their defaults. The name gets a "Copy of " prefix cut to
     * MAX_CP_RULE_NAME_LENGTH, so a 60-character name becomes 68 characters and keeps the first
     * 64.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException 
    {
    	CPRule r = new CPRule();
    	r.setAction((CPAction)this.action.clone());
    	ArrayList<CPCondition> c = new ArrayList<CPCondition>();
    	c.add((CPCondition)this.getConditions().get(0).clone());
    	r.setConditions(c);
    	r.setDesc(new String(this.getDesc()));
    	r.setFallback(false);
    	r.setLastChanged(System.currentTimeMillis());
    	String newName = "Copy of " + this.getName(); 
    	if(newName.length() > CPUtil.MAX_CP_RULE_NAME_LENGTH)
    		newName = newName.substring(0, CPUtil.MAX_CP_RULE_NAME_LENGTH);
    	r.setName(newName);
    	r.setState(State.NEW);
    	return r;
    }
    
    /**
     * Returns the clone, or null when clone throws CloneNotSupportedException.
     */
    public CPRule copyOf() {    	
    	try {
			return (CPRule)this.clone();
		} catch (CloneNotSupportedException e) {			
		}
    	return null;
    	
    }

    // implementing Transferable interface

	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException {
		// Hands over this very rule rather than a copy, so the drop target works on the live
		// object.
		if (flavor.equals(cpRuleDataFlavor)) {
			return this;
		} else 
			throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		// returning a clone
		return flavors.clone();
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		for (int i=0; i < flavors.length; i++) {
			if (flavor.equals(flavors[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rules match when the charging plan entry, fallback flag, first condition's service plan list
	 * (same entries in the same order), cost, description and name are all equal; id, state and
	 * lastChanged are ignored. Fields of cur are read directly, so its desc and name must be
	 * non-null.
	 */
	public boolean equalsWithoutId(CPRule cur) {
//		compare by:
//		action
//		service plans
//		fallback
//		cost
//		desc
//		name
		if (!cur.action.getCp().equals(this.action.getCp())) {
			return false;
		}
		
		if (cur.isFallback != this.isFallback) {
			return false;
		}
		
		if (!cur.conditions.get(0).getServicePlans().equals(
				this.conditions.get(0).getServicePlans())) {
			return false;
		}
		
		if (cur.cost != this.cost) {
			return false;
		}
		
		if (!cur.desc.equals(this.desc)) {
			return false;
		}
		
		if (!cur.name.equals(this.name)) {
			return false;
		}
		
		return true;
	}
	/**
	 * Replaces the charging plan and service plan entries with the current ones from the catalogs
	 * model, looked up by entry id; an entry the model does not find is kept as it is.
	 */
	public void refreshCatalogs() {
		CatalogsModel model = Controller.getInstance().getDataController().getCatalogsModel();
		
		CatalogEntry cp = model.getCatalogEntry(CatalogType.CHARGING_PLAN, this.action.getCp().getEntryId());
		if (cp != null) this.action.setCp(cp);
		ArrayList<CatalogEntry> sps = this.conditions.get(0).getServicePlans();
		// When the first plan is the any-service-plan marker the list is left unchanged; the list
		// must hold at least one entry here.
		if(sps.get(0).equals(CatalogEntry.ANY_SERVICE_PLAN))
			return;
		for (int i=0; i< sps.size(); i++) {
			CatalogEntry sp = model.getCatalogEntry(CatalogType.SERVICE_PLAN, sps.get(i).getEntryId());
			if (sp != null) sps.set(i,sp);
		}
		this.conditions.get(0).setServicePlans(sps);
	}

}
