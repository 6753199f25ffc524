/*
 * Orders PolicyDataNode objects by a property of their tube, COST or NAME, chosen once at
 * construction.
 */
package com.brivilio.nms.client.datasrc.spec.common;

import com.brivilio.nms.client.data.policy.PolicyDataNode;

import java.util.Comparator;

public class DataNodeComparator implements Comparator
	{

    public static final int COST = 1;

    public static final int NAME = 2;

    private int propertyToCompare;


    /**
     * Any other selector, such as 3, is rejected with IllegalArgumentException, so compare only
     * ever sees COST or NAME.
     */
    public DataNodeComparator(int propertyToCompare)
        {
        if (propertyToCompare == COST || propertyToCompare == NAME)
            {
            this.propertyToCompare = propertyToCompare;
            }

        else
            {
            throw new IllegalArgumentException("unknown property <" + propertyToCompare + ">");
            }
        }


    /**
     * Both arguments must be PolicyDataNode, or the cast throws ClassCastException.
     */
    public int compare(Object o1, Object o2)
    	{
        PolicyDataNode dataNode1 = (PolicyDataNode)o1;
        PolicyDataNode dataNode2 = (PolicyDataNode)o2;

        if (this.propertyToCompare == COST)
            {
            return compareCost(dataNode1, dataNode2);
            }

        else
            {
            return compareName(dataNode1, dataNode2);
            }

    	}


    private int compareName(PolicyDataNode dataNode1, PolicyDataNode dataNode2)
        {
        String name1 = dataNode1.getTube().getName();
        String name2 = dataNode2.getTube().getName();

        // Case is ignored, so "alpha" sorts before "Beta" with a negative result.
        return String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
        }


    private int compareCost(PolicyDataNode dataNode1, PolicyDataNode dataNode2)
        {
        int cost1 = dataNode1.getTube().getCost();
        int cost2 = dataNode2.getTube().getCost();

        // Sorts ascending by cost: costs 5 and 3 give 2, which places the cost-3 node first.
        return cost1 - cost2;
        }
	}
