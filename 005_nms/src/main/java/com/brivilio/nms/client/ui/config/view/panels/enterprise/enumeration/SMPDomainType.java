/*
 * Pairs the IP and subscriber domain type codes from EnterpriseMobileTopicDTO with constants whose
 * localized label, read once when the enum class initializes, is what toString shows. getId and
 * getDomainTypeById convert between code and constant in each direction.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

public enum SMPDomainType {

    IPDomain(Msgi18n.getString("Configuration.Enterprise.Mobile.Domain_Type_IP"), EnterpriseMobileTopicDTO.DOMAIN_TYPE_IP_DOMAIN), SubscriberDomain(
            Msgi18n.getString("Configuration.Enterprise.Mobile.Domain_Type_Subscriber"), EnterpriseMobileTopicDTO.DOMAIN_TYPE_SUBSCRIBER_DOMAIN);

    private final String label;
    private final Integer id;

    SMPDomainType(String sLabel, Integer id) {
        label = sLabel;
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Checks the IP code first, then the subscriber code; any other value gives null, and a null
     * id throws NullPointerException.
     */
    public static SMPDomainType getDomainTypeById(Integer id) {
        SMPDomainType result = null;
        if (id.equals(EnterpriseMobileTopicDTO.DOMAIN_TYPE_IP_DOMAIN)) {
            return IPDomain;
        }
        if (id.equals(EnterpriseMobileTopicDTO.DOMAIN_TYPE_SUBSCRIBER_DOMAIN)) {
            return SubscriberDomain;
        }

        return result;
    }
}
