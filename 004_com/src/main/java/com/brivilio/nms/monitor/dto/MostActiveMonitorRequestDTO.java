package com.brivilio.nms.monitor.dto;

import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.MonitorRequestType;
import com.brivilio.nms.monitor.common.SplitterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.StructureType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.util.DistributorUtil;
import com.brivilio.nms.monitor.common.util.MonitorUtil;

import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;

/**
 * Request for monitor processing of subjects (selected according to sorting criteria)
 *
 * <p>Most active request sub-classes <code>MonitorRequest</code>.
 * A monitor request asks for the monitoring, by the system, for a set of subjects.
 * A <code>MostActiveMonitorRequest</code> requires that some subjects (up to
 * <code>subjectCapacity</code>)  will be selected, according to certain sorting criteria
 * (specified in attribute <code>sortingCriteria</code>)
 * Subject selection is done from within the subjects in scope.
 * A distributor or a splitter must be specified as well such that the monitoring data
 * will be read or collected respectively. Note that if <code>distributor</code> is used 
 * to specify the <code>splitter</code> cannot be specified as well.
 * The selected subjects are processed periodically. The definer array 
 * <code>requiredDefinerArray</code> identifies the definers that the requester wants to 
 * receive in each sample. Please note that the array MUST begin with two definers: <br>
 * The Interval Start Time definer and the Interval Duration definer.<br>
 * Note!!!The actual content of the monitoring data is implied by the type of the 
 * monitor request subject.
 *
 */
public final class MostActiveMonitorRequestDTO extends MonitorRequestDTO
{	
	/**
	 * At least 1; only setSubjectCapacity and the constructors assign it, and the setter rejects
	 * zero and negatives.
	 */
	protected int subjectCapacity;
	protected StatisticType sortingCriteria;
	/**
	 * Splitter and distributor are mutually exclusive; each setter refuses a non-null value while
	 * the other field is non-null, so switching means nulling the current one first.
	 */
	protected SplitterType splitter;
	protected DistributorType distributor;
	/**
	 * Deprecated, but still copied by the copy constructor and printed by getContents, so it stays
	 * part of the object's state.
	 */
	@Deprecated
	protected List<MonitorDefiner> requiredDefinerList;	
	
	/**
	 * create a request for the "most active" with for the given subject type.
	 *  
	 * @param subjectType
	 */
	public MostActiveMonitorRequestDTO(SubjectType subjectType)
	{
		super(subjectType);	
		// Runs after super(subjectType) so the defaults here override anything the base
		// constructor set, including isAllOthers.
		init();
	}
	
	/***
	 * Copy Constructor
	 * 
	 * @param request
	 */
	public MostActiveMonitorRequestDTO(MostActiveMonitorRequestDTO request) 
	{
		// The copy constructor does not call init(), so every field is taken from the source,
		// including isAllOthers through the base copy.
		super(request);
		this.subjectCapacity = request.subjectCapacity;
		this.sortingCriteria = request.sortingCriteria;
		this.splitter = request.splitter;
		this.distributor = request.distributor;
		// The definer list is cloned rather than shared, so edits to the copy's list do not reach
		// the source; a null list stays null.
		this.requiredDefinerList = (request.requiredDefinerList == null ? null : (List<MonitorDefiner>)MonitorUtil.cloneMonitorDefiners(request.requiredDefinerList));		
	}
	
	/***
	 * constructor from RegularMonitorRequestDTO
	 * @param request <code>RegularMonitorRequestDTO</code>
	 */
	public MostActiveMonitorRequestDTO(RegularMonitorRequestDTO request) 
	{
		// Converting from a regular request keeps only the base-class state; capacity, sorting,
		// splitter, distributor and definers are reset by init().
		super(request);		
		init();
	}
	
	private void init()
	{
		this.subjectCapacity = 1;
		this.sortingCriteria = null;
		this.splitter = null;
		this.distributor = null;		
		this.requiredDefinerList = null;
		// A newly built or converted most-active request always starts with isAllOthers set to
		// true.
		this.isAllOthers=true;		
	}
	
	/**The request's type.*/
	@Override
	public MonitorRequestType getType() {return MonitorRequestType.MOST_ACTIVE;}
	
	/**
	 * the request structure First Layer Category
	 * @return <code>StructureType.PERIOD</code>
	 * @see StructureType	*/
	@Override
	public StructureType getStructureType() {return StructureType.PERIOD;}
	
	/**Sorting criteria or the subjects in scope in order to select a subset of the most active ones*/
	public StatisticType getSortingCriteria() { return sortingCriteria;}
	
	/**Sets Sorting criteria or the subjects in scope in order to select a subset of the most active ones*/
	public void setSortingCriteria(StatisticType type) { sortingCriteria = type;}

	/**Distributor used to split or merge the requested subject's data*/
	public DistributorType getDistributor() { return distributor;}
	
	/**Subject capacity of the request, the maximum number of subjects to process*/
	public int getSubjectCapacity() { return subjectCapacity;}
	
	/***Distributor: split or merge the requested subject's data in several aspects<br>
	 * One of: <code>DistributorType.CHANNEL, IP, PORT, CHANNEL_IP, CHANNEL_PORT, IP_PORT or CHANNEL_IP_PORT</code><br>
	 * Default: null<br>
	 * Note: distributor and splitter cannot both be not-null
	 * @see DistributorType
	 */
	public void setDistributor(DistributorType distributor) 
	{ 
		// Checked before the host rule, so with a splitter set any non-null distributor fails with
		// the splitter message.
		if (distributor!= null && splitter!= null)
			throw new IllegalArgumentException("Cannot use distributor when splitter is used");
		// The subject type is fixed at construction, so a host-kind distributor can never be set
		// on a conversation request; null is always accepted and clears the field.
		if (distributor!= null && 
				DistributorUtil.isHostKind(distributor) &&
				(subjectType == SubjectType.CONVERSATION))
			throw new IllegalArgumentException("Cannot use Host distributor when subject is Conversation");
		this.distributor = distributor;
	}
	
	/**Sets Subject capacity of the request, the maximum number of subjects to process*/
	public void setSubjectCapacity(int capacity) 
	{
		// Zero and negative values are rejected, which keeps the capacity at 1 or more.
		if (capacity <= 0)
		{
			throw new IllegalArgumentException("illegal value for graph's capacity: "+capacity);			
		}
		subjectCapacity = capacity;		
	}
	
	/**Splitter used to decide how data will be split into samples*/
	public SplitterType getSplitter() { return splitter;}
	
	/***Splitter: decide how to split the requested subject's data into samples<br>
	 * One of: <code>SplitterType.CHANNEL_ONLY, IP, PORT, REMOTE_ADDR, IP_PORT or REMOTE_ADDR_LOCAL_PORT</code><br>
	 * Default: null<br>
	 * Note: distributor and splitter cannot both be not-null
	 * @see SplitterType
	 */
	public void setSplitter(SplitterType splitter) 
	{ 
		if (splitter!= null && distributor!= null)
			throw new IllegalArgumentException("Cannot use splitter when distributor is used");
		this.splitter = splitter;
	}
	
	/**
	 * Returns the definers required for each sample sent to the requester.
	 * A Missing definer will result in null value <br>
	 * Note!!!The actual content of the monitoring data is implied by the type of the monitor request subject.
	 * {@code requiredDefinerArray}[0] and {@code requiredDefinerArray}[1] are always the 
	 * interval start time and interval duration definers respectively.<br>
	 * 
	 * Note: Following this call, changes to the returned array will not have any affect on {@code this.requiredDefinerList}.
	 */
	@Deprecated
	public MonitorDefiner[] getRequiredDefinerArray()
	{
		// Returns a fresh array each call (null when the list is null), so writing to it does not
		// change the list.
		return (requiredDefinerList == null ? null : requiredDefinerList.toArray(new MonitorDefiner[requiredDefinerList.size()]));
	}	
	
	/**
	 * Returns the list of definers required for each sample sent to the requester.
	 * A Missing definer will result in null value <br>
	 * Note!!!The actual content of the monitoring data is implied by the type of the monitor request subject.
	 * {@code requiredDefinerArray}[0] and {@code requiredDefinerArray}[1] are always the 
	 * interval start time and interval duration definers respectively.<br>
	 */
	@Deprecated
	public List<MonitorDefiner> getRequiredDefinerList()
	{
		// Returns the live list, unlike getRequiredDefinerArray; changes made through it alter
		// this request.
		return requiredDefinerList;
	}	
	
	/**
	 *  Sets the list of definers required for each sample sent to the requester.
	 * A Missing definer will result in null value <br>
	 * 
	 * Note!!!The actual content of the monitoring data is implied by the type of the monitor request subject.
	 * {@code requiredDefinerArray}[0] and {@code requiredDefinerArray}[1] are always the 
	 * interval start time and interval duration definers respectively.
	 * <br>
	 * 
	 * <table border=1><tr><td width=400>
	 * Common Pitfall<table border=0>
	 * <tr><td valign=top> - </td><td>Dont forget to set requiredDefinerArray when sending a MontiorRequest</td></tr>
	 * <tr><td valign=top> - </td><td>Dont forget to set <code>interval</code> and <code>duration</code> as first and second elements in the array</td></tr>
	 * </table></td></tr></table> 
	 */
	@Deprecated
	public void setRequiredDefinerList(List<MonitorDefiner> requiredDefinerList)
	{
		// Stores the caller's list as is, with no copy and no check of the first two definers; the
		// caller must keep start time and duration first.
		this.requiredDefinerList = requiredDefinerList;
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
	 * Get string representation of class contents
	 * @return the string representation
	 */
	@Override
	protected String getContents()
	{
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer("");

		sb.append(super.getContents());
		
		sb.append(lineSeparator + "subjectCapacity=" + subjectCapacity);
		sb.append(lineSeparator + "sortingCriteria=" + sortingCriteria);
		sb.append(lineSeparator + "splitter=" + splitter);
		sb.append(lineSeparator + "distributor=" + distributor);
		
		sb.append(lineSeparator + "requiredDefinerArray=");
		// ArrayUtils.toString prints a null array as "{}", so an unset definer list looks the same
		// as an empty one.
		sb.append(ArrayUtils.toString(this.getRequiredDefinerArray()));
		return sb.toString();
	}	
		
	/**
	 * MostActiveMonitorRequest clone method 
	 * @return a MostActiveMonitorRequest clone
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		MostActiveMonitorRequestDTO clonedReq;
		try
		{
			// Cloning goes through the copy constructor, so it gets the same deep copy of the
			// definer list.
			clonedReq = new MostActiveMonitorRequestDTO(this);	
		}
		catch(Exception e)
		{
			// Any failure in the copy constructor is reported as CloneNotSupportedException, and
			// only its message is kept.
			throw new CloneNotSupportedException(e.getMessage());
			
		}
		return clonedReq;
	}
}
