/*
 * Orders CommonDTO objects by name with String.compareTo, so ordering is case-sensitive and both
 * arguments must be CommonDTO instances.
 */
package com.brivilio.nms.client.common.utils;

import com.brivilio.nms.catalog.common.dto.CommonDTO;

import java.util.Comparator;

public class CommonDtoNameComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
       CommonDTO c1 = (CommonDTO) o1;
       CommonDTO c2 = (CommonDTO) o2;
       return c1.getName().compareTo(c2.getName());
    }
}
