/*
 * Raw-typed comparator for sorting subscriber DTOs that casts both arguments to SubscriberDTO, so
 * any other element type fails with ClassCastException.
 */
package com.brivilio.nms.sms.subscriber.external.utils;

import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

/**
 * Orders subscribers by name, null names first, then by last change time for equal names; a null
 * lastChange throws.
 */
public class SubscriberDTOComparator implements Comparator, Serializable {

    public int compare(Object obj0, Object obj1) {
        SubscriberDTO subscriberDTO0 = (SubscriberDTO) obj0;
        SubscriberDTO subscriberDTO1 = (SubscriberDTO) obj1;
        // Objects.equals treats two null names as equal, so two nameless subscribers are also
        // ordered by lastChange.
        if(Objects.equals(subscriberDTO0.getName(), subscriberDTO1.getName())){
        	return subscriberDTO0.getLastChange().compareTo(subscriberDTO1.getLastChange());
        }
        if (subscriberDTO0.getName() == null || subscriberDTO1.getName() == null) {
            // Example: a null name against "a" gives -1, which puts the null name first.
            return subscriberDTO0.getName() == null ? -1 : 1;
        }
        return subscriberDTO0.getName().compareTo(subscriberDTO1.getName());
    }

    /**
     * The comparator has no fields, so any two instances compare as equal.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj instanceof SubscriberDTOComparator)
            return true;
        return false;
    }
}
