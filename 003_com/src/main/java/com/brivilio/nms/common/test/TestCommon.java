/*
 * Static helper with a private constructor so it cannot be instantiated; echo returns its argument
 * unchanged, null included.
 */
package com.brivilio.nms.common.test;

public class TestCommon {
    private TestCommon(){}
    
    public static String echo(String str){
        return str;
    }
}
