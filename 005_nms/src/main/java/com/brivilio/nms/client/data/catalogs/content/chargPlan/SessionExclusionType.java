/*
 * Four session exclusion settings used by charging plan group items, each shown by its display
 * name through toString.
 */
package com.brivilio.nms.client.data.catalogs.content.chargPlan;

public final class SessionExclusionType
{
    public final static SessionExclusionType SESSION_EXLUSION_OFF                     = new SessionExclusionType (0, "Off");
    public final static SessionExclusionType SESSION_EXCLUDE_MONITOR    	          = new SessionExclusionType (1,"Exclude Monitoring");
    public final static SessionExclusionType SESSION_EXCLUDE_ENFORCEMENT 	          = new SessionExclusionType (2,"Exclude Enforcement");
    public final static SessionExclusionType SESSION_EXCLUDE_ENFORCEMENT_MONITORING   = new SessionExclusionType (3,"Exclude Enforcement and Monitoring");
     

    /**
     * The numeric id is dropped and only the name is kept. The public constructor lets callers
     * make further instances, and these differ by reference from the constants even when their
     * names match.
     */
    public SessionExclusionType(int iId, String sName)
    {
        _sName = sName;
    }

    public String toString()
    {
        return _sName;
    }

    private String _sName;

}
