/*
 * Lists the three operating modes, each pairing a localized label with an integer mode constant
 * from EnterpriseAddedServicesTopicDTO. toString returns the label, so components that render
 * values by toString show it. getEnumValueByInt maps a stored integer back to its constant.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;

enum PolicyAction
{
    enable(Msgi18n.getString("EnterprizeUrlFilteringPanel.ALWAYS_ENABLED"), EnterpriseAddedServicesTopicDTO.OP_MODE_ENABLE),
    disable(Msgi18n.getString("EnterprizeUrlFilteringPanel.ALWAYS_DIS"), EnterpriseAddedServicesTopicDTO.OP_MODE_DISABLE),
    policyBased(Msgi18n.getString("EnterprizeUrlFilteringPanel.POLICY_BASED"), EnterpriseAddedServicesTopicDTO.OP_MODE_POLICY_BASED);
    /**
     * Labels are looked up once, when the enum class is initialized.
     */
    PolicyAction(String sLabel, int value) {
        label = sLabel;
        this.value = value;
    }

    public String getLabel(){
        return label;
    }

    public String toString(){
        return label;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for a null argument or for an integer that matches none of the three constants.
     */
    public static PolicyAction getEnumValueByInt(Integer value) {
        if (value == null) {
            return null;
        }
        for (PolicyAction cur : values()) {
            if (value.equals(cur.getValue())) {
                return cur;
            }
        }
        return null;
    }

    private final String label;
    private final int value;
}
