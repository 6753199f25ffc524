/*
 * One AVP parameter as edited in the client: its type, its value as a string, four send flags and
 * a changed mark. It is built either field by field or from a server SmpAttributeDTO, and
 * AVPSettingsDTO writes it back onto that attribute type.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.dto;

import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.AvpParamType;
import com.brivilio.nms.configuration.management.dto.SmpAttributeDTO;

public class AvpParamDTO
	{
	private AvpParamType paramType;
	private String strValue;
	private boolean sendPCRF;
	private boolean sendOCS;
	private boolean sendCDR;
	private boolean sendSDR;
	/**
	 * Neither constructor sets this mark, so it starts false and changes only through
	 * setBHasChanged.
	 */
	private boolean bHasChanged = false;
	
	public AvpParamDTO()
		{
		}
	
	public AvpParamDTO(AvpParamType paramType, String strValue, boolean sendPCRF, boolean sendOCS, boolean sendCDR, boolean sendSDR)
		{
		this.paramType = paramType;
		this.strValue = strValue;
		this.sendPCRF = sendPCRF;
		this.sendOCS = sendOCS;
		this.sendCDR = sendCDR;
		this.sendSDR = sendSDR;
		}

	/**
	 * paramType is null when the attribute name matches no AvpParamType; AVPSettingsDTO skips such
	 * entries. sendCDR is read from the OFCS flag and sendSDR from the MobileReports flag.
	 */
	public AvpParamDTO(SmpAttributeDTO attrDTO)
		{
		this.paramType = AvpParamType.getAvpParamType(attrDTO.getName());
		this.strValue = attrDTO.getValue();
		this.sendPCRF = attrDTO.isPCRF();
		this.sendOCS = attrDTO.isOCS();
		this.sendCDR = attrDTO.isOFCS();
		this.sendSDR = attrDTO.isMobileReports();
		}
	
	public AvpParamType getParamType()
		{
		return paramType;
		}

	public void setParamType(AvpParamType paramType)
		{
		this.paramType = paramType;
		}

	public String getStrValue()
		{
		return strValue;
		}

	public void setStrValue(String strValue)
		{
		this.strValue = strValue;
		}

	public boolean isSendPCRF()
		{
		return sendPCRF;
		}

	public void setSendPCRF(boolean sendPCRF)
		{
		this.sendPCRF = sendPCRF;
		}

	public boolean isSendOCS()
		{
		return sendOCS;
		}

	public void setSendOCS(boolean sendOCS)
		{
		this.sendOCS = sendOCS;
		}

	public boolean isSendCDR()
		{
		return sendCDR;
		}

	public void setSendCDR(boolean sendCDR)
		{
		this.sendCDR = sendCDR;
		}
	
	public boolean isBHasChanged()
		{
		return bHasChanged;
		}
	
	public boolean isSendSDR()
	{
		return sendSDR;
	}

	public void setSendSDR(boolean sendSDR)
		{
		this.sendSDR = sendSDR;
		}
	
	public void setBHasChanged(boolean hasChanged)
		{
		this.bHasChanged = hasChanged;
		}
	}
