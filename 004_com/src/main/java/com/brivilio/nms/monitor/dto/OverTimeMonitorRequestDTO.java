package com.brivilio.nms.monitor.dto;

import com.brivilio.nms.monitor.common.MonitorRequestType;
import com.brivilio.nms.monitor.common.StructureType;
import com.brivilio.nms.monitor.common.SubjectType;

import org.apache.commons.lang.ClassUtils;

/**
 * Request for over Time reply flow processing of subjects in scope.
 *
 * <p>Overtime request subclasses <code>MonitorRequest</code>.
 * A monitor request asks for the monitoring, by the system, for a set of subjects.
 * The <code>OverTimeMonitorRequest</code>	processes the subjects in scope periodically 
 * with a single duration period for all subjects. 
 * The request has a scope limiter that specifies scope from which subjects are selected
 * (see <code>ScopeLimiter</code> for details).<br> 
 * Note!!!The actual content of the monitoring data is implied by the type of the 
 * monitor request subject.
 * 
 */
public class OverTimeMonitorRequestDTO extends MonitorRequestDTO
{	
	/**
	 * constructor to be used in order to create a new request.
	 * 
	 * @param subjectType type of subject.
	 * see <code>SubjectType</code> for the semantics.<br>
	 */
	public OverTimeMonitorRequestDTO(SubjectType subjectType) 
	{
		super(subjectType);
		init();
	}

	/***
	 * copy constructor.
	 * 
	 * @param request <code>OverTimeMonitorRequest</code> object to clone
	 */
	public OverTimeMonitorRequestDTO(OverTimeMonitorRequestDTO request) 
	{
		// Unlike the other constructors it skips init(); init() is empty here, so both paths give
		// the same state.
		super(request);
	}
	
	/**
	 * constructor from PeriodMonitorRequest
	 * @param request <code>PeriodMonitorRequest</code>
	 */
	public OverTimeMonitorRequestDTO(PeriodMonitorRequestDTO request)
	{
		super(request);
		// Converting from a period request keeps only the base-class state; splitter, distributor
		// and distributor capacity exist only in the source and are dropped.
		init();
	}
	
	/**
	 * Empty, but called from the creating and converting constructors so that fields added later
	 * get reset on those paths.
	 */
	private void init()
	{		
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
		// The separator is read but not used, because this class adds no fields of its own to the
		// output.
		System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer("");

		sb.append(super.getContents());
		return sb.toString();
	}	
	
	/**
	 * clone method 
	 * 
	 * @return a OverTimeMonitorRequest clone
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		OverTimeMonitorRequestDTO clonedReq;
		try
		{
			clonedReq = new OverTimeMonitorRequestDTO(this);	
		}
		catch(Exception e)
		{
			throw new CloneNotSupportedException(e.getMessage());
			
		}
		return clonedReq;
	}
}
