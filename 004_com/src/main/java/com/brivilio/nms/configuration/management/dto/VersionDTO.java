/*
 * Holds a four-part version number (major, minor, support, build) together with a free-form
 * version string and a version type, and orders versions by those parts. compareTo requires equal
 * version types and then hands off to compareNotIncludingVersionType, which compares from major
 * down to build. compareMajorAndMinorOnly stops after minor. Runtime failures inside the part
 * comparisons, such as a null part, are logged and rethrown as ConfigurationException.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.io.Serializable;

import org.apache.commons.lang.ClassUtils;

public class VersionDTO implements Serializable,Comparable<VersionDTO> {
	private Integer major;
	private Integer minor;
	private Integer support;
	private Integer build;
	private String version;
	private String versionType;
	
	public VersionDTO(){	
	}
	
	public VersionDTO(Integer major, Integer minor, Integer support,
			Integer build, String version,String versionType) {
		super();
		this.major = major;
		this.minor = minor;
		this.support = support;
		this.build = build;
		this.version = version;
		this.versionType = versionType;
	}

	public Integer getBuild() {
		return build;
	}
	public void setBuild(Integer build) {
		this.build = build;
	}
	
	public Integer getMajor() {
		return major;
	}
	public void setMajor(Integer major) {
		this.major = major;
	}
	public Integer getMinor() {
		return minor;
	}
	public void setMinor(Integer minor) {
		this.minor = minor;
	}	
	public Integer getSupport() {
		return support;
	}
	public void setSupport(Integer support) {
		this.support = support;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}	
	
	public String getVersionIdentity(){
		
		return  major.toString().concat(".").concat(minor.toString()).concat(".").concat(support.toString()).concat(".").concat(build.toString());
	}
	
	public String getVersionType() {
		return versionType;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	// Versions of different types are never considered equal; this one is reported as lower.
	@Override
	public int compareTo(VersionDTO anotherVersionDTO) throws ConfigurationException {
		// The type test runs outside the try block, so a null versionType here is not wrapped in
		// ConfigurationException.
		if(!versionType.equals(anotherVersionDTO.getVersionType()))
			return -1;
		return compareNotIncludingVersionType(anotherVersionDTO);
		
	}
	
	public int compareNotIncludingVersionType(VersionDTO anotherVersionDTO) throws ConfigurationException {
		int result=0;
		try {
		if (this.major.equals(anotherVersionDTO.getMajor())){
			if(this.minor.equals(anotherVersionDTO.getMinor())){
				if(this.support.equals(anotherVersionDTO.getSupport())){
					result = this.build - anotherVersionDTO.getBuild();
				}
				else
					result = this.support - anotherVersionDTO.getSupport();
			}
			else {
				result = this.minor - anotherVersionDTO.getMinor(); 
			}	
		}else{
			result = this.major - anotherVersionDTO.getMajor();
		}
		
		return result;
		}catch (RuntimeException e) {
			LogUtils.error(this.getClass(), "ERROR: runtime exception occured in VersionDTO.compareNotIncludingVersionType ," +e.getMessage());
			throw new ConfigurationException("ERROR: runtime exception occured in VersionDTO.compareNotIncludingVersionType",e);
		}
	}
	
	public int compareMajorAndMinorOnly(VersionDTO anotherVersionDTO) throws ConfigurationException {
		int result=0;
		try {
			if (this.major.equals(anotherVersionDTO.getMajor())){
				if(this.minor.equals(anotherVersionDTO.getMinor())){				
						return result;
				}
				else {
					result = this.minor - anotherVersionDTO.getMinor(); 
				}	
			}else{
				result = this.major - anotherVersionDTO.getMajor();
			}
			
			return result;
		}catch (RuntimeException e) {
			LogUtils.error(this.getClass(), "ERROR: runtime exception occured in VersionDTO.compareNotIncludingVersionType ," +e.getMessage());
			throw new ConfigurationException("ERROR: runtime exception occured in VersionDTO.compareNotIncludingVersionType",e);
		}
	}

	@Override
	public String toString(){
		// Uses the runtime class's short name, so a subclass prints under its own name, followed
		// by every field including nulls.
		String shortName=ClassUtils.getShortClassName(this.getClass());
		StringBuffer result = new StringBuffer(shortName);
		result.append("{versionType="+versionType);
		result.append(" major="+major);
		result.append(" minor="+minor);
		result.append(" support="+support);
		result.append(" build="+build);
		result.append(" version="+version);
		result.append("}");
		return result.toString();
	}
}
