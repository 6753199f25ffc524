/*
 * Orders the mixed values shown in monitor tables and lists. Quota-in-plan subjects go after
 * service plan subjects, with top-level quotas before nested ones. Among other subjects, some
 * types compare by definer and the rest by display name. Sector definers compare by name,
 * optionally prefixed with the cell name, and boxed values by natural order, with Doubles after
 * Strings.
 */
package com.brivilio.nms.client.ui.mon.graph.view.table;

import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.QuotaInSpDefiner;
import com.brivilio.nms.monitor.common.SectorDefiner;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.Subject;

import java.math.BigDecimal;
import java.util.Comparator;

public class MyTableComparator implements Comparator {
	
	/**
	 * Only changes sector ordering: when true, sectors compare by their own name without the cell
	 * name.
	 */
	boolean isFirstLayerOnly = false;
	
	public MyTableComparator(){
	}
	
	public MyTableComparator(boolean isFirstLayerOnly){
		this.isFirstLayerOnly = isFirstLayerOnly;
	}

	public int compare(Object o1, Object o2) {
		
		// A null on either side counts as equal to anything.
		if ((o1 == null) || (o2 == null)) {
			return 0;
		}
		
		// quotas go after service plans; top-level quotas go before nested ones:
		if (o1 instanceof Subject && (((Subject)o1).getDefiner() instanceof QuotaInSpDefiner)) {
			if (o2 instanceof Subject && (((Subject)o2).getDefiner() instanceof ServicePlanDefiner)) {
				return 1;
			}
			QuotaInSpDefiner def1 = (QuotaInSpDefiner)((Subject)o1).getDefiner();
			// o2 is cast without a check, so when o1 is a quota subject o2 must be a quota or
			// service plan subject; anything else throws ClassCastException.
			QuotaInSpDefiner def2 = (QuotaInSpDefiner)((Subject)o2).getDefiner();
			// A parent id of -1 marks a top-level quota; both infos must be valid for this rule to
			// decide, otherwise Subject.compareTo does.
			if (def1.isInfoValid() && (def1.getInfo().getRuleDefParentId() == -1)) {
				if (def2.isInfoValid() && (def2.getInfo().getRuleDefParentId() != -1)) {
					return -1;
				}
			}
			if (def2.isInfoValid() && (def2.getInfo().getRuleDefParentId() == -1)) {
				if (def1.isInfoValid() && (def1.getInfo().getRuleDefParentId() != -1)) {
					return 1;
				}
			}
			return ((Subject)o1).compareTo(((Subject)o2));
		}
		
		// a service plan goes before a quota:
		if (o2 instanceof Subject && (((Subject)o2).getDefiner() instanceof QuotaInSpDefiner)) {
			if (o1 instanceof Subject && (((Subject)o1).getDefiner() instanceof ServicePlanDefiner)) {
				return -1;
			}
		}
		
		if (o1 instanceof Subject && o2 instanceof Subject){
			
			int subjectTypeVal = ((Subject)o1).getType().getValue();		
			
			// range-types (and type 201) are compared according to their definers, not display-names (so will sort okay)
			if ((subjectTypeVal == 203)||
				(subjectTypeVal == 204)||
				(subjectTypeVal == 201)){
			
				// Only o1's type is checked, so a 201, 203 or 204 subject compares by definer even
				// against a subject of another type.
				return (((Subject)o1).getDefiner()).compareTo(((Subject)o2).getDefiner());
			}else{
				//note: compare according to Display-Name, which is what the user sees in the chart
				String comparisonString1 = MonUtil.getNameByConventionForSerie(((Subject)o1).getType(), ((Subject)o1).getDefiner(),"Path from Device");
				String comparisonString2 = MonUtil.getNameByConventionForSerie(((Subject)o2).getType(), ((Subject)o2).getDefiner(),"Path from Device");
				return comparisonString1.compareToIgnoreCase(comparisonString2);						
			}
		}else if ((o1 instanceof SectorDefiner) && (o2 instanceof SectorDefiner)){
			SectorDefiner sectorDefiner1 = (SectorDefiner)o1;
			SectorDefiner sectorDefiner2 = (SectorDefiner)o2;
			// Without the first-layer flag, cell name and sector name are joined: cell "A" with
			// sector "2" gives "A2".
			String goodName1 = (this.isFirstLayerOnly) ? sectorDefiner1.getName() : sectorDefiner1.getCellDefiner().getName() + sectorDefiner1.getName();
			String goodName2 = (this.isFirstLayerOnly) ? sectorDefiner2.getName() : sectorDefiner2.getCellDefiner().getName() + sectorDefiner2.getName();
			return goodName1.compareToIgnoreCase(goodName2);			
		}else if (o1 instanceof String && o2 instanceof String) {
			return ((String)o1).compareTo(((String)o2));
		}else if (o1 instanceof Long && o2 instanceof Long){
			return ((Long)o1).compareTo(((Long)o2));
		}else if (o1 instanceof Integer && o2 instanceof Integer){
			return ((Integer)o1).compareTo((Integer)o2);
		}else if (o1 instanceof BigDecimal && o2 instanceof BigDecimal){
			return ((BigDecimal)o1).compareTo(((BigDecimal)o2));
		}else if (o1 instanceof Double && o2 instanceof String){
            // A Double sorts after a String: 2.5 against "n/a" returns 1.
            return 1;
        }else if (o2 instanceof Double && o1 instanceof String){
            return -1;
        }else{
            // Every other pair is cast to Double, so unsupported mixes such as a Long against a
            // String throw ClassCastException.
            return Double.compare(((Double)o1), ((Double)o2));
        }
	}

}
