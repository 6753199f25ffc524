/*
 * Pushes settings to a remote CDC server over HTTP or HTTPS and reads back network unit status
 * reports. The constructor fixes the host and port once, and every request URL is built from that
 * address, the scheme from getHTTPPrefix and a path for each call. The three update methods and
 * shutdown serialize an object to JSON with Gson and POST it, logging and swallowing any failure.
 * getNetunitStatusReport instead builds a GET query from optional filters, parses the JSON array
 * reply into CdcNetunitStatusReport objects and converts them with CDCExternalConvertor.
 */
package com.brivilio.nms.configuration.management.cdc.sender;

import com.brivilio.cdc.configuration.enums.NetunitStatusTypes;
import com.brivilio.cdc.configuration.object.CdcConfigData;
import com.brivilio.cdc.configuration.object.CdcLocalConfig;
import com.brivilio.cdc.configuration.object.CdcNetunitStatusReport;
import com.brivilio.nms.collectors.management.ejb.CDCDevicePropEntity;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.http.HTTPUtils;
import com.brivilio.nms.configuration.management.cdc.convertor.CDCExternalConvertor;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitStatus;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class CDCExternalSender {

	/**
	 * Holds host and port as "host:port", without scheme or path, and every request URL in this
	 * class starts from it.
	 */
	private String ipAddress;
	
	private boolean enforceSSL;

	public CDCExternalSender(String ipAddress, boolean enforceSSL) {
		ParameterHelper parameterHelper = ParameterHelper.getInstance();
		ParameterDTO   parameterDTO = parameterHelper.getParameter("NetAwareness CDC","Connection_Port");
		Integer port = parameterDTO.getIntVal();

		this.ipAddress = NetAddr.encloseIpv6InBrackets(ipAddress) + ":" +port;
		this.enforceSSL = enforceSSL;
	}
	
	/**
	 * Sends a CdcConfigData whose only field set here is the service flag, set to false, through
	 * updateConfiguration, so it goes to /configuration and a failure is only logged.
	 */
	public void shutdown() {
		CdcConfigData cdcConfigData = new CdcConfigData();
		cdcConfigData.setCdcServiceEnabled(false);
		LogUtils.debug(getClass(),"Shut down CDC server " + ipAddress);
		updateConfiguration(cdcConfigData);
	}
	
	public void updateConfiguration(CdcConfigData cdcConfigData) {
		String postReq = getHTTPPrefix() + "://" + ipAddress + "/configuration";
		Hashtable<String, String> headers = HTTPUtils.getJsonHeaders();
		Gson gson = new Gson();
		String response = "";
		// Any Throwable, Errors included, is caught and logged, so the caller gets no sign that
		// the POST failed.
		try{
			String json = gson.toJson(cdcConfigData, CdcConfigData.class);
			LogUtils.debug(getClass(),"Try to send following json to CDC server: " + postReq + "\n" + json);
			response = HTTPUtils.post(postReq, json, headers, false, "POST");
			LogUtils.info(getClass(),"Response from CDC server " + postReq + ":\n" + response);
		}catch (Throwable e) {
			LogUtils.error(getClass(),"Problem sending configuration: " + postReq + ". ERROR MESSAGE: " + e.getMessage(), e);
		}		
	}
	
	public void updateLocalSettings(CDCDevicePropEntity cdcDevicePropEntity) {
		String postReq = getHTTPPrefix() + "://" + ipAddress + "/localConfig";
		Hashtable<String, String> headers = HTTPUtils.getJsonHeaders();
		// Only the device location from the entity goes into the request body.
		CdcLocalConfig cdcLocalConfig = new CdcLocalConfig(cdcDevicePropEntity.getLocation());
		Gson gson = new Gson();
		String response = "";
		try{
			String json = gson.toJson(cdcLocalConfig, CdcLocalConfig.class);
			LogUtils.debug(getClass(),"Try to send following json to CDC server: " + postReq + "\n" + json);
			response = HTTPUtils.post(postReq, json, headers, false, "POST");
			LogUtils.info(getClass(),"Response from CDC server " + postReq + ":\n" + response);
		}catch (Throwable e) {
			LogUtils.error(getClass(),"Problem sending local settings: " + postReq + ". ERROR MESSAGE: " + e.getMessage(), e);
		}		
	}
	
	public void updateQoE(HashMap<String,Integer> map) {
		String postReq = getHTTPPrefix() + "://" + ipAddress + "/qoeRulesCatalog";
		Hashtable<String, String> headers = HTTPUtils.getJsonHeaders();
		Gson gson = new Gson();
		String response = "";
		try{
			// Produces a JSON object that maps each key to its integer value.
			String json = gson.toJson(map, HashMap.class);
			LogUtils.debug(getClass(),"Try to send following json to CDC server: " + postReq + "\n" + json);
			response = HTTPUtils.post(postReq, json, headers, false, "POST");
			LogUtils.info(getClass(),"Response from CDC server " + postReq + ":\n" + response);
		}catch (Throwable e) {
			LogUtils.error(getClass(),"Problem sending QoE catalogs: " + postReq + ". ERROR MESSAGE: " + e.getMessage(), e);
		}
	}

	
	/**
	 * Returns the converted statuses, or null when the reply is empty or any step inside the try
	 * block fails. Enum valueOf throws IllegalArgumentException for a status with no
	 * NetunitStatusTypes constant of the same name, and this happens before the try, so that
	 * exception reaches the caller.
	 */
	public Collection<NetUnitStatusDTO> getNetunitStatusReport(Collection<String> networkUnitNameList, NetUnitStatus inboundStatus, NetUnitStatus outboundStatus) {

		NetunitStatusTypes cdcInboundStatus = (inboundStatus != null) ? NetunitStatusTypes.valueOf(inboundStatus.name()) : null;
		NetunitStatusTypes cdcOutboundStatus = (outboundStatus != null) ? NetunitStatusTypes.valueOf(outboundStatus.name()) : null;

		// Joins the names with commas, adding a comma before every name but the first, so
		// ["a","b"] becomes "a,b".
		StringBuilder sb = new StringBuilder();
		int i = 0;
		if (networkUnitNameList != null) {
			for (String name : networkUnitNameList) {
				if (i++ > 0){
					sb.append(",");
				}
				sb.append(name);
			}
		}
		
		// Query values are URL encoded as UTF-8 before they are appended. Parameter order follows
		// HashMap iteration and is not fixed.
		StringBuilder postReqBuilder = new StringBuilder(getHTTPPrefix() + "://" + ipAddress + "/netUnitsStatusReport");
		Map<String, String> queryMap = new HashMap<String, String>();
		// A null or empty name list and null statuses add no parameter, and with no parameters at
		// all the URL gets no "?".
		if (networkUnitNameList != null && networkUnitNameList.size()>0){
			queryMap.put("networkUnitNameList", sb.toString());
		}
		if (cdcInboundStatus != null){
			queryMap.put("inboundStatus", cdcInboundStatus.name());
		}
		if (cdcOutboundStatus != null){
			queryMap.put("outboundStatus", cdcOutboundStatus.name());
		}

		if (queryMap.size()>0){
			postReqBuilder.append("?");
			i = 0;
			for (Map.Entry<String, String> entry : queryMap.entrySet()) {
				if (i++ > 0){
					postReqBuilder.append("&");
				}
				// Example: the joined names "a,b" are sent as networkUnitNameList=a%2Cb, and a
				// space in a name would become "+".
				postReqBuilder.append(entry.getKey() + "=" + encodeQueryValue(entry.getValue()));
			}
		}

		LogUtils.debug(getClass(),"Try to send following URL to CDC server: " + postReqBuilder);

		try {
			String response = HTTPUtils.getUrlResponse(postReqBuilder.toString(), true);
			LogUtils.info(getClass(),"Response from CDC server " + postReqBuilder + ":\n" + response);
			if (response != null && response.length() > 0) {
				Gson gson = new Gson();
				JsonParser jsonParser = new JsonParser();
				JsonElement jsonElement = jsonParser.parse(response);
				// The reply must be a JSON array. An object or scalar makes getAsJsonArray throw,
				// which lands in the catch and gives a null result.
				JsonArray jsonArray = jsonElement.getAsJsonArray();

				Collection<CdcNetunitStatusReport> cdcNetunitStatuses = new ArrayList<CdcNetunitStatusReport>();
				Iterator i1 = jsonArray.iterator();
				while(i1.hasNext()){
				     JsonElement el = (JsonElement)i1.next();
				     CdcNetunitStatusReport r = gson.fromJson(el, CdcNetunitStatusReport.class);
				     cdcNetunitStatuses.add(r);
				}
				
				return (new CDCExternalConvertor()).netunitStatusConverter(cdcNetunitStatuses);
			}
			return null;
		}catch (Throwable e) {
			LogUtils.error(getClass(),"Problem sending configuration: " + postReqBuilder + ". ERROR MESSAGE: " + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * The enforceSSL value from the constructor selects https when true and http otherwise.
	 */
	private String getHTTPPrefix(){
		return (enforceSSL) ? "https" : "http";
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the IllegalStateException branch is
	 * not expected to run.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
