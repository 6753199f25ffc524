/*
 * Holds a rule condition: the service plan catalog entries it matches, a second collection of
 * service plan entities, an id and a last-change timestamp. clone produces a copy for rule
 * duplication.
 */
package com.brivilio.nms.client.data.cp;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleCond2ServicePlanEntity;

import java.util.ArrayList;
import java.util.Collection;

public class CPCondition {
	private long lastChange;
	private Integer id;
	private ArrayList<CatalogEntry> servicePlans;
	/**
	 * Initialised empty, so objects made by the no-argument constructor, clones included, start
	 * with an empty collection instead of null.
	 */
	private Collection<CPRuleCond2ServicePlanEntity> ssServicePlans = new ArrayList<CPRuleCond2ServicePlanEntity>();
	
	public CPCondition(long lastChange, Integer id, ArrayList<CatalogEntry> servicePlans,
			Collection<CPRuleCond2ServicePlanEntity> ssServicePlans) {
		this.lastChange = lastChange;
		this.id = id;
		this.servicePlans = servicePlans;
		this.ssServicePlans = ssServicePlans;
	}

	public CPCondition() {
	}
	public long getLastChange() {
		return lastChange;
	}
	public void setLastChange(long lastChange) {
		this.lastChange = lastChange;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public ArrayList<CatalogEntry> getServicePlans() {
		return servicePlans;
	}
	public void setServicePlans(ArrayList<CatalogEntry> servicePlans) {
		this.servicePlans = servicePlans;
	}
	public Collection<CPRuleCond2ServicePlanEntity> getSsServicePlans() {
		return ssServicePlans;
	}
	public void setSsServicePlans(
			Collection<CPRuleCond2ServicePlanEntity> ssServicePlans) {
		this.ssServicePlans = ssServicePlans;
	}
	
    /**
     * The service plan list is copied into a new ArrayList, so adding or removing plans on the
     * copy leaves the original's list alone, though the entries themselves are shared; this throws
     * NullPointerException if the list was never set, and id and ssServicePlans are not carried
     * over.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException 
    {
    	CPCondition c = new CPCondition();
    	c.setLastChange(System.currentTimeMillis());
    	c.setServicePlans(new ArrayList<CatalogEntry>(this.getServicePlans()));
    	return c;
    }
}
