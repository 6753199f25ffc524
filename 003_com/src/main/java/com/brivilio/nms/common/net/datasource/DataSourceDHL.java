/*
 * Adds hosts to a dynamic host group on a device by writing them to a binary file and posting that
 * file over HTTP. createNewHosts builds the file with a short header and one 22-byte record per
 * host. It then posts the file to a URL taken from configuration, with a group-ID request header,
 * and deletes the file through HostUtils. Deleting hosts does nothing for this data source.
 */
package com.brivilio.nms.common.net.datasource;

import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.catalog.host.util.HostUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.datasource.dao.NEDataSourceDAO;
import com.brivilio.nms.common.net.datasource.exceptions.DataSourceException;
import com.brivilio.nms.common.net.http.DeviceAwareHTTPSender;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

public class DataSourceDHL implements NEDataSourceDAO{
	
	/**
	 * The device ID is used to look up device properties and is passed to the HTTP sender; the IP
	 * fills the URL template.
	 */
	private final Integer deviceId ;
	private final String deviceIp;

	/**
	 * Header names for the group's local ID; the hyphenated form is sent when the device declares
	 * support for it.
	 */
	public static final String MESSAGE_ATTRIBUTE_HOST_GROUP_ID = "host group ID";
	public static final String MESSAGE_ATTRIBUTE_HOST_GROUP_ID_HYPHEN = "host-group-ID";

	public DataSourceDHL(Integer deviceId, String deviceIp) {
		super();
		this.deviceId = deviceId;
		this.deviceIp = deviceIp;
	}

	/**
	 * The file is deleted only after the post succeeds; a DataSourceException from building or
	 * posting skips the deletion.
	 */
	@Override
	public void createNewHosts(Collection<HostItemEntity> hostItems,
			HostGroupEntity hostGroup) throws DataSourceException {
		File binFile = null;
		LogUtils.debug(getClass(), "sendMessages. group name: " + hostGroup.getName() + " number of elements: "
				+ hostItems.size() + " to: " + deviceIp);
		binFile = createBinaryFile(hostItems, hostGroup, binFile);
		postFileToDevice(hostGroup, binFile);
		HostUtils.deleteBinFile(hostGroup.getName());
		LogUtils.debug(getClass(), "Finished sending: " + deviceIp);
	}

	@Override
	public void deleteHosts(Collection<HostItemEntity> hostItems,
			HostGroupEntity hostGroup) throws DataSourceException {
		// not supported by this data source
	}

	private void postFileToDevice(HostGroupEntity hostGroup, File binFile)
			throws DataSourceException {
		ParameterHelper paramterHelper = ParameterHelper.getInstance();
		ParameterDTO param = paramterHelper.getParameterNewTR("DYNAMIC_HOST_GROUP", "DHG_CGI_URL");
		// The URL template's <ip> placeholder is replaced with the device IP after it passes
		// through NetAddr.encloseIpv6InBrackets.
		String urlStr = param.getStrVal().replaceAll("<ip>", NetAddr.encloseIpv6InBrackets(deviceIp));

		// Any non-null value of this device property selects the hyphenated header name.
		boolean supportHyphens = (new DevicePropertyHelper().getProperty(deviceId, Property.neHyphenPostHeadersSupport) != null);

		Hashtable<String,String> headers = new Hashtable<String,String>();

		if (supportHyphens){
			headers.put(MESSAGE_ATTRIBUTE_HOST_GROUP_ID_HYPHEN, hostGroup.getLocalId().toString());
		}
		else {
			headers.put(MESSAGE_ATTRIBUTE_HOST_GROUP_ID, hostGroup.getLocalId().toString());
		}

		try {
			String response = DeviceAwareHTTPSender.getInstance().sendPost(binFile, urlStr, deviceId, headers);
			LogUtils.info(this.getClass(), "Response from device: " + response);
		} catch (CommunicationException e) {
			LogUtils.error(getClass(), "Error has occurred when post file to device. " + e.getMessage());
			throw new DataSourceException(e.getMessage());
		}

	}

	/**
	 * The incoming binFile argument is replaced, not read. The file is named after the group in
	 * the HostUtils directory and truncated if it already exists. Closing in finally flushes every
	 * byte before the file is posted.
	 */
	private File createBinaryFile(Collection<HostItemEntity> hostItems, HostGroupEntity hostGroup, File binFile)
			throws DataSourceException {
		try {
			StringBuffer pathFile = new StringBuffer();
			pathFile.append(HostUtils.getDirectoryPath()).append(hostGroup.getName()).append(".bin");
			binFile = new File(pathFile.toString());
			FileOutputStream binOutputFile = new FileOutputStream(binFile);
			DataOutputStream out = new DataOutputStream(binOutputFile);
			try {
				buildHeader(hostItems, hostGroup, out);
				buildMessages(hostItems, out);
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e1) {
			LogUtils.error(getClass(), "Error has occurred when create binary file. " + e1.getMessage());
			throw new DataSourceException(e1.getMessage());
		} catch (IOException e) {
			LogUtils.error(getClass(), "Error has occurred when build massage. " + e.getMessage());
			throw new DataSourceException(e.getMessage());
		}
		return binFile;
	}

	/**
	 * Four-byte header: group ID and host count as shorts, so each keeps only its low 16 bits.
	 */
	private void buildHeader(final Collection<HostItemEntity> hostsItems, final HostGroupEntity hostGroup,
			final DataOutputStream out) throws IOException {
		out.writeShort(hostGroup.getId());
		out.writeShort(hostsItems.size());
	}

	/**
	 * Each 22-byte record is an IPv6 flag byte, a 4-byte IPv4 address, a prefix-length byte and a
	 * 16-byte IPv6 prefix. Fields that do not apply to the host's address family are written as
	 * zeros, so every record has the same size.
	 */
	private void buildMessages(final Collection<HostItemEntity> hostsItems,
			final DataOutputStream out) throws IOException {
		for (HostItemEntity hostItem : hostsItems) {
			boolean isIpv6 = isIPv6(hostItem);
			out.writeBoolean(isIpv6);
			Integer ipv4 = !isIpv6 ? (hostItem.getIpv4().getIPAsInteger())
					: 0;
			out.writeInt(ipv4);
			int ipv6PrefixLength = (isIpv6) ? hostItem.getIpv6PrefixLength()
					: 0;
			out.writeByte(ipv6PrefixLength);
			if (isIpv6) {
				Long[] ipv6Prefix = hostItem.getIpv6Prefix().getIPAsLong();
				out.writeLong(ipv6Prefix[0]);
				out.writeLong(ipv6Prefix[1]);
			} else {
				out.writeLong(0);
				out.writeLong(0);
			}

		}

	}

	/**
	 * Every type other than 2, including unrecognised ones, is treated as IPv6.
	 */
	private boolean isIPv6(HostItemEntity host) {
		boolean isIPv6 = true;
		// type 2 is an IPv4 host
		if (host.getType().equals(2)) {
			isIPv6 = false;
		}
		return isIPv6;
	}

}
