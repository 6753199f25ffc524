/*
 * Notifies the policy panel of a source each time the COC topic's port redirection value is
 * refreshed. The constructor returns early when the tabbed pane has no panel at index 19, leaving
 * the default value and no observer. Otherwise it loads the current value and registers the
 * source's module manager as an observer; that manager must be a PolicyPanel.
 */
package com.brivilio.nms.client.ui.config;

import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicsTabbedPane;
import com.brivilio.nms.client.ui.config.view.panels.ne.CocPanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.policy.PolicyPanel;
import com.brivilio.nms.configuration.management.dto.DeviceCOCTopicDTO;

import java.util.Observable;

public class ConfigObservable extends Observable {
	
	/**
	 * Keeps this default until reloadData first reads the DTO.
	 */
	private Integer portRedirectionEna = 2;
    TopicsTabbedPane topicsTabbedPane = null;
    
    public ConfigObservable(TopicsTabbedPane topicsTabbedPane, Object sourceID) {
        this.topicsTabbedPane = topicsTabbedPane;
        CocPanel cocPanel = (CocPanel) topicsTabbedPane.getPanel(19);
        if(cocPanel == null) return;
        
        reloadData();
        
        ModuleMgrI moduleMgr = Controller.getInstance().getModuleMgr(sourceID);
        if(moduleMgr != null ) {
        	addObserver((PolicyPanel)moduleMgr);
        }
    }
    
    private void reloadData() {
        DeviceCOCTopicDTO cocDTO = topicsTabbedPane.getConfigDTO().getCocTopic();
        portRedirectionEna = cocDTO.getPortRedirection();
    }
    
    /**
     * Each call reloads the value from the DTO, marks the observable changed and notifies at once.
     * Because super.setChanged runs first, observers always receive the fresh Integer as the
     * argument.
     */
    public synchronized void setChanged() {
        reloadData();
        super.setChanged();
        notifyObservers(portRedirectionEna);
    }	

}
