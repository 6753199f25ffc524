package com.brivilio.nms.client.ui.mon.util.quota;

import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * to be used when displaying QuotaAmount value  
 */
public class CapacityValUnit {

	
	/**
	 * returns the optimal unit value.
	 * In case only value is given (unit is null) - the function finds the optimal unit.
	 * @param rawVal
	 * @param unit
	 * @return
	 */
	public static BigDecimal getValueByUnit(BigDecimal rawVal, String unit)
	{
		// The unit is used only as the target of the conversion; a null unit is first replaced by
		// the unit chosen for this value.
		if (unit != null) {
			double value = rawVal.doubleValue();
					
			// A kilo value of -1 means none is set on the graph model, so the template's bandwidth
			// kilo value is used instead.
			int kiloVal = GraphModel.kiloVal;
			if (kiloVal == -1)
				kiloVal = OpenGraphFlowMgr.getInstance().getMonTemplates().getBandKiloValue();
					
			value = value/kiloVal;
			
			//ignore digits beyond the 1st.
			BigDecimal bd = new BigDecimal(value);
			// Rounds half up to one decimal, e.g. 1536 bytes with kilo 1024 is 1.5 and 1587 bytes
			// is 1.549..., which becomes 1.5.
			value = bd.setScale(1, RoundingMode.HALF_UP).doubleValue();
			
			double val = GraphModel.getBytesByUnitvalue(value, unit);
			return new BigDecimal(val);
			
		}
		else {
			return getValueByUnit(rawVal, getOptimalUnit(rawVal));
		}
		
	}
	
	
	/**
	 * returns the optimal unit to be used for a given value.
	 * @param rawVal
	 * @return
	 */
	public static String getOptimalUnit(BigDecimal rawVal)
	{
		int kiloVal = GraphModel.kiloVal;
		if (kiloVal == -1)
			kiloVal = OpenGraphFlowMgr.getInstance().getMonTemplates().getBandKiloValue();
		
		// longValue drops any fraction of the raw value before it is scaled to kilo units for the
		// unit lookup.
		double KBval = (double)rawVal.longValue()/kiloVal;
		
		return GraphModel.getStrUnit(GraphModel.getOptimalUnitForValue(KBval));
	}
	
}
