/*
 * Turns external-authentication settings into audit text. When the topic DTO is absent, extract
 * just returns the formatter's current text. Otherwise it adds the enable flag, client identifier
 * and retry count, then one nested entry per external server with its address and parameters.
 * After that come the LDAP role-to-group mapping and base DN, and the RADIUS and TACACS request
 * timeouts. Parameter values outside SHOWN_PARAMS are masked, and getTransactionMnemonic reports
 * ExternalServers whenever the topic DTO is present.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.ParamExtractor;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.common.enterprise.audit.TransactionMnemonic;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class EnterpriseExternalServerParamsExtractor implements ParamExtractor {
    // Parameters whose values are logged; the others (the shared secret, the initial password) are masked.
    private static final List<String> SHOWN_PARAMS = Arrays.asList("port", "protocol", "order", "initial_dn");

    @Override
    public String extract(ActionContext context, StringFormatter formatter) {
        EnterpriseExternalServerTopicDTO enterpriseExternalServerTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseExternalServerTopicDTO.class);
        if (enterpriseExternalServerTopicDTO != null) {
            setEnterpriseExternalServerTopicDTO(enterpriseExternalServerTopicDTO, formatter);
        }
        return formatter.toString();
    }

    private void setEnterpriseExternalServerTopicDTO(EnterpriseExternalServerTopicDTO enterpriseExternalServerTopicDTO, StringFormatter formatter) {

        formatter.add("External Authentication Enable", enterpriseExternalServerTopicDTO.getExtAuthEnable());

        formatter.add("Client Identifier", new String[]{enterpriseExternalServerTopicDTO.getClientIdentifier()});

        formatter.add("Request Retries", enterpriseExternalServerTopicDTO.getRequestRetries());

        ArrayList<WorkServerDTO> externalServersList = enterpriseExternalServerTopicDTO.getExtServerList();

        // A null or empty server list is reported as "No Change In External Authentication
        // Servers". Each server in a non-empty list is built in its own formatter and nested as
        // one value of outFormatter.
        if (externalServersList != null && externalServersList.size() > 0) {
            StringFormatter outFormatter = new StringFormatter();

            for (WorkServerDTO externalServer : externalServersList) {

                StringFormatter sf = new StringFormatter();
                sf.add("Net Address", new String[]{externalServer.getNetAddr()});
                Collection<WorkServerParamDTO> serverParameters = externalServer.getWorkServerParams();
                // Parameters are joined as name=value with commas, e.g. "port=1812,initial_passw=******";
                // only the values of SHOWN_PARAMS are logged. A null parameter collection throws NullPointerException.
                String serverParametersString = serverParameters.stream().map(x -> (x.getName() + "=" + (SHOWN_PARAMS.contains(x.getName()) || x.getValue() == null ? x.getValue() : "******"))).collect(Collectors.joining(","));
                sf.add("Server Parameters", new String[]{serverParametersString});

                // The server's change status decides the label. Any status isLoggableStatus
                // rejects is labeled as a delete.
                if(ActionContext.isLoggableStatus(externalServer.getChangeStatus())){

                    outFormatter.add("External Authentication Server {add/modify}", new String[]{sf.toString()});
                } else {
                    outFormatter.add("External Authentication Server {delete}", new String[]{sf.toString()});
                }

            }

            // addArray receives outFormatter's text, or the fallback label if that text is empty.
            formatter.addArray("External Authentication Servers", outFormatter.toString().length() > 0 ? outFormatter.toString() : "No External Authentication Servers");
        } else {
            formatter.add("External Authentication Servers", new String[]{"No Change In External Authentication Servers"});
        }

        // Unlike the server list, the LDAP configuration, its role map, and the RADIUS and TACACS
        // configurations are dereferenced with no null checks, so the DTO must carry all of them.
        EnterpriseExternalServerTopicDTO.LdapConfiguration ldapConfiguration = enterpriseExternalServerTopicDTO.getLdapConfiguration();
        Map<Integer, String> rolesToGroups = ldapConfiguration.getRolesToGroups();
        // Role entries are sorted by integer key so the text does not depend on map order. For
        // example, {2=ops, 1=admins} is printed as "[1=admins,2=ops]".
        String rolesToGroupsString = rolesToGroups.entrySet().stream().sorted(Map.Entry.comparingByKey()).map(x -> x.getKey() + "=" + x.getValue()).collect(Collectors.joining(","));
        StringFormatter ldapFormatter = new StringFormatter();
        ldapFormatter.add("Roles To Groups", new String[]{"[" + rolesToGroupsString + "]"});
        ldapFormatter.add("Base DN", new String[]{ldapConfiguration.getContextUsers()});
        formatter.add("LDAP Configuration", new String[]{ldapFormatter.toString()});


        StringFormatter radiusFormatter = new StringFormatter();
        radiusFormatter.add("Request Timeout", enterpriseExternalServerTopicDTO.getRadiusConfiguration().getRequestTimeout());
        formatter.add("RADIUS Configuration", new String[]{radiusFormatter.toString()});


        StringFormatter  tacacsFormatter =  new StringFormatter();
        tacacsFormatter.add("Request Timeout", enterpriseExternalServerTopicDTO.getTacacsConfiguration().getRequestTimeout());
        formatter.add("TACACS Configuration",  new String[]{tacacsFormatter.toString()});
    }

    /**
     * Only the presence of the topic DTO matters here. Its contents do not affect the mnemonic,
     * and without it the result is Unknown.
     */
    @Override
    public TransactionMnemonic getTransactionMnemonic(ActionContext context) {


        EnterpriseExternalServerTopicDTO enterpriseExternalServerTopicDTO = ParamsExtractorUtils.getParam(context.getParams(), EnterpriseExternalServerTopicDTO.class);
        if (enterpriseExternalServerTopicDTO != null) {
            return TransactionMnemonic.ExternalServers;
        }
        return TransactionMnemonic.Unknown;
    }
}
