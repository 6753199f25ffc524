package com.brivilio.nms.monitor.dto;

import com.brivilio.nms.monitor.common.SelectionType;

import java.io.Serializable;

/**
 * 
 * Selection data base class.
 * 
 */
public abstract class SelectionDTO implements Serializable, Cloneable
{
	/**
	 * Return the request type.
	 * 
	 * @return selection type.
	 */
	public abstract SelectionType getSelectionType();

	/***
	 * a clone of this object.
	 * 
	 * @return selection object.
	 */
	@Override
	public abstract Object clone() throws CloneNotSupportedException;

}
