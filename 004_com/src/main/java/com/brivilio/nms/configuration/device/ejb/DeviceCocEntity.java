/*
 * Maps the per-device settings row in DEVICE_COC to a JPA entity. The row holds timeouts, periods
 * and retry counts for a service and a server, redirection settings, a captive-portal passphrase,
 * activation flags, and enable, rate and compression triples for three record-generation streams.
 * The DEVICE_ID column is mapped twice: once as the writable deviceId integer and once as a lazy,
 * read-only one-to-one link to DeviceEntity. Callers set the foreign key through setDeviceId,
 * while getDevice navigates to the owning device. Equality and hashing use only deviceId and id,
 * and toString prints a fixed subset of the scalar settings.
 */
package com.brivilio.nms.configuration.device.ejb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.LazyToOne;
import org.hibernate.annotations.LazyToOneOption;

/**
 * The DeviceCocEntity class represents a device's COC settings in the database.
 */
@Entity
@Table(name = "DEVICE_COC")

public class DeviceCocEntity implements Serializable
{
	/**
	 * Primary key filled by the database identity column on insert. It stays null on a new entity
	 * until that entity is persisted.
	 */
	private Integer id;
	
	/**
	 * Holds the DEVICE_ID foreign key value. It is the only mapped property through which that
	 * column is inserted or updated.
	 */
	private Integer deviceId;
	
	private Integer serviceTout;
	private Integer servicePeriod;
	private Integer serviceRetries;
	private Integer serverTout;
	private Integer serverPeriod;
	private Integer serverRetries;
	private Integer portRedirection;
	private Integer redirectionTechnique;
	private String captivePortalPassPrase;
	private Integer embeddedSensorActivation;
	private Integer voipReportsActivation;
	
	/**
	 * Navigation to the owning device. The association is mapped with insertable and updatable
	 * false, so assigning it never changes DEVICE_ID in the database.
	 */
	private DeviceEntity device;
	
    /**
     * Together with the VDR and MMDR fields below, these form three triples of enable flag, rate
     * per second and compression type, each stored in its own column.
     */
    private Integer httpCdrGenerationEnable;
    private Integer httpCdrGenerationRatePerSecond;
    private Integer httpCdrGenerationCompressionType;
    
    private Integer vdrGenerationEnable;
    private Integer vdrGenerationRatePerSecond;
    private Integer vdrGenerationCompressionType;
    
    private Integer mmdrGenerationEnable;
    private Integer mmdrGenerationRatePerSecond;
    private Integer mmdrGenerationCompressionType;

    /**
     * Its column is named INTEGRATED_SERVICE_DYNAMIC_GROUPING, without the Enable suffix the
     * property carries.
     */
    private Integer integratedServiceDynamicGroupingEnable;
    
	@Id
	@GeneratedValue( strategy = GenerationType.IDENTITY )
	@Column( name = "ID" )
	public Integer getId() {
		return id;
	}

	/**
	 * LAZY with Hibernate's NO_PROXY option defers loading DeviceEntity until it is accessed, and
	 * returns the real object rather than a proxy. Setting insertable and updatable to false makes
	 * the provider treat DEVICE_ID as written only by deviceId. Without that, the column would
	 * have two writable mappings.
	 */
	@OneToOne( fetch = FetchType.LAZY )
	@LazyToOne( LazyToOneOption.NO_PROXY )
	@JoinColumn( name = "DEVICE_ID", insertable = false, updatable = false )
    public DeviceEntity getDevice()                            { return device;            }
	/**
	 * Changes only the in-memory link. To move this row to another device, call setDeviceId as
	 * well, since only that value reaches the column.
	 */
	public void setDevice(DeviceEntity device)                 { this.device = device;     }
	
	public void setId(Integer id) {
		this.id = id;
	}

	@Column( name = "DEVICE_ID" )
	public Integer getDeviceId() {
		return deviceId;
	}
	
	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}
	
	@Column( name = "INTEGRATED_SERVICE_DYNAMIC_GROUPING" )
    public Integer getIntegratedServiceDynamicGroupingEnable() { return integratedServiceDynamicGroupingEnable; }
    public void setIntegratedServiceDynamicGroupingEnable( Integer integratedServiceDynamicGroupingEnable) { this.integratedServiceDynamicGroupingEnable = integratedServiceDynamicGroupingEnable; }
    
    @Column( name = "SERVICE_TOUT" )
	public Integer getServiceTout() {
		return serviceTout;
	}	
	
	public void setServiceTout(Integer serviceTout) {
		this.serviceTout = serviceTout;
	}
	
	@Column( name = "SERVICE_PERIOD" )
	public Integer getServicePeriod() {
		return servicePeriod;
	}
	
	public void setServicePeriod(Integer servicePeriod) {
		this.servicePeriod = servicePeriod;
	}
	
	@Column( name = "SERVICE_RETRIES" )
	public Integer getServiceRetries() {
		return serviceRetries;
	}
	
	public void setServiceRetries(Integer serviceRetries) {
		this.serviceRetries = serviceRetries;
	}
	
	@Column( name = "SERVER_TOUT" )
	public Integer getServerTout() {
		return serverTout;
	}
	
	public void setServerTout(Integer serverTout) {
		this.serverTout = serverTout;
	}
	
	@Column( name = "SERVER_PERIOD" )
	public Integer getServerPeriod() {
		return serverPeriod;
	}
	
	public void setServerPeriod(Integer serverPeriod) {
		this.serverPeriod = serverPeriod;
	}
	
	@Column( name = "SERVER_RETRIES" )
	public Integer getServerRetries() {
		return serverRetries;
	}
	
	public void setServerRetries(Integer serverRetries) {
		this.serverRetries = serverRetries;
	}
	
	@Column( name = "PORT_REDIRECTION" )
	public Integer getPortRedirection() {
		return portRedirection;
	}
	
	public void setPortRedirection(Integer portRedirection) {
		this.portRedirection = portRedirection;
	}

	@Column( name = "REDIRECTION_TECHNIQUE" )
	public Integer getRedirectionTechnique() {
		return redirectionTechnique;
	}
	
	public void setRedirectionTechnique(Integer redirectionTechnique) {
		this.redirectionTechnique = redirectionTechnique;
	}
	
	/**
	 * The getter and setter keep the spelling PassPrase, so that is the JPQL property name. The
	 * value is written to the column as given and also appears in toString output.
	 */
	@Column( name = "CAPTIVE_PORTAL_PASSPHRASE" )
	public String getCaptivePortalPassPrase() {
		return captivePortalPassPrase;
	}
	
	public void setCaptivePortalPassPrase(String captivePortalPassPrase) {
		this.captivePortalPassPrase = captivePortalPassPrase;
	}
	
	@Column( name = "SP_SENSOR" )
	public Integer getEmbeddedSensorActivation() {
		return embeddedSensorActivation;
	}
	
	public void setEmbeddedSensorActivation(Integer embeddedSensorActivation) {
		this.embeddedSensorActivation = embeddedSensorActivation;
	}
	
	@Column( name = "VOIP_REPORTS" )
	public Integer getVoipReportsActivation() {
		return voipReportsActivation;
	}
	
	public void setVoipReportsActivation(Integer voipReportsActivation) {
		this.voipReportsActivation = voipReportsActivation;
	}
	
	@Column( name = "HTTP_CDR_GENERATION_ENABLE" )
    public Integer getHttpCdrGenerationEnable() {
        return httpCdrGenerationEnable;
    }
	public void setHttpCdrGenerationEnable(Integer httpCdrGenerationEnable) {
        this.httpCdrGenerationEnable = httpCdrGenerationEnable;
    }
	
	@Column( name = "HTTP_CDR_GENERATION_RATE" )
    public Integer getHttpCdrGenerationRatePerSecond() {
        return httpCdrGenerationRatePerSecond;
    }
	public void setHttpCdrGenerationRatePerSecond(
            Integer httpCdrGenerationRatePerSecond)
    {
        this.httpCdrGenerationRatePerSecond = httpCdrGenerationRatePerSecond;
    }
	
	@Column( name = "HTTP_CDR_GENERATION_COMPRESS_TYPE" )
    public Integer getHttpCdrGenerationCompressionType() {
        return httpCdrGenerationCompressionType;
    }
	public void setHttpCdrGenerationCompressionType(
            Integer httpCdrGenerationCompressionType)
    {
        this.httpCdrGenerationCompressionType = httpCdrGenerationCompressionType;
    }

	@Column( name = "VDR_GENERATION_ENABLE" )
    public Integer getVdrGenerationEnable() {
        return vdrGenerationEnable;
    }
	public void setVdrGenerationEnable(Integer vdrGenerationEnable) {
        this.vdrGenerationEnable = vdrGenerationEnable;
    }
	
	@Column( name = "VDR_GENERATION_RATE" )
    public Integer getVdrGenerationRatePerSecond() {
        return vdrGenerationRatePerSecond;
    }
	public void setVdrGenerationRatePerSecond(Integer vdrGenerationRatePerSecond)
    {
        this.vdrGenerationRatePerSecond = vdrGenerationRatePerSecond;
    }
	
	@Column( name = "VDR_GENERATION_COMPRESS_TYPE" )
    public Integer getVdrGenerationCompressionType() {
        return vdrGenerationCompressionType;
    }
	public void setVdrGenerationCompressionType(Integer vdrGenerationCompressionType)
    {
        this.vdrGenerationCompressionType = vdrGenerationCompressionType;
    }
	
	@Column( name = "MMDR_GENERATION_ENABLE" )
    public Integer getMmdrGenerationEnable() {
        return mmdrGenerationEnable;
    }
	public void setMmdrGenerationEnable(Integer mmdrGenerationEnable) {
        this.mmdrGenerationEnable = mmdrGenerationEnable;
    }
	
	@Column( name = "MMDR_GENERATION_RATE" )
	public Integer getMmdrGenerationRatePerSecond() {
        return mmdrGenerationRatePerSecond;
    }
    public void setMmdrGenerationRatePerSecond(Integer mmdrGenerationRatePerSecond)
    {
        this.mmdrGenerationRatePerSecond = mmdrGenerationRatePerSecond;
    }
    
    @Column( name = "MMDR_GENERATION_COMPRESS_TYPE" )
    public Integer getMmdrGenerationCompressionType() {
        return mmdrGenerationCompressionType;
    }
    public void setMmdrGenerationCompressionType(
            Integer mmdrGenerationCompressionType)
    {
        this.mmdrGenerationCompressionType = mmdrGenerationCompressionType;
    }
	
	/**
	 * Uses only deviceId and id, matching equals. For example, with deviceId=4 and id=9:
	 * 31*1+4=35, then 35*31+9=1094. The result changes once the identity id is assigned on insert.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ( ( deviceId == null ) ? 0 : deviceId.hashCode());
		result = prime * result + ( ( id == null ) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * Needs the exact same runtime class, then compares deviceId and id. Two nulls are treated as
	 * equal, and none of the settings fields affect equality.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if ( this == obj ) return true;
		if ( obj == null ) return false;
		if ( getClass() != obj.getClass() ) return false;
		DeviceCocEntity other = (DeviceCocEntity) obj;
		if ( deviceId == null )
		{
			if ( other.deviceId != null ) return false;
		}
		else if ( !deviceId.equals( other.deviceId ) ) return false;
		if ( id == null )
		{
			if ( other.id != null ) return false;
		}
		else if ( !id.equals( other.id ) ) return false;
		return true;
	}

	/**
	 * Appends every listed field without a null check, so unset values print as the text null. The
	 * VDR, MMDR and dynamic-grouping settings are not part of the output. The device association
	 * is never read, so calling this does not trigger loading of the lazy link.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("DeviceCocEntity [id=");
		builder.append(id);
		builder.append(", deviceId=");
		builder.append(deviceId);
		builder.append(", serviceTout=");
		builder.append(serviceTout);
		builder.append(", servicePeriod=");
		builder.append(servicePeriod);
		builder.append(", serviceRetries=");
		builder.append(serviceRetries);
		builder.append(", serverTout=");
		builder.append(serverTout);
		builder.append(", serverPeriod=");
		builder.append(serverPeriod);
		builder.append(", serverRetries=");
		builder.append(serverRetries);
		builder.append(", portRedirection=");
		builder.append(portRedirection);
		builder.append(", redirectionTechnique=");
		builder.append(redirectionTechnique);
		builder.append(", captivePortalPassPrase=");
		builder.append(captivePortalPassPrase);
		builder.append(", embeddedSensorActivation=");
		builder.append(embeddedSensorActivation);
		builder.append(", voipReportsActivation=");
		builder.append(voipReportsActivation);
		// From here on, the builder calls use a different indentation from the lines above them,
		// but follow the same pattern of a label followed by its value.
		builder.append(", httpCdrGenerationEnable=");
        builder.append(httpCdrGenerationEnable);
		builder.append(", httpCdrGenerationRatePerSecond=");
        builder.append(httpCdrGenerationRatePerSecond);
		builder.append(", httpCdrGenerationCompressionType=");
        builder.append(httpCdrGenerationCompressionType);
		builder.append("]");
		return builder.toString();
	}
	
	
}
