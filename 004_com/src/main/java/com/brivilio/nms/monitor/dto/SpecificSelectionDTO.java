/*
 * Holds a "specific" selection: a list of MonitorDefiner subjects plus an allSubjectsInScope flag.
 * Subjects go in one at a time through addSubjectIdentifier, which creates the list lazily and
 * skips duplicates; setSubjectIdentifierArray feeds it element by element, while
 * setSubjectIdentifierList replaces the list as given. getSubjectIdentifierArray turns the list
 * into an array whose component type is chosen from the first element's class. The copy
 * constructor passes the list through MonitorUtil.cloneMonitorDefiners, and clone and toString
 * build on the copy constructor and the array getter.
 */
package com.brivilio.nms.monitor.dto;

import com.brivilio.nms.monitor.common.AutoSystemDefiner;
import com.brivilio.nms.monitor.common.CellDefiner;
import com.brivilio.nms.monitor.common.ConversationDefiner;
import com.brivilio.nms.monitor.common.DomainDefiner;
import com.brivilio.nms.monitor.common.DomainNameDefiner;
import com.brivilio.nms.monitor.common.HostDefiner;
import com.brivilio.nms.monitor.common.IntegratedSrvDefiner;
import com.brivilio.nms.monitor.common.IntegratedSrvServerDefiner;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MobileBitrateGroupDefiner;
import com.brivilio.nms.monitor.common.MobileDurationGroupDefiner;
import com.brivilio.nms.monitor.common.MobileLocalizationDefiner;
import com.brivilio.nms.monitor.common.MobileSubsPercentileDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.MonitoredServiceGroupDefiner;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.QuotaInSpDefiner;
import com.brivilio.nms.monitor.common.SectorDefiner;
import com.brivilio.nms.monitor.common.SelectionType;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.SubsDefiner;
import com.brivilio.nms.monitor.common.util.MonitorUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;

/**
 * The selection type is fixed to SPECIFIC whatever the list holds.
 */
public final class SpecificSelectionDTO extends SelectionDTO {

    //  MonitorDefiner objects
    
    protected List subjectIdentifierList;
    /**
     * Only stored, returned and printed by toString; nothing in this class reads it to change
     * which subjects are returned.
     */
    protected boolean allSubjectsInScope;

    ///////////////////////////////////////////
    //  constructors
    
    public SpecificSelectionDTO() {
        // A null list means no subject was ever added; the array getter returns null for it and
        // the size method returns 0.
        this.subjectIdentifierList = null;
        this.allSubjectsInScope = false;
    }

    //  copy constructor
    
    public SpecificSelectionDTO(final SpecificSelectionDTO specificSelection) {
        // A null source list stays null, so the copy keeps the null-versus-empty distinction that
        // getSubjectIdentifierArray reports.
        this.subjectIdentifierList = (specificSelection.subjectIdentifierList == null) ? null : (List)MonitorUtil.cloneMonitorDefiners(specificSelection.subjectIdentifierList);
        this.allSubjectsInScope = specificSelection.allSubjectsInScope;
    }

    ///////////////////////////////////////////
    //  getters   

    public SelectionType getSelectionType() { 
    	return SelectionType.SPECIFIC;
    }

    /**
     * All elements must be instances of the first element's type, because toArray into that typed
     * array throws ArrayStoreException on any element that does not fit.
     */
    public MonitorDefiner[] getSubjectIdentifierArray() {
        // Null and empty are reported differently: null here, a zero-length array just below.
        if (this.subjectIdentifierList == null) {
            return null;
        }
        
        if (this.subjectIdentifierList.isEmpty()) {
			return (new MonitorDefiner[0]);
        }
        
        // The tests run in this order and the first match decides the array type. For example, two
        // HostDefiner entries give a HostDefiner array of length 2.
        if (this.subjectIdentifierList.get(0) instanceof HostDefiner) {
            return (HostDefiner[])this.subjectIdentifierList.toArray(new HostDefiner[this.subjectIdentifierList.size()]);
        }
        
        if (this.subjectIdentifierList.get(0) instanceof ProtocolDefiner) {
            return (ProtocolDefiner[])this.subjectIdentifierList.toArray(new ProtocolDefiner[this.subjectIdentifierList.size()]);
        }
        
        if (this.subjectIdentifierList.get(0) instanceof MonitoredServiceGroupDefiner) {
            return (MonitoredServiceGroupDefiner[])this.subjectIdentifierList.toArray(new MonitoredServiceGroupDefiner[this.subjectIdentifierList.size()]);
        }
        
        if (this.subjectIdentifierList.get(0) instanceof ConversationDefiner) {
            return (ConversationDefiner[])this.subjectIdentifierList.toArray(new ConversationDefiner[this.subjectIdentifierList.size()]);
        }
        
        if (this.subjectIdentifierList.get(0) instanceof SubsDefiner) {
            return (SubsDefiner[])this.subjectIdentifierList.toArray(new SubsDefiner[this.subjectIdentifierList.size()]);
        }
        
        if (this.subjectIdentifierList.get(0) instanceof ServicePlanDefiner) {
            return (ServicePlanDefiner[])this.subjectIdentifierList.toArray(new ServicePlanDefiner[this.subjectIdentifierList.size()]);
        }
        
        if (this.subjectIdentifierList.get(0) instanceof QuotaInSpDefiner) {
            return (QuotaInSpDefiner[])this.subjectIdentifierList.toArray(new QuotaInSpDefiner[this.subjectIdentifierList.size()]);
        }
        
        if (this.subjectIdentifierList.get(0) instanceof IntegratedSrvDefiner) {
            return (IntegratedSrvDefiner[])this.subjectIdentifierList.toArray(new IntegratedSrvDefiner[this.subjectIdentifierList.size()]);
        }

        if (this.subjectIdentifierList.get(0) instanceof IntegratedSrvServerDefiner) {
            return (IntegratedSrvServerDefiner[])this.subjectIdentifierList.toArray(new IntegratedSrvServerDefiner[this.subjectIdentifierList.size()]);
        }

        if (this.subjectIdentifierList.get(0) instanceof SectorDefiner) {
            return (SectorDefiner[])this.subjectIdentifierList.toArray(new SectorDefiner[this.subjectIdentifierList.size()]);
        }
        
        if (this.subjectIdentifierList.get(0) instanceof CellDefiner) {
            return (CellDefiner[])this.subjectIdentifierList.toArray(new CellDefiner[this.subjectIdentifierList.size()]);
        }
        
        if (this.subjectIdentifierList.get(0) instanceof MobileLocalizationDefiner) {
            return (MobileLocalizationDefiner[])this.subjectIdentifierList.toArray(new MobileLocalizationDefiner[this.subjectIdentifierList.size()]);
        }
        
        if (this.subjectIdentifierList.get(0) instanceof MobileSubsPercentileDefiner) {
            return (MobileSubsPercentileDefiner[])this.subjectIdentifierList.toArray(new MobileSubsPercentileDefiner[this.subjectIdentifierList.size()]);
        }
        
        if (this.subjectIdentifierList.get(0) instanceof MobileBitrateGroupDefiner) {
            return (MobileBitrateGroupDefiner[])this.subjectIdentifierList.toArray(new MobileBitrateGroupDefiner[this.subjectIdentifierList.size()]);
        }
        
        if (this.subjectIdentifierList.get(0) instanceof MobileDurationGroupDefiner) {
            return (MobileDurationGroupDefiner[])this.subjectIdentifierList.toArray(new MobileDurationGroupDefiner[this.subjectIdentifierList.size()]);
        }
        
        if (this.subjectIdentifierList.get(0) instanceof LinkDefiner) {
            return (LinkDefiner[])this.subjectIdentifierList.toArray(new LinkDefiner[this.subjectIdentifierList.size()]);
        }
        
        if (this.subjectIdentifierList.get(0) instanceof DomainNameDefiner) {
            return (DomainNameDefiner[])this.subjectIdentifierList.toArray(new DomainNameDefiner[this.subjectIdentifierList.size()]);
        }
        
        if (this.subjectIdentifierList.get(0) instanceof DomainDefiner) {
            return (DomainDefiner[])this.subjectIdentifierList.toArray(new DomainDefiner[this.subjectIdentifierList.size()]);
        }

        if (this.subjectIdentifierList.get(0) instanceof AutoSystemDefiner) {
            return (AutoSystemDefiner[])this.subjectIdentifierList.toArray(new AutoSystemDefiner[this.subjectIdentifierList.size()]);
        }

        // A first element of any type not tested above gives an empty array even when the list is
        // not empty. For example, three such entries produce a length-0 array while
        // subjectIdentifierArraySize still returns 3.
        return (new MonitorDefiner[0]);
    }
    
    ///////////////////////////////////////////
    //  setters
    
    public void addSubjectIdentifier(final MonitorDefiner monitorDefinerElement) {
        // The list is created on first add, so a selection that is never filled stays null.
        if (this.subjectIdentifierList == null) {
            this.subjectIdentifierList = new ArrayList();
        }
        
        // Duplicates are found by contains, that is by equals, in a linear scan, so adding n
        // elements costs about n squared comparisons; an equal element added twice is stored once.
        if (!this.subjectIdentifierList.contains(monitorDefinerElement)) {
            this.subjectIdentifierList.add(monitorDefinerElement);	// used for array set    
        }
    }
    
    public void setSubjectIdentifierArray(final MonitorDefiner[] subjectIdentifierArray) {
        // Appends to any existing entries instead of replacing them, and a null array throws
        // NullPointerException before anything is added.
        for (int i = 0; i < subjectIdentifierArray.length; i++) {
            addSubjectIdentifier(subjectIdentifierArray[i]);
        }
    }

    public int subjectIdentifierArraySize() {
    	// Counts list entries, which can differ from the array getter's length when the first
    	// element's type is unlisted.
    	return (this.subjectIdentifierList == null) ? 0 : this.subjectIdentifierList.size();
    }
    
    public void clearSubjectIdentifierArray() {
    	// Resets to null rather than to an empty list, so the array getter returns null
    	// afterwards.
    	this.subjectIdentifierList = null;
    }
    
    public boolean isAllSubjectsInScope() {
		return this.allSubjectsInScope;
	}

    public void setAllSubjectsInScope(boolean allSubjectsInScope) {
		this.allSubjectsInScope = allSubjectsInScope;
	}

    /**
     * Returns the live list, so callers' changes reach this object directly and skip the duplicate
     * check.
     */
    public List getSubjectIdentifierList() {
		return this.subjectIdentifierList;
	}

	/**
	 * Stores the list reference as given, with no duplicate check and null allowed.
	 */
	public void setSubjectIdentifierList(List subjectIdentifierList) {
		this.subjectIdentifierList = subjectIdentifierList;
	}

	///////////////////////////////////////////////////////////////////
    //  Object methods
    
    public String toString() {
        StringBuffer sb = new StringBuffer("");
        sb.append(ClassUtils.getShortClassName(getClass()));
        sb.append("{");
        sb.append("selectionType="+getSelectionType());
        // ArrayUtils.toString prints "{}" for both a null and an empty array, so the output does
        // not tell those two cases apart.
        sb.append(" subjectIdentifierArray="+ArrayUtils.toString(getSubjectIdentifierArray()));
        sb.append(" allSubjectsInScope="+isAllSubjectsInScope());
        sb.append("}");
        return sb.toString();
    }
 
    public Object clone() throws CloneNotSupportedException {
        // Any exception from the copy constructor is rethrown as CloneNotSupportedException,
        // keeping only its message and dropping the original cause.
        try {
            // copy constructor specifically for specific selection object
            SpecificSelectionDTO cloned = new SpecificSelectionDTO(this);
            return cloned;
        } catch (Exception e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }
    
}   // end class SpecificSelectionDTO
