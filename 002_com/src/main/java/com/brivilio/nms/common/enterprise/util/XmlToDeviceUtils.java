package com.brivilio.nms.common.enterprise.util;

import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

/**
 * The Class XmlToDeviceUtils
 */
public class XmlToDeviceUtils {

    /** The instance. */
    private static XmlToDeviceUtils instance = new XmlToDeviceUtils();

    /**
     * Instantiates a new xml to device utils.
     */
    private XmlToDeviceUtils() {
    }

    /**
     * Gets the single instance of XmlToDeviceUtils.
     * 
     * @return single instance of XmlToDeviceUtils
     */
    public static XmlToDeviceUtils getInstance() {
        // Eagerly created instance; the class holds no state.
        return instance;
    }

    /**
     * Gets the full url string.
     * 
     * @param netAddress the net address
     * @return the full url str
     */
    public String getFullUrlStr(String netAddress) {
    	// An IPv6 literal is put in brackets so that its colons are not read as the port
    	// separator.
    	netAddress = NetAddr.encloseIpv6InBrackets(netAddress);
        String fullUrlStr;

        // The port is read on every call, so a changed parameter takes effect without restarting.
        // A missing parameter or value is not handled here.
        ParameterDTO paramDto = ParameterHelper.getInstance().getParameter("HTTP", "PORT");
        Integer httpPort = paramDto.getIntVal();
        StringBuffer fullURL = new StringBuffer("http://").append(netAddress)
                .append(':').append(httpPort);
        fullUrlStr = fullURL.toString();
        fullUrlStr += "/cgi-bin/ProvisionCli.exe";
        return fullUrlStr;
    }
}
