/*
 * Holds fixed column orders for policy tables and hands them out through static getters. Every
 * getter except getSpCondColumnTypes returns one of the constant arrays itself.
 * getSpCondColumnTypes picks one of two condition column lists from a cached Policy parameter. It
 * then drops the columns switched off in a toggle map that is filled once when the class
 * initializes, so later changes to those toggles are not seen.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.util.ArrayList;
import java.util.HashMap;

public final class Settings {
	
    /** All COLUMNS order */
    private static final ColumnType[]    COLUMN_TYPES = new ColumnType[] { 
       ColumnType.TREE, ColumnType.DESCR, ColumnType.ALARMS, ColumnType.STATUS, ColumnType.SOURCE, ColumnType.DIRECTION,
        ColumnType.DESTINATION, ColumnType.PROTOCOL, ColumnType.TIME, ColumnType.TOS_COND, ColumnType.VLAN_COND,
        ColumnType.INTERFACE, ColumnType.TETHERING, ColumnType.NEXT_HOP_AS, ColumnType.DESTINATION_AS, ColumnType.SRC_AS_PATH,
        ColumnType.CUSTOM_CAT, ColumnType.QOE_RULE, ColumnType.CONGESTION_STATE, ColumnType.ACCESS, ColumnType.QOS, ColumnType.COC, ColumnType.TOS_ACT,
        ColumnType.DOS, ColumnType.QUOTA_PLAN, ColumnType.HHE, ColumnType.REPORTING };


    /**
     * Same order as COLUMN_TYPES, but without TREE, DESCR, ALARMS and the columns after
     * CONGESTION_STATE, except QUOTA_PLAN, which is moved up to follow VLAN_COND.
     */
    private static final ColumnType[] FILTER_COLUMN_TYPES = new ColumnType[] {
        ColumnType.STATUS, 
        ColumnType.SOURCE, 
        ColumnType.DIRECTION,
        ColumnType.DESTINATION, 
        ColumnType.PROTOCOL, 
        ColumnType.TIME, 
        ColumnType.TOS_COND, 
        ColumnType.VLAN_COND, 
        ColumnType.QUOTA_PLAN, 
        ColumnType.INTERFACE, 
        ColumnType.TETHERING, 
        ColumnType.NEXT_HOP_AS,
        ColumnType.DESTINATION_AS,
        ColumnType.SRC_AS_PATH,
        ColumnType.CUSTOM_CAT,
        ColumnType.QOE_RULE, 
        ColumnType.CONGESTION_STATE
        
    };

    /**
     * Chosen when the user_specific_cat_enabled parameter is not 1; identical to
     * SP_COND_COLUMN_TYPES except that CUSTOM_CAT is absent.
     */
    private static final ColumnType[] SP_COND_COLUMN_TYPES_WITHOUT_USC = new ColumnType[] {
        ColumnType.DESTINATION, 
        ColumnType.PROTOCOL, 
        ColumnType.TIME, 
        ColumnType.TOS_COND, 
        ColumnType.VLAN_COND,
        ColumnType.INTERFACE, 
        ColumnType.TETHERING, 
        ColumnType.NEXT_HOP_AS,
        ColumnType.DESTINATION_AS,
        ColumnType.SRC_AS_PATH,
        ColumnType.QOE_RULE, 
        ColumnType.CONGESTION_STATE

        
    };
    /**
     * Chosen when user_specific_cat_enabled is 1; CUSTOM_CAT sits between DESTINATION_AS and
     * SRC_AS_PATH.
     */
    private static final ColumnType[] SP_COND_COLUMN_TYPES = new ColumnType[] {
        ColumnType.DESTINATION, 
        ColumnType.PROTOCOL, 
        ColumnType.TIME, 
        ColumnType.TOS_COND, 
        ColumnType.VLAN_COND,
        ColumnType.INTERFACE, 
        ColumnType.TETHERING, 
        ColumnType.NEXT_HOP_AS,
        ColumnType.DESTINATION_AS,
        ColumnType.CUSTOM_CAT,
        ColumnType.SRC_AS_PATH,
        ColumnType.QOE_RULE, 
        ColumnType.CONGESTION_STATE

        
    };
    
    /**
     * Close to the filter columns, but led by TREE and DESCR, with QOS included and without
     * QUOTA_PLAN.
     */
    private static ColumnType[]    SECONDARY_COLUMN_TYPES = new ColumnType[] { 
        ColumnType.TREE,
        ColumnType.DESCR,
         ColumnType.STATUS, 
         ColumnType.SOURCE, 
         ColumnType.DIRECTION,
         ColumnType.DESTINATION, 
         ColumnType.PROTOCOL, 
         ColumnType.TIME, 
         ColumnType.TOS_COND, 
         ColumnType.VLAN_COND, 
         ColumnType.INTERFACE, 
         ColumnType.TETHERING, 
         ColumnType.NEXT_HOP_AS,
         ColumnType.DESTINATION_AS, 
         ColumnType.SRC_AS_PATH,
         ColumnType.CUSTOM_CAT,
         ColumnType.QOS,
         ColumnType.QOE_RULE,
         ColumnType.CONGESTION_STATE
         
        						};
    
    public static ColumnType[] getColumnTypes() {
        return COLUMN_TYPES;
    }

    public static ColumnType[] getColumnTypes(Device device) {
        return COLUMN_TYPES;
    }

    
    public static ColumnType[] getFilterColumnTypes() {
            return FILTER_COLUMN_TYPES;
    }

    /**
     * Maps a column to whether its feature is on; getSpCondColumnTypes drops any column mapped to
     * false.
     */
    private static HashMap<ColumnType,Boolean> columnType2featureToggle = new HashMap<>();
        
    static
    {
        
      // QOE_RULE is always off, so it never appears in the result of getSpCondColumnTypes.
      columnType2featureToggle.put(ColumnType.QOE_RULE,false);
      
      // CONGESTION_STATE follows the QoE rule toggle, not QOE_RULE's own entry.
      columnType2featureToggle.put(ColumnType.CONGESTION_STATE,ParameterHelper.getInstance().isToggleQoeRuleEnabled());
      columnType2featureToggle.put(ColumnType.SRC_AS_PATH,ParameterHelper.getInstance().isToggleSourceASPathEnabled());
    }
    /**
     * Builds a fresh array on each call. With the parameter at 1 and both toggles on, the 13
     * SP_COND_COLUMN_TYPES lose only QOE_RULE, giving 12. With the parameter missing and the QoE
     * rule toggle off, the 12 columns without CUSTOM_CAT lose QOE_RULE and CONGESTION_STATE,
     * giving 10.
     */
    public static ColumnType[] getSpCondColumnTypes() {
        ParameterDTO paramDTO = ParamCacheMGR.getInstance().getParameter("Policy", "user_specific_cat_enabled");
        boolean isCustomCatEnabled = false;
        if (paramDTO != null) {
            // Custom categories stay off for a missing parameter or any value other than 1.
            isCustomCatEnabled = paramDTO.getIntVal() == 1;
        }
        
        ColumnType[] result = null;
        if (isCustomCatEnabled) {
            result = SP_COND_COLUMN_TYPES;
        }
        else
        {
            result = SP_COND_COLUMN_TYPES_WITHOUT_USC;
        }
        
        // columns without a feature toggle entry are always shown
        ArrayList<ColumnType> columns = new ArrayList<>();
        for (ColumnType c : result)
        {
            Boolean isToggle = columnType2featureToggle.get(c);
            if(isToggle == null)
                isToggle=true;
            if(isToggle)
            {
                columns.add(c);
            }
        }
        ColumnType[] resultColumns = new ColumnType[columns.size()];
        
        resultColumns = columns.toArray(resultColumns);
        
        return resultColumns;
    }
    
    public static ColumnType[] getSecColumnTypes(Device device) {
        return SECONDARY_COLUMN_TYPES;
    }
}
