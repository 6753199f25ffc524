/*
 * Holds the ordered list of CP rules shown by a CPTableModel, records which rules were deleted,
 * and keeps the save action's enabled state in line with an isChanged flag. init loads a fresh
 * list, sorts it by ascending cost, refreshes the table only when the rule content really differs,
 * clears the changed state and sets the column widths. Each later edit (update, insert, delete or
 * move) changes the list, refires the table and marks the model changed. getChangedRules then
 * gathers the deleted, dirty and new rules for saving.
 */
package com.brivilio.nms.client.model.cp;

import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.cp.CPRule;
import com.brivilio.nms.client.data.cp.CPUtil;
import com.brivilio.nms.client.ui.actions.cp.SaveCPAction;
import com.brivilio.nms.client.ui.cp.CPTableModel;
import com.brivilio.nms.client.ui.cp.ColumnType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.table.TableColumn;

public class CPModel 
{
    private ArrayList<CPRule> rules = new ArrayList<CPRule>();
    /**
     * Holds removed rules that had already been saved; rules that were new when deleted are left
     * out.
     */
    private ArrayList<CPRule> deletedRules;
    private CPTableModel tableModel;
    private SaveCPAction saveAction;
	private boolean isChanged =false;
    private static final String NEW_RULE = "New Rule";
    
    public CPModel(CPTableModel tableModel, SaveCPAction saveAction) {
        deletedRules = new ArrayList<CPRule>();
        this.tableModel = tableModel;
        this.saveAction = saveAction;
    }

    public void init(ArrayList<CPRule> newRules) {
        deletedRules.clear();
        // This has to run before rules is replaced. It ignores ids and order, so re-saving or
        // reloading identical rules does not refire the table.
        boolean isSameRules = sameRules(rules, newRules);
        rules = newRules;
        // This sorts the caller's list in place, because that same list becomes the model's list.
        Collections.sort(this.rules, new CostComparator());	        
		if(!isSameRules) {
			this.tableModel.fireTableDataChanged();
		}
		isChanged = false;
        saveAction.updateState(isChanged);
        int total = tableModel.getColumnModel().getTotalColumnWidth();
        int colCount = tableModel.getColumnModel().getColumnCount();
    	// The width is split into colCount+1 equal parts and the SP column takes two of them; for
    	// example, a total of 600 across 5 columns gives part 100, SP 200 and 100 for each of the
    	// others.
    	int part = total / (colCount+1);
        Enumeration<TableColumn> columns = tableModel.getColumnModel().getColumns();
        while(columns.hasMoreElements()) {
        	TableColumn tc = columns.nextElement();
        	if(((ColumnType)tc.getIdentifier()).equals(ColumnType.SP)) {
        		tc.setPreferredWidth(part*2);
        	}
        	else {
        		tc.setPreferredWidth(part);
        	}
        }
    }
    
    private boolean sameRules(ArrayList<CPRule> oldRules, ArrayList<CPRule> newRules) {
    	if(oldRules == null) {
    		return false;
    	}
    	// Equal size plus each old rule having an id-free match in the new list counts as the
    	// same; duplicates are not counted, so [A, A] matches [A, B].
    	if(oldRules.size() != newRules.size()) {
    		return false;
    	}
    	for(CPRule r:oldRules) {
    		if(!(containRule(r, newRules))) {
    			return false;
    		}
    	}
    	return true;
    }
    
    private boolean containRule(CPRule r, ArrayList<CPRule> rules) {
    	for(CPRule cur:rules) {
    		if(r.equalsWithoutId(cur)) {
    			return true;
    		}
    	}
    	return false;
    }

    public ArrayList<CPRule> getChangedRules() {
        ArrayList<CPRule> res = new ArrayList<CPRule>();
        // The order is deleted rules first, then dirty ones, then new ones.
        res.addAll(deletedRules);
        for(CPRule rule:rules) {
            if(rule.getState().equals(State.DIRTY)) {
                res.add(rule);
            }
        }
        for(CPRule rule:rules) {
            if(rule.getState().isNew()) {
                res.add(rule);
            }
        }
        return res;
    }
    
    public ArrayList<CPRule> getRules() {
    	return rules;
    }
    
    public CPRule getRule(int row) {
    	return rules.get(row);
    }

	public boolean isChanged() {
		return isChanged;
	}

	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}
	
	public void updateRule(CPRule r) {
		// The rule must already be in the list by equals; otherwise indexOf gives -1 and set
		// throws.
		int i = rules.indexOf(r);
		rules.set(i, r);
		tableModel.fireTableDataChanged();
		isChanged = true;
        saveAction.updateState(isChanged);
	}

	public void insertRule(CPRule r, int index) {
		rules.add(index, r);
		CPUtil.setCost(rules,index);
		tableModel.fireTableDataChanged();
		isChanged = true;
        saveAction.updateState(isChanged);
	}

	public CPRule[] getSelRules(int[] selectedRows) {
		CPRule[] res = new CPRule[selectedRows.length];
		for(int i=0; i<selectedRows.length; i++)
		{
			// Table row numbers index straight into rules, so the table must show rules in list
			// order.
			res[i] = rules.get(selectedRows[i]);
		}
		return res;
	}

	public void deleteRules(CPRule[] delRules) {
		for(CPRule r:delRules) {
			r.setState(r.getState().toDeleted());
			// A rule that becomes NEW_DELETED is simply dropped, so getChangedRules never returns
			// it.
			if(!(r.getState().equals(State.NEW_DELETED))) {
				deletedRules.add(r);
			}
			rules.remove(r);
		}
		tableModel.fireTableDataChanged();
		isChanged = true;
        saveAction.updateState(isChanged);
	}

	public String generateNewRuleName() {
		int max = 0;
		for(CPRule rule:rules) {
			String name = rule.getName();
			// Example: with "New Rule" and "New Rule(3)" present, max ends at 3 and the result is
			// "New Rule(4)"; with only "New Rule", the result is "New Rule(2)"; a suffix that
			// cannot be parsed counts as 0.
			if(name.equals(NEW_RULE) && max == 0) {
				max = 1;
				continue;
			}
			if(name.startsWith(NEW_RULE)) {
				int i = 0;
				try {
					i = Integer.valueOf(name.substring(name.indexOf("(")+1,name.indexOf(")")));
				} catch(Exception e) { }
				if(i>max) {
					max = i;
				}
			}
		}
		if(max == 0) {
			return NEW_RULE;
		}
		return NEW_RULE + "(" + (max+1) + ")";
	}

	public void moveRule(CPRule selection, boolean isUp) {
		int i = rules.indexOf(selection);
		// ruleIndex is the rule's new position and is passed to CPUtil.setCost; the first rule
		// cannot be moved up nor the last moved down, since add would then get an index out of
		// range.
		int ruleIndex=i+1;
		if (isUp)
			ruleIndex=i-1;
		CPRule tmp = rules.remove(i);
		if(isUp) {
			rules.add(i-1, tmp);
		}
		else {
			rules.add(i+1, tmp);
		}
		CPUtil.setCost(rules,ruleIndex);
		tableModel.fireTableDataChanged();
		isChanged = true;
        saveAction.updateState(isChanged);
	}
	
	public void refreshCatalogs() {
		for(CPRule r:rules) {
			r.refreshCatalogs();
		}
	}
}
