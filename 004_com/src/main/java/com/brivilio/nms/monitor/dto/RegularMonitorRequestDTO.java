package com.brivilio.nms.monitor.dto;

import com.brivilio.nms.monitor.common.CellDefiner;
import com.brivilio.nms.monitor.common.ConversationDefiner;
import com.brivilio.nms.monitor.common.HostDefiner;
import com.brivilio.nms.monitor.common.IntegratedSrvDefiner;
import com.brivilio.nms.monitor.common.IntegratedSrvServerDefiner;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.MonitorRequestType;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.QuotaInSpDefiner;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.SectorDefiner;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.StructureType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.SubsDefiner;
import com.brivilio.nms.monitor.common.util.MonitorUtil;
import com.brivilio.nms.monitor.common.util.SubjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;

/**
 * Request for specific subjects identified by array of unique key definers.
 *
 * <p>Regular request sub-classes <code>MonitorRequest</code>.
 * A monitor request asks for the monitoring, by the system, for a set of subjects.
 * A <code>RegularMonitorRequest</code>	attempts to process the subjects identified
 * by the subject unique identifier array <code>subjectIdentifierArray</code>.<br>
 * Each Element in the array is a Definer tag associated with the definer data which
 * will be the data for the request.<br> 
 * <br>@see com.brivilio.nms.monitor.common.util.SubjectUtil for the definition of Subject Unique Identifier 
 * Definer for each subject type.<br>
 * The subjects are processed periodically with a single duration period for all subjects.<br> 
 * The request has also a scope limiter that limit the scope from which subjects are selected
 * (see <code>ScopeLimiter</code> for details).<br> 
 * Note!!!The actual content of the monitoring data is implied by the type of the 
 * monitor request subject.
 * 
 */
public class RegularMonitorRequestDTO extends MonitorRequestDTO
{	
	/**
	 * Raw list of definers; null means none, and addSubjectIdentifier creates it on first use.
	 */
	protected List subjectIdentifierList;
	protected boolean allSubjectsInScope;
	
	/**
	 * constructor to be used in order to create a new request.
	 * 
	 * @param subjectType type of subject.
	 * see {@code SubjectType} for the semantics.<br>
	 */
	public RegularMonitorRequestDTO(SubjectType subjectType) 
	{
		super(subjectType);
		init();
	}

	/***
	 * copy constructor. copies the subject identifiers <br>
	 * 
	 * @param request <code>RegularMonitorRequest</code> object to clone
	 */
	public RegularMonitorRequestDTO(RegularMonitorRequestDTO request) 
	{
		super(request);
		// The identifier list is cloned rather than shared, and a null list stays null.
		this.subjectIdentifierList = (request.subjectIdentifierList == null ? null : (List)MonitorUtil.cloneMonitorDefiners(request.subjectIdentifierList));
		this.allSubjectsInScope = request.allSubjectsInScope;
	}
	
	/**
	 * constructor from MostActiveMonitorRequest
	 * @param request <code>MostActiveMonitorRequest</code>
	 */
	public RegularMonitorRequestDTO(MostActiveMonitorRequestDTO request)
	{
		super(request);
		// Converting from a most-active request keeps only the base-class state; the identifier
		// list and allSubjectsInScope are reset.
		init();
		
	}
	
	private void init()
	{
		this.subjectIdentifierList = null;
		this.allSubjectsInScope = false;
	}
	
	/**The request's type.*/
	@Override
	public MonitorRequestType getType() {return MonitorRequestType.REGULAR;}
	
	/**the request structure First Layer Category
	 * @return <code>StructureType.OVER_TIME</code>
	 * @see StructureType*/
	@Override
	public StructureType getStructureType() {return StructureType.OVER_TIME;}
	
	/**
	 * Returns the subject unique identifier 
	 * @see #addSubjectIdentifier(MonitorDefiner)
	 */
	public MonitorDefiner[] getSubjectIdentifierArray()
	{
		if (this.subjectIdentifierList == null)
		{
			return null;
		}
		
		// The array's element type follows the subject type. If a stored definer is not of that
		// type, toArray throws ArrayStoreException; this can happen with setSubjectIdentifierList,
		// which does not validate.
		if (SubjectUtil.isHostKind(subjectType))
		{
			return (HostDefiner[])this.subjectIdentifierList.toArray(new HostDefiner[subjectIdentifierList.size()]);
		}
				
		if (subjectType == SubjectType.PROTOCOL)
		{
			return (ProtocolDefiner[])this.subjectIdentifierList.toArray(new ProtocolDefiner[subjectIdentifierList.size()]);
		}
		
		if (subjectType == SubjectType.CONVERSATION)
		{
			return (ConversationDefiner[])this.subjectIdentifierList.toArray(new ConversationDefiner[subjectIdentifierList.size()]);
		}
		
		if (SubjectUtil.isSubscriberKind(subjectType))
		{
			return (SubsDefiner[])this.subjectIdentifierList.toArray(new SubsDefiner[subjectIdentifierList.size()]);
		}		
		
		if (subjectType == SubjectType.SERVICE_PLAN)
		{
			return (ServicePlanDefiner[])this.subjectIdentifierList.toArray(new ServicePlanDefiner[subjectIdentifierList.size()]);
		}
		
		if (subjectType == SubjectType.QUOTA_IN_SP)
		{
			return (QuotaInSpDefiner[])this.subjectIdentifierList.toArray(new QuotaInSpDefiner[subjectIdentifierList.size()]);
		}
		
		if (subjectType == SubjectType.INTEGRATED_SRV)
		{
			return (IntegratedSrvDefiner[])this.subjectIdentifierList.toArray(new IntegratedSrvDefiner[subjectIdentifierList.size()]);
		}
		if (subjectType == SubjectType.INTEGRATED_SRV_SERVER)
		{
			return (IntegratedSrvServerDefiner[])this.subjectIdentifierList.toArray(new IntegratedSrvServerDefiner[subjectIdentifierList.size()]);
		}

		if (subjectType == SubjectType.SECTOR)
		{
			return (SectorDefiner[])this.subjectIdentifierList.toArray(new SectorDefiner[subjectIdentifierList.size()]);
		}
		if (subjectType == SubjectType.CELL)
		{
			return (CellDefiner[])this.subjectIdentifierList.toArray(new CellDefiner[subjectIdentifierList.size()]);
		}
		// Any subject type not matched above falls through to LinkDefiner.
		return (LinkDefiner[])this.subjectIdentifierList.toArray(new LinkDefiner[subjectIdentifierList.size()]);
	}

	/**
	 * add a subject identifier Definer to array for this request.<br>
	 * Adding a subject identifier to the array while allSubjectsInScope is set to true and subject type is 
	 * HOST_KIND or PROTOCOL will throw exception.<br>
	 * A  subject identifier cannot be added if subject is not a 'RULE KIND' type and no scope limitter indentifier is added.
	 * <br>
	 * 
	 * @exception IllegalArgumentException if the subject type is HOST_KIND or PROTOCOL while all subjects is set to true
	 * or if {@code SubjectUtil.validArgument(subjectType, definer)} throws exception
	 * @see SubjectUtil#validArgument(SubjectType, MonitorDefiner)
	 * see #scopeLimiterIdentifierArraySize()
	 */
	public void addSubjectIdentifier(MonitorDefiner definer)
	{
		// Checked before validArgument, so with allSubjectsInScope true a host or protocol request
		// refuses every definer, including ones that would be valid.
		if (this.allSubjectsInScope && (SubjectUtil.isHostKind(subjectType) || subjectType == SubjectType.PROTOCOL))
		{
			throw new IllegalArgumentException("Cannot use subject identifier when allSubjectsInScope is true && type is host or protocol");
		}
		SubjectUtil.validArgument(subjectType, definer);
		// Subject types that are not rule kind need at least one scope limiter before any
		// identifier; add the limiters first.
		if (!SubjectUtil.isRuleKind(subjectType) && this.scopeLimiterIdentifierArraySize() == 0)
		{
			throw new IllegalArgumentException("The subject Definer in not a rule definer and has no scopeLimiter (at least one limitter needed)");
		}
		
		if (subjectIdentifierList == null)
		{
			subjectIdentifierList  = new ArrayList<MonitorDefiner>();
		}
		// Duplicates, judged by equals, are silently ignored, so the list keeps insertion order
		// without repeats.
		if (!subjectIdentifierList.contains(definer))
		{
			subjectIdentifierList.add(definer);
		}
	}

	/***
	 * add an array of subject identifier Definers for this request.<br>
	 * adding an subject identifier to the array while allSubjectsInScope is set to true and subject type is 
	 * HOST_KIND or PROTOCOL will throw exception.<br>
	 * A  subject identifier cannot be added if subject is not a 'RULE KIND' type and no scope limitter indentifier is added.<br>
	 * 
	 * @exception IllegalArgumentException if the subject type is HOST_KIND or PROTOCOL while all subjects is set to true
	 * or if {@code SubjectUtil.validArgument(subjectType, definer)} throws exception
	 * @see SubjectUtil#validArgument(SubjectType, MonitorDefiner)
	 * see {@link #addSubjectIdentifier(MonitorDefiner)}
	 * see #scopeLimiterIdentifierArraySize()
	 * @param subjectIdentifierArray definers
	 */
	public void setSubjectIdentifierArray(MonitorDefiner[] subjectIdentifierArray)
	{
		// Definers are added one by one with no rollback, so if one fails, the earlier ones stay
		// added. A null array throws NullPointerException.
		for(int i=0; i<subjectIdentifierArray.length; i++)
		{
			addSubjectIdentifier(subjectIdentifierArray[i]);
		}
	}

	/**
	 * return the size of the subject identifier array
	 * (0 if array is null)
	 * @return size of subject identifier Definer array
	 */
	public int subjectIdentifierArraySize()
	{
		return subjectIdentifierList == null ? 0 : subjectIdentifierList.size();
	}
	
	/**
	 * clear the subject identifier array
	 */
	public void clearSubjectIdentifierArray()
	{
		// Sets the list back to null rather than emptying it, so getSubjectIdentifierArray returns
		// null afterwards.
		subjectIdentifierList = null;
	}

	/**
	 * a flag that remarks that all monitoring data available in the system for the given scope 
	 * and subject type will taken by the collector
	 * 
	 * @return the allSubjectsInScope flag
	 */
	public boolean isAllSubjectsInScope()
	{
		return allSubjectsInScope;
	}

	/**
	 * a flag that remarks that all monitoring data available in the system for the given scope 
	 * and subject type will taken by the collector <br>
	 * setting true when request has no scope limiter identifier will throw exception. <br>
	 * hint: addScopeLimiter... before setAllSubjectsInScope<br>
	 * Setting false when request has no scope limiter identifiers and no subject identifiers will throw exception.<br>
	 * Setting true makes later adding of subject identifiers throw exception for host or protocol kind subject.<br>
	 * 
	 * @param all 'true' for 'all subjects in scope'
	 * @exception IllegalArgumentException whenever the request has no scope limiter identifiers while setting true OR 
	 * has no scope limiter identifiers and no subject identifiers while setting false.
	 */
	public void setAllSubjectsInScope(boolean all)
	{
		// Turning it on needs at least one scope limiter, so limiters must be added before this
		// call.
		if (all && super.scopeLimiterIdentifierArraySize() == 0)
		{
			throw new IllegalArgumentException("allSubjectsInScope Cannot be true when request has no scope limiter identifier");
		}
		// Turning it off with no limiters and no identifiers is refused; with none of the three,
		// the request would pick no subjects.
		if (!all  && this.scopeLimiterIdentifierArraySize() == 0 && this.subjectIdentifierArraySize() == 0)
		{
			throw new IllegalArgumentException("allSubjectsInScope Cannot be false when request has no scope limiter identifier and no subject identifier");
		}
		
		this.allSubjectsInScope = all;
	}
	
	@Override
	public void setScopeLimiterType(ScopeLimiterType type)
	{
		super.setScopeLimiterType(type);
	}

	/**
	 * String representation of this request
	 * @return the string representation
	 */
	@Override
	public String toString()
	{
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer("");
		
		sb.append(ClassUtils.getShortClassName(this.getClass()));
		sb.append(lineSeparator + "{");
		sb.append(lineSeparator + getContents());
		sb.append(lineSeparator + "}");

		return sb.toString();
	}	

	/**
	 * get string representation of class contents
	 * @return the string representation
	 */
	@Override
	protected String getContents()
	{
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer("");

		sb.append(super.getContents());
		// getSubjectIdentifierArray can throw ArrayStoreException here when the list holds
		// definers of the wrong type, so toString can fail.
		sb.append(lineSeparator + "subjectIdentifierArray=" + ArrayUtils.toString(getSubjectIdentifierArray()) );
		sb.append(lineSeparator + "allSubjectsInScope=" + allSubjectsInScope);
		
		return sb.toString();
	}	
	
	/**
	 * @return the subjectIdentifierList
	 */
	public List getSubjectIdentifierList()
	{
		// Returns the live list; changes made through it bypass the checks in
		// addSubjectIdentifier.
		return subjectIdentifierList;
	}

	/**
	 * @param subjectIdentifierList the subjectIdentifierList to set
	 */
	public void setSubjectIdentifierList(List subjectIdentifierList)
	{
		// Stores the caller's list as is, skipping duplicate, type and scope-limiter checks.
		this.subjectIdentifierList = subjectIdentifierList;
	}

	/**
	 * RegularMonitorRequest clone method 
	 * 
	 * @return a RegularMonitorRequest clone
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		RegularMonitorRequestDTO clonedReq;
		try
		{
			// Cloning goes through the copy constructor, so the identifier list is copied, not
			// shared.
			clonedReq = new RegularMonitorRequestDTO(this);	
		}
		catch(Exception e)
		{
			throw new CloneNotSupportedException(e.getMessage());
		}
		return clonedReq;
	}
	
	
	
}
