/*
 * Serializable value object for one unit-to-router link: a row id, a router collector id and a
 * unit id, all nullable Integers. equals needs matching ids and then hands the two link fields to
 * isIdentical, which ignores the id, so content can be compared across rows; hashCode mixes all
 * three fields.
 */
package com.brivilio.nms.configuration.redundant.dto;

import java.io.Serializable;

import org.apache.commons.lang.ClassUtils;

public class RedundantUnitToRouterDTO implements Serializable {
	
	private Integer	id;
	private Integer	routerCollectorId;
	private Integer	unitId;
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getUnitId() {
		return unitId;
	}
	public void setUnitId(Integer redundantUnitId) {
		this.unitId = redundantUnitId;
	}
	/**
	 * Prints the short class name, e.g. RedundantUnitToRouterDTO{id=5 routerCollectorId=7
	 * unitId=2}; null fields print as null.
	 */
	public String toString()
	{
		StringBuffer str = new StringBuffer();
		str.append(ClassUtils.getShortClassName(this.getClass()));
		str.append("{id=" + getId());
		str.append(" routerCollectorId=" + getRouterCollectorId());
		str.append(" unitId=" + getUnitId());
		str.append("}");
		
		return str.toString();
	}	
	
	public boolean equals(Object other)
	{
		if ( this == other )
			return true;
		
		if (other instanceof RedundantUnitToRouterDTO ) 
		{
			RedundantUnitToRouterDTO that = (RedundantUnitToRouterDTO) other;
			boolean lEquals = true;
			
			if ( id == null )
			{
				lEquals = lEquals && that.id == null;
			}
			else
			{
				lEquals = lEquals && id.equals(that.id);
			}
			
			lEquals = lEquals && isIdentical(that);
			
			return lEquals;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Null or another type gives false; two links with different ids but the same collector and
	 * unit give true.
	 */
	public boolean isIdentical(Object other)
	{
		if (other instanceof RedundantUnitToRouterDTO ) 
		{
			RedundantUnitToRouterDTO that = (RedundantUnitToRouterDTO) other;
			boolean lEquals = true;
			
			if ( routerCollectorId == null )
			{
				lEquals = lEquals && that.routerCollectorId == null;
			}
			else
			{
				lEquals = lEquals && routerCollectorId.equals(that.routerCollectorId);
			}
			
			if ( unitId == null )
			{
				lEquals = lEquals && that.unitId == null;
			}
			else
			{
				lEquals = lEquals && unitId.equals(that.unitId);
			}
			
			return lEquals;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Starts at 17 and multiplies by 37 per field, adding 0 for null; with all three null the
	 * result is 17·37·37·37 = 861101.
	 */
	public int hashCode() 
	{
		int result = 17;
		result = 37*result + (id !=null ? id.hashCode():0);
		result = 37*result + (routerCollectorId != null ? routerCollectorId.hashCode() : 0);
		result = 37*result + (unitId != null ? unitId.hashCode() : 0);
		return result;
	}
	public Integer getRouterCollectorId() {
		return routerCollectorId;
	}
	public void setRouterCollectorId(Integer routerCollectorId) {
		this.routerCollectorId = routerCollectorId;
	}
	/**
	 * Copies through the setters rather than Object.clone, so the declared exception is never
	 * thrown.
	 */
	public RedundantUnitToRouterDTO clone() throws CloneNotSupportedException
	{
		RedundantUnitToRouterDTO copy = new RedundantUnitToRouterDTO();
		
		copy.setId(id);
		copy.setRouterCollectorId(routerCollectorId);
		copy.setUnitId(unitId);
		
		return copy;
	}
}
