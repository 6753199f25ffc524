/*
 * Fixed set of service kinds, each with a weight, plus a comparator that sorts them by weight. The
 * private constructor means only the four constants exist.
 */
package com.brivilio.nms.client.data.catalogs.content.service.common;

import java.util.Comparator;

public final class ServiceType {

    public final static ServiceType PRIMARY_MEMBER = new ServiceType(3);
    public final static ServiceType SECONDARY_MEMBER = new ServiceType(3);
    public final static ServiceType MON_GROUP = new ServiceType(2);
    public final static ServiceType GROUP = new ServiceType(1);

    private final int weight;

    private ServiceType(int weight)
    {
        this.weight = weight;
    }

    private static class WeightComparator implements Comparator
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            ServiceType serviceType1 = (ServiceType) o1;
            ServiceType serviceType2 = (ServiceType) o2;
            // Ascending by weight: GROUP (1) before MON_GROUP (2) before either member type (3).
            return serviceType1.weight-serviceType2.weight;
        }
    }

    /**
     * Raw comparator that casts both arguments to ServiceType.
     */
    public final static Comparator WEIGHT_ORDER =new WeightComparator();
}
