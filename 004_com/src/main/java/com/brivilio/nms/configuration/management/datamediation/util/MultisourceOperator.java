/*
 * Lists the operators that combine values from several sources; the constants carry no data.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

public enum MultisourceOperator 
{
	
	concat,
    add,
    subtract,
    multiply;

	private MultisourceOperator() 
    {
        
    }

  
}
