package com.brivilio.nms.monitor.dto;

import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.MonitorRequestType;
import com.brivilio.nms.monitor.common.SplitterType;
import com.brivilio.nms.monitor.common.StructureType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.util.DistributorUtil;

import org.apache.commons.lang.ClassUtils;

/**
 * Request for periodic monitor processing of subjects.
 *
 * <p>Period request sub-classes <code>MonitorRequest</code>.
 * A monitor request asks for the monitoring, by the system, for a set of subjects.
 * A distributor or a splitter must be specified as well such that the monitoring data
 * will be read or collected respectively. Note that if {@code distributor} is used 
 * to specify the {@code splitter} cannot be specified as well.
 * The selected subjects are processed periodically.<br>
 * Note!!!The actual content of the monitoring data is implied by the type of the 
 * monitor request subject.<br>
 * 
 */
public final class PeriodMonitorRequestDTO extends MonitorRequestDTO
{	
	protected SplitterType splitter;
	protected DistributorType distributor;
	/**
	 * Not validated; the setter takes any int, zero and negatives included, and 0 is the default.
	 */
	protected int distributorCapacity = 0;	
	
	/**
	 * Creates a request for the "most active" with given subject type.
	 * 
	 * @param subjectType Type of subjects for which monitoring data will be collected
	 */
	public PeriodMonitorRequestDTO(SubjectType subjectType)
	{
		super(subjectType);	
		// Resets splitter, distributor and capacity after the base constructor has run.
		init();
	}
	
	/**
	 * Copy Constructor
	 * 
	 * @param request
	 */
	public PeriodMonitorRequestDTO(PeriodMonitorRequestDTO request) 
	{
		super(request);
		this.splitter = request.splitter;
		this.distributor = request.distributor;
		// The copy constructor copies the fields and does not call init(); the enum fields are
		// shared references.
		this.distributorCapacity = request.distributorCapacity;
	}
	
	/**
	 * constructor from OverTimeMonitorRequest
	 * @param request <code>OverTimeMonitorRequest</code>
	 */
	public PeriodMonitorRequestDTO(OverTimeMonitorRequestDTO request) 
	{
		super(request);		
		// Converting from an over-time request keeps only the base-class state; the fields of this
		// class start at their defaults.
		init();
	}
	
	private void init()
	{
		this.splitter = null;
		this.distributor = null;		
		
		this.distributorCapacity = 0;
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
	
	/**Distributor used to split or merge the requested subject's data*/
	public DistributorType getDistributor() { return distributor;}
	
	/***Distributor: split or merge the requested subject's data in several aspects<br>
	 * One of: <code>DistributorType.CHANNEL, IP, PORT, CHANNEL_IP, CHANNEL_PORT, IP_PORT or CHANNEL_IP_PORT</code><br>
	 * Default: null<br>
	 * Note: distributor and splitter cannot both be not-null
	 * @see DistributorType
	 */
	public void setDistributor(DistributorType distributor) 
	{ 
		// The splitter check runs first, so with a splitter set any non-null distributor fails
		// with that message.
		if (distributor!= null && splitter!= null)
			throw new IllegalArgumentException("Cannot use distributor when splitter is used");
		
		// Host-kind distributors are refused for conversation subjects; null always passes and
		// clears the distributor.
		if (distributor!= null &&
				DistributorUtil.isHostKind(distributor) &&
				subjectType == SubjectType.CONVERSATION)
			throw new IllegalArgumentException("Cannot use Host distributor when subject is Conversation");

		this.distributor = distributor;
	}
	
	/**Splitter used to decide how data will be split into samples*/
	public SplitterType getSplitter() { return splitter;}
	
	/***Splitter: decide how to split the requested subject's data into samples<br>
	 * One of: <code>SplitterType.CHANNEL_ONLY, IP, PORT, REMOTE_ADDR, IP_PORT or REMOTE_ADDR_LOCAL_PORT</code><br>
	 * Default: null<br>
	 * @see SplitterType
	 */
	public void setSplitter(SplitterType splitter) 
	{ 
		// Mirrors setDistributor; to switch from distributor to splitter, set the distributor to
		// null first.
		if (splitter!= null && distributor!= null)
			throw new IllegalArgumentException("Cannot use splitter when distributor is used");
		this.splitter = splitter;
	}
	
	/**Specifies the number of allocated records used for subjects information<br>
	 * default: 0
	 * 
	 * @return distributor capacity;
	 */
	public int getDistributorCapacity()
	{
		return distributorCapacity;
	}
	
	/**Specifies the number of allocated records used for subjects information<br>
	 * default: 0
	 * 
	 * @param distributorCapacity distributor capacity;
	 */
	public void setDistributorCapacity(int distributorCapacity)
	{
		// Stored without any range check.
		this.distributorCapacity = distributorCapacity;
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
		
		sb.append(lineSeparator + "splitter=" + splitter);
		sb.append(lineSeparator + "distributor=" + distributor);
		sb.append(lineSeparator + "distributorCapacity=" + distributorCapacity);
		return sb.toString();
	}	
	
	/**
	 * PeriodMonitorRequest clone method 
	 * @return a PeriodMonitorRequest clone
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		PeriodMonitorRequestDTO clonedReq;
		try
		{
			clonedReq = new PeriodMonitorRequestDTO(this);	
		}
		catch(Exception e)
		{
			throw new CloneNotSupportedException(e.getMessage());
			
		}
		return clonedReq;
	}
}
