/*
 * Sorts CP rules by ascending cost; CPModel.init uses it to order loaded rules.
 */
package com.brivilio.nms.client.model.cp;

import com.brivilio.nms.client.data.cp.CPRule;

import java.util.Comparator;

/**
 * Orders rules by ascending cost.
 */
public class CostComparator implements Comparator<CPRule>
{
	public int compare(CPRule o1, CPRule o2) {
		return o1.getCost() - o2.getCost();
	}
}
