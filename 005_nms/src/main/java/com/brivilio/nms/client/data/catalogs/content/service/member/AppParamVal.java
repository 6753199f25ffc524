/*
 * Mutable pair of a parameter id and its string value, with a predefined constant pair exposed for
 * callers.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

public class AppParamVal {

    public static final Integer VOIP_PARAM = 16;
    public static final String VOIP_VALUE = "1";


    /**
     * Both fields may be null, since neither the constructor nor the setters check them.
     */
    private Integer param;
    private String val;

    public AppParamVal(final Integer param, final String val) {
        this.param = param;
        this.val = val;
    }

    public Integer getParam() {
        return param;
    }

    public void setParam(Integer param) {
        this.param = param;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
