/*
 * Supplies HTTP credentials for the country IP download by reading the COUNTRY_IP username and
 * password parameters each time a connection asks for them. Before answering, it copies the
 * request's prompt, host, address and port into fields so that toString can log them.
 */
package com.brivilio.nms.catalog.host.util;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.net.Authenticator;
import java.net.InetAddress;
import java.net.PasswordAuthentication;

public class CountryIpAuthenticator extends Authenticator {

    private String promptString;
    private String hostname;
    private InetAddress ipaddr;
    private Integer port;

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        promptString = getRequestingPrompt();
        hostname = getRequestingHost();
        ipaddr = getRequestingSite();
        port = getRequestingPort();
        LogUtils.debug(getClass(), "Authenticator details: " + toString());
        ParameterHelper paramHelper = ParameterHelper.getInstance();
        ParameterDTO paramDTO = paramHelper.getParameter("COUNTRY_IP", "username");
        String username = paramDTO.getStrVal();
        paramDTO = paramHelper.getParameter("COUNTRY_IP", "password");
        String password = paramDTO.getStrVal();
        // The parameters are read on every challenge, so a changed password applies to the next
        // authentication request.
        return new PasswordAuthentication(username, password.toCharArray());
    }


    @Override
    public String toString() {
        // The output looks like "{promptString=... hostname=... ipaddr=... port=... }", with
        // "null" for any field not yet captured by a challenge.
        StringBuilder str = new StringBuilder("{");
        str.append("promptString=" + promptString + " ");
        str.append("hostname=" + hostname + " ");
        str.append("ipaddr=" + ipaddr + " ");
        str.append("port=" + port + " ");
        str.append('}');
        return str.toString();
    }
}
