/*
 * Wraps a map from string keys to values that each hold only a consent indication flag. The final
 * field keeps the map passed in, and the getter returns it as is, so the map's contents can still
 * change through it.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import java.util.Map;

public class SubscriberDetails {
    private final Map<String, SubscriberDetailsValue> subscriberDetails;

    public static class SubscriberDetailsValue {
        private final boolean consentIndication;

        public SubscriberDetailsValue(boolean consentIndication) {
            this.consentIndication = consentIndication;
        }

        public boolean isConsentIndication() {
            return consentIndication;
        }
    }

    public SubscriberDetails(Map<String, SubscriberDetailsValue> subscriberDetails) {
        this.subscriberDetails = subscriberDetails;
    }

    public Map<String, SubscriberDetailsValue> getSubscriberDetails() {
        return subscriberDetails;
    }
}
