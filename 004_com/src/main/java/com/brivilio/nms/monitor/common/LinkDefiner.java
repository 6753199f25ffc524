package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

/**
 * This public class inherits from MonitorDefiner and is responsible for link filter information.
   A Link comprises the elements through which traffic flows, being a Line, Pipe and/or Virtual Channel (VC).
   It may include either all of these elements of any combination of them, depending on the user specification.
 */
public class LinkDefiner extends MonitorDefiner {
    /**
     * Zero is the default meaning an id not given; negative ids are refused by the checking
     * constructors, except that an sgGroupId of -1 is turned into 0.
     */
    protected int sgGroupId = 0;
    protected int netEnforcerId = 0;
    protected int lineId = 0;
    protected int pipeId = 0;
    protected int vcId = 0;
    private LinkInstance instance = null;
    private boolean isTemplate = false;

    /**
     * Creates new LinkDefiner with boolean to notify whether to init all others rules.
     */
    public LinkDefiner(boolean allOthers) {
        if (allOthers)
            super.initAllOthers();
    }
    
    /**
     * Creates new LinkDefiner with array of parameters: sgId, netid, lineId, pipeId and vcId,
     * initialize the defined parameters with the matching value.
     */
    
    public LinkDefiner(int sgGroupId, int netEnforcerId, int lineId, int pipeId, int vcId) {
        // sgGroupId is not checked here, so any negative value other than -1 is stored as given.
        if (netEnforcerId < 0 || lineId < 0 || pipeId < 0 || vcId < 0)
            throw new IllegalArgumentException("The SgGroup, NetEnforcer, Line, Pipe or Virtual Channel id must not be less then 0");

        // -1 for the SG group is stored as 0, so both mean the same group here and in setContent.
        this.sgGroupId = (sgGroupId == -1) ? 0 : sgGroupId;
        this.netEnforcerId = netEnforcerId;
        this.lineId = lineId;
        this.pipeId = pipeId;
        this.vcId = vcId;
    }
    
    /**
     * Creates new LinkDefiner with array of parameters: sgId, netid,
     * lineId, pipeId,vcId and name,initialize the defined parameters with the matching value.
     */
    public LinkDefiner(int sgGroupId, int netEnforcerId, int lineId, int pipeId, int vcId, String name) {
        this (sgGroupId, netEnforcerId, lineId, pipeId, vcId);
        this.name = name;
    }
    
    /**
     * Creates new LinkDefiner with array of parameters: netid, lineId, pipeId and vcId,
     * initialize the defined parameters with the matching value.
     */
    
    public LinkDefiner(int netEnforcerId, int lineId, int pipeId, int vcId) {
        if (netEnforcerId < 0 || lineId < 0 || pipeId < 0 || vcId < 0)
            throw new IllegalArgumentException("The NetEnforcer, Line, Pipe or Virtual Channel id must not be less then 0");

        this.netEnforcerId = netEnforcerId;
        this.lineId = lineId;
        this.pipeId = pipeId;
        this.vcId = vcId;
    }
    
    /**
     * Creates new LinkDefiner with array of parameters: netEnforcerId, lineId, pipeId, vcId and instance
     * initialize the defined parameters with the matching value.
     */
    public LinkDefiner(int netEnforcerId, int lineId, int pipeId, int vcId, LinkInstance instance) {
        // Passes 0 as the SG group id, so definers built without a group always report group 0.
        this (0, netEnforcerId,lineId, pipeId, vcId, instance);
    }

    /**
     * Creates new LinkDefiner with array of parameters: sgId,netid, lineId, pipeId, vcId and instance
     * initialize the defined parameters with the matching value.
     */
    public LinkDefiner(int sgGroupId, int netEnforcerId, int lineId, int pipeId, int vcId, LinkInstance instance) {
        this (sgGroupId, netEnforcerId,lineId,pipeId,vcId);
        this.instance = instance;
    }

    /**
     * Creates new LinkDefiner with array of parameters: netEnforcerId, lineId, pipeId,vcId and name,
     * initialize the defined parameters with the matching value.
     */
    public LinkDefiner(int netEnforcerId, int lineId, int pipeId,int vcId , String name) {
        this (netEnforcerId, lineId, pipeId, vcId);
        this.name = name;
    }
    
    /**
     * Creates new LinkDefiner with array of parameters: netEnforcerId, lineId, pipeId, vcId, instance and name,
     * initialize the defined parameters with the matching value.
     */
    public LinkDefiner(int netEnforcerId,int lineId, int pipeId, int vcId,LinkInstance instance, String name) {
        this (0,netEnforcerId, lineId,pipeId,vcId,instance);
        this.name = name;
    }
    
    /**
     * Creates new LinkDefiner with array of parameters: sgGroup, netEnforcerId, lineId, pipeId, vcId, instance and name,
     * initialize the defined parameters with the matching value.
     */
    public LinkDefiner(int sgGroupId, int netEnforcerId,int lineId, int pipeId, int vcId,LinkInstance instance, String name) {
        this (sgGroupId, netEnforcerId, lineId,pipeId,vcId,instance);
        this.name = name;
    }
    
    /**
     * Creates new LinkDefiner with array of parameters: netEnforcerId, lineId, pipeId, 
     * vcId, name and pathname,initialize the defined parameters with the matching value.
     */
    public LinkDefiner(int netEnforcerId, int lineId, int pipeId,int vcId, String name, String pathName) {
        this (netEnforcerId,lineId,pipeId,vcId,name);
        this.pathName = pathName;
    }
    
    /**
     * Creates new LinkDefiner with array of parameters: netEnforcerId, lineId, pipeId, 
     * vcId,instance, name and pathname,initialize the defined parameters with the matching value.
     */
    public LinkDefiner(int netEnforcerId, int lineId, int pipeId, int vcId,LinkInstance instance, String name, String pathName) {
        this (0,netEnforcerId, lineId,pipeId,vcId,instance,name);
        this.pathName = pathName;
    }

    @Override
    public String getComparisonStr() {
        // Ids joined with commas, for example 3,1,5,0, with the instance's own comparison string
        // added on the end when there is one; sgGroupId is not part of it.
        StringBuffer buffer = new StringBuffer("").append(netEnforcerId).append(",").append(lineId).append(",").append(pipeId).append(",").append(vcId);
        if (instance != null)
            buffer.append(instance.getComparisonStr());
        return buffer.toString();
    }

    
    /**
     * Returns line id.
     */
    public int getLineId() {
        return lineId;
    }
    
    /**
     * Returns NetEnforcer id.
     */

    public int getNetEnforcerId() {
        return netEnforcerId;
    }
    
   
    public int getPipeId() {
        return pipeId;
    }
    
    /**
     * Returns VC id.
     */
    public int getVcId() {
        return vcId;
    }
    
    /**
     * Returns SG id.
     */
    public int getSgGroupId() {
        return sgGroupId;
    }

    /*
     * Returns LinkInstance .
     */
    public LinkInstance getInstance() {
        return instance;
    }

    public boolean isTemplate() {
        return isTemplate;
    }

    /**
     * Sets the template state.
     * 
     * @param isTemplate   - Boolean value to be set.
     *          true - the rule is a template
     *          false - the rule is not a template
     * @throws IllegalArgumentException if the filter is instance and a set to template is called
     *
     */
    public void setTemplate(boolean isTemplate) {
        // An instance rule may never be a template; turning the template flag off is always
        // allowed.
        if (instance != null && isTemplate)
            throw new IllegalArgumentException("A rule can not be instance and template");
        this.isTemplate = isTemplate;
    }

    @Override
    public String toString() {
        String shortName = ClassUtils.getShortClassName( getClass() );
        return  shortName + "{" + netEnforcerId + " " + lineId + " " + pipeId + " " + vcId + " " + instance + " isTemplate=" + isTemplate + " " + pathName + " " + name + "}" ;
    } 

    @Override
    public void setContent (MonitorDefiner definer) {
        if (this != definer && definer instanceof LinkDefiner) {
            LinkDefiner that = (LinkDefiner) definer;
            allOthers = that.allOthers;
            name = that.name;
            pathName = that.pathName;
            // Applies the same -1 to 0 rule as the constructor, so a copied group id is never -1.
            sgGroupId = that.getSgGroupId() == -1 ? 0 : that.getSgGroupId();
            netEnforcerId  = that.netEnforcerId;
            lineId = that.lineId;
            pipeId = that.pipeId;
            vcId = that.vcId;
            // The instance is shared with the source rather than cloned, unlike in clone().
            instance = that.instance;
            isTemplate =that.isTemplate;
        }
    }

    @Override
    public Object clone () throws CloneNotSupportedException  {
        try {
            // An "all others" definer clones to a fresh one and drops its ids, name and template
            // flag.
            if (allOthers)
                return new LinkDefiner(true);

            // A null name or path is carried into the clone as null.
            String clonedName       = (name != null) ? new String(name) : null;
            String clonedPathName   = (pathName != null) ? new String(pathName) : null;
            int clonedNetEnforcerId = netEnforcerId;
            int clonedLineId        = lineId;
            int clonedPipeId        = pipeId;
            int clonedVcId          = vcId;
            LinkInstance clonedInstance = null;
            if (instance != null)
                clonedInstance = (LinkInstance)instance.clone();
            // The source's sgGroupId is passed on, so the clone keeps the same SG group.
            LinkDefiner cloanedLinkDefiner = new LinkDefiner(sgGroupId, clonedNetEnforcerId, clonedLineId, clonedPipeId, clonedVcId, clonedInstance, clonedName);
            cloanedLinkDefiner.pathName = clonedPathName;
            // Set after construction so the check against a non-null instance runs on the copy.
            cloanedLinkDefiner.setTemplate(isTemplate);
            return  cloanedLinkDefiner;
        }
        catch (Exception e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setNetEnforcerId(int netEnforcerId) {
        this.netEnforcerId = netEnforcerId;
    }
   
    public void setPipeId(int pipeId) {
        this.pipeId = pipeId;
    }
    
    public void setVcId(int vcId) {
        this.vcId = vcId;
    }
    @Override
    public int hashCode()
    {
        final int prime = 31;
        // Starts from the parent's hash so the parent's fields count too, matching the
        // super.equals check in equals; sgGroupId is left out of both methods.
        int result = super.hashCode();
        result = prime * result + ((instance == null) ? 0 : instance.hashCode());
        result = prime * result + (isTemplate ? 1231 : 1237);
        result = prime * result + lineId;
        result = prime * result + netEnforcerId;
        result = prime * result + pipeId;
        result = prime * result + vcId;
        return result;
    }
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        // Any parent-level difference, or a null argument, is settled here before the class check.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        LinkDefiner other = (LinkDefiner) obj;
        if (instance == null)
        {
            if (other.instance != null)
                return false;
        }
        else if (!instance.equals(other.instance))
            return false;
        if (isTemplate != other.isTemplate)
            return false;
        if (lineId != other.lineId)
            return false;
        if (netEnforcerId != other.netEnforcerId)
            return false;
        if (pipeId != other.pipeId)
            return false;
        if (vcId != other.vcId)
            return false;
        return true;
    }
       
}
