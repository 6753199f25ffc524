/*
 * Owns the subscriber selection panel and answers the rules that the panel checks. One constructor
 * takes the quota flag and a filter type, and the other takes an orientation panel. Both then call
 * createItemsSelectionPanel, which builds a SavvySubscriberSelectionPanel when an orientation is
 * set and a SubsSelectionPanel otherwise. The panel reads the pre-selected items, the selection
 * limit and the empty-selection rule from this manager.
 */
package com.brivilio.nms.client.ui.mon.props.elements.subscriber;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.FilterType;

import java.util.ArrayList;

public class SubsSelectionPanelMgr extends ItemsSelectionPanelMgr {

	ItemsSelectionPanel subsPanel = null;
	ArrayList preSelectedItems = null ;
        public GraphOrientationPanel orientation=null;
        public boolean isQuotaInSpGraph=false;

        /**
         * The fields are assigned before createItemsSelectionPanel because the panel is built
         * right away. SubsSelectionPanel reads getPreSelectedItems in its constructor.
         */
        public SubsSelectionPanelMgr( ArrayList subsItems,boolean isQuotaInSpGraph,FilterType filterType) throws MonClientException	{
		this.preSelectedItems = subsItems ;
                this.isQuotaInSpGraph=isQuotaInSpGraph;
                this.filterType=filterType;
		createItemsSelectionPanel();
	}


        /**
         * This form leaves isQuotaInSpGraph false and does not set filterType. A null orientation
         * still yields a plain SubsSelectionPanel.
         */
        public SubsSelectionPanelMgr( ArrayList subsItems,GraphOrientationPanel orientation) throws MonClientException	{
		this.preSelectedItems = subsItems ;
                this.orientation=orientation;
		createItemsSelectionPanel();
	}

	protected void createItemsSelectionPanel() throws MonClientException {
            {
                if (orientation!=null)
                    subsPanel=new SavvySubscriberSelectionPanel(this);

                else
                    subsPanel =  new SubsSelectionPanel(this);

		subsPanel.setVisible( true);
            }
	}

	 public ItemsSelectionPanel getItemsPanel(){
		 return subsPanel;
	 }
	 /**
	  * Delegates to the panel, which both constructors create before returning.
	  */
	 public ArrayList getSelectedItems( ){
		 return subsPanel.getSelectedItems();
	 }
        public boolean isAllInScope()

        {
            return false;
        }

    public String getMgrValidationStr(){
      return null;
  	}


    public ArrayList getPreSelectedItems(){
    	return preSelectedItems;
    }


	/**
	 * -1 from the configuration means no limit. Any other value, including 0, turns the count
	 * check on.
	 */
	public boolean isSelectionNumLimited() {
		if( getMaxAllowedSelections() != -1 ){ //check with max-selection config rule
			return true;
		}
		return false;
	}


	/**
	 * Read from the templates on every call, so a change in the configuration shows up at the next
	 * validation.
	 */
	public int getMaxAllowedSelections() {
		//return configured max-selection allowed -> check number of items against config rule:
		return OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxAllowedSelection( );
	}
	
	
	public String getItemsTypeLbl(){
		return MonLabels.SUBSCRIBER_SUBJECT_TYPE_many;
	}



        public GraphOrientationPanel getOrientation(){
            return this.orientation;
        }
}
