/*
 * Client-side list of web-safe filter actions, each with a display label. Two static maps
 * translate between these constants and the server's WebsafeAction values, in both directions.
 */
package com.brivilio.nms.client.data.catalogs.content.websafe_filter;

import com.brivilio.nms.websafe.dto.WebsafeAction;

import java.util.HashMap;

public enum WebsafeActionEnum {
    Monitor	            ("Monitor"),
    Block	            ("Block"),
    Warn	            ("Block and send subscriber a warning page"),
    CaptivePortal       ("Block and redirect subscriber to a captive portal"),
    ;
	
	private String label;
	/**
	 * Filled in the static block below. By then the enum constants already exist, so they can be
	 * used as keys.
	 */
	private static HashMap<WebsafeActionEnum, WebsafeAction> client2serverMap = new HashMap<WebsafeActionEnum, WebsafeAction>();
	private static HashMap<WebsafeAction, WebsafeActionEnum> server2clientMap = new HashMap<WebsafeAction, WebsafeActionEnum>();
	
	static{
		client2serverMap.put(Monitor, WebsafeAction.monitor);
		client2serverMap.put(Block, WebsafeAction.block);
		client2serverMap.put(Warn, WebsafeAction.warningPage);
		client2serverMap.put(CaptivePortal, WebsafeAction.captivePortal);
		
		server2clientMap.put(WebsafeAction.monitor, Monitor);
		server2clientMap.put(WebsafeAction.block, Block);
		server2clientMap.put(WebsafeAction.warningPage, Warn);
		server2clientMap.put(WebsafeAction.captivePortal, CaptivePortal);
	}
	
	WebsafeActionEnum(String label) {
		this.label = label;
	}
	
	/**
	 * A null argument returns null without a lookup. A constant or server value missing from its
	 * map also yields null.
	 */
	public static WebsafeAction getServerByClient (WebsafeActionEnum val) {
        if (val==null)
        	return null;
        return client2serverMap.get(val);
    }
	
	public static WebsafeActionEnum getClientByServer (WebsafeAction val) {
        if (val==null)
        	return null;
        return server2clientMap.get(val);
    }
	
	public String getLabel(){
		return label;
	}
	
	/**
	 * Returns the label rather than the constant name, so any list or combo box that renders with
	 * toString shows the readable text.
	 */
	@Override
	public String toString(){
		return label;
	}
}
