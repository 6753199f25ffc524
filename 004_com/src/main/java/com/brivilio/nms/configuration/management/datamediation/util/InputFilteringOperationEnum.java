/*
 * Maps each input filtering operation to a display label and a numeric id, with static lookups in
 * both directions. Two static maps, filled once when the class initializes, back getById and
 * getByLabel. The two convenience methods chain those lookups and return null when nothing
 * matches.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

import java.util.HashMap;
import java.util.Map;

public enum InputFilteringOperationEnum
{
    OR("OR",0),
    AND("AND",1),
    INCLUDE_ALL("ALL",2),
    EXCLUDE_ALL("NOT",3);
    
    private final String label;
    private final Integer id;
    private static Map<Integer, InputFilteringOperationEnum> mapById = new HashMap<Integer, InputFilteringOperationEnum>();
    private static Map<String, InputFilteringOperationEnum> mapByLabel = new HashMap<String, InputFilteringOperationEnum>();
    /**
     * Runs after the constants and both maps exist, because Java initializes enum constants first
     * and then static fields in textual order. The label key is the string passed to the
     * constructor, so "ALL" finds INCLUDE_ALL and "NOT" finds EXCLUDE_ALL.
     */
    static
    {
        for (InputFilteringOperationEnum operation : InputFilteringOperationEnum.values()) 
        {
            mapById.put(operation.getId(), operation);
            mapByLabel.put(operation.getLabel(), operation);
        }
    }
    
    private InputFilteringOperationEnum(String label,Integer id) 
    {
        this.label = label;
        this.id = id;
    }
    
    public String getLabel() 
    {
        return label;
    }
    public Integer getId() 
    {
        return id;
    }
    public static InputFilteringOperationEnum getById(Integer id)
    {
        return mapById.get(id);
    }
    public static InputFilteringOperationEnum getByLabel(String label)
    {
        return mapByLabel.get(label);
    }
    public static String getLabelById(Integer id)
    {
    InputFilteringOperationEnum operation = getById(id);
    return operation == null ? null : operation.getLabel();
    }
    public static Integer getIdByLabel(String label)
    {
    InputFilteringOperationEnum operation = getByLabel(label);
    return operation == null ? null : operation.getId();
    }
}
