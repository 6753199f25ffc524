/*
 * Keeps the cost ordering of a list of rules and hands out new rule ids.
 */
package com.brivilio.nms.client.data.cp;

import java.util.ArrayList;

public class CPUtil {
	//Const
	public final static int MAX_CP_RULE_NAME_LENGTH = 64;
	
	// Static methods
	public static void setCost(ArrayList<CPRule> rules, int ruleIndex) {
		// Gives the rule at ruleIndex the midpoint of its neighbours' costs, using 0 below the
		// first rule, so ruleIndex must not be the last index. With 100 and 110 it gets 105; when
		// the gap is under 2, such as 100 and 101, every rule but the last is renumbered instead.
		int nextCost = rules.get(ruleIndex + 1).getCost();
		int prevCost;
		
		if (ruleIndex == 0) {
			prevCost = 0;
		} else {
			prevCost = rules.get(ruleIndex - 1).getCost();
		}
		
		if ((nextCost - prevCost) < 2) {
			setAllCosts(rules);
		}
		else {
			int cost = prevCost + ((nextCost - prevCost) / 2);
			setCost(cost, rules.get(ruleIndex));
		}
	}
	
	private static void setCost(int cost, CPRule rule) {
		rule.setCost(cost);
		rule.setState(rule.getState().toDirty());
	}
	
	private static void setAllCosts(ArrayList<CPRule> rules) {
		// Spreads costs evenly up to Integer.MAX_VALUE: with 4 rules the step is 536870911, giving
		// 536870911, 1073741822 and 1610612733.
		int step = Integer.MAX_VALUE / rules.size();
		
		for (int i = 0; i < rules.size() - 1; i++) {  // Last rule keeps its cost
			setCost(step * (i + 1), rules.get(i));
		}
	}
	
	public static Integer generateId(ArrayList<CPRule> rules) {
		// Returns one more than the largest id, so an empty list yields 1.
		int max = 0;
		
		for (CPRule rule : rules) {
			int id = rule.getId();
			if (id > max) {
				max = id;
			}
		}
		
		return max + 1;
	}
}
