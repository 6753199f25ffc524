package com.brivilio.nms.client.ui.mon.props.elements.link;

import com.brivilio.nms.client.data.mon.TubeInstanceI;
import com.brivilio.nms.monitor.common.Subject;

/**
 * LinkTreeElem - class for tree modeling during link selection
 * It contains a link, and determines how it is displayed.
 */

public class LinkTreeElem
{
	/**
	 * Exactly one of subject or tubeInstance is set, and isSubject tells which one.
	 */
	private boolean isSubject = false;
	private Subject subject = null;
	private TubeInstanceI tubeInstance = null;

	public LinkTreeElem(Subject subject)
	{
		this.isSubject = true;
		this.subject = subject;
	}
	/**
	 * isSubject stays false and subject stays null.
	 */
	public LinkTreeElem(TubeInstanceI instance)
	{	
		tubeInstance = instance;
	}
	
	/** 
	 * Get the contained object : subject or tubeInstance 
	 */
	public Object getElem()
	{
		if (isSubject) return subject;
		else return tubeInstance;
	}
	/** 
	 * Get name of contained object : depends on subject or tubeInstance
	 */
	public String getName()
	{
		if (isSubject) return subject.getDefiner().getName();
		else return tubeInstance.getName();
	}
	
	/** @return the tubeInstance */
	public TubeInstanceI getTubeInstance()
	{
		return tubeInstance;
	}
	/** @return the isSubject */
	public boolean isSubject()
	{
		return isSubject;
	}
	
	/** @return the subject */
	public Subject getSubject()
	{
		return subject;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
    public String toString()
    {
        // Chooses by subject being non-null rather than by isSubject.
        if (this.subject != null)
        {
            return subject.toString();
        }
        else
        {
            return tubeInstance.toString();
        }
    }

}
