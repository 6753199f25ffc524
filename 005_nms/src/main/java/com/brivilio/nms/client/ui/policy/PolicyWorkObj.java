/*
 * Work object for the policy view. It returns the policy panel as its work pane and builds a title
 * from the current topology path held in the shared AppContext. Once the title is non-empty it is
 * cached, so later path changes do not alter it. The app source comes from the properties passed
 * to the constructor.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.WorkPane;

/**
 * Implements the WorkPanel interface.
 *
 */
public final class PolicyWorkObj extends AbstractWorkObj{

    private PolicyPanel policyPanel;           

    // title
    private String sTitle="";

    /**
     * Constructor.
     */
    public PolicyWorkObj(PolicyPanel policyPanel,AppProperties props) {
        super();
        // Stored in the inherited properties field, which getAppSource reads.
        properties = props;
        this.policyPanel = policyPanel;
    }

    /**
     * @see AbstractWorkObj#getWorkPane()
     */
    public WorkPane getWorkPane(){
        return policyPanel;
    }

    /**
     * @see AbstractWorkObj#getAppProperties()
     */
    public AppProperties getAppProperties(){
        // Always returns null; the constructor's properties are reached only through getAppSource.
        return null;
    }

    /**
     * @see AbstractWorkObj#getTitle()
     *
     * The title of the object, based on the object name.
     *
     */
    public String getTitle(){

        // A non-empty title is returned as is, while an empty one causes the path to be read again
        // on each call.
        if (!sTitle.equals("")) {
            return sTitle;
        }

        AppContext appContext = AppContext.getInstance();
        TopologyPath path = appContext.getTopologyPath();
        // Without a path, sTitle is still empty at this point, so an empty title is returned.
        if (path == null) {
            return sTitle;
        }
        TopologyObjI topologyObj = path.getLastPathComponent();
        if (topologyObj == null){
            return "";
        }
        // Devices and all the listed tube types take the device name, while the collector, the
        // devices root and an SG group use their own names. Any other type leaves the title empty.
        if ((CmsObjType.DEVICE == topologyObj.getCmsObjType()) ||
            (CmsObjType.LINE == topologyObj.getCmsObjType())   ||
            (CmsObjType.PIPE == topologyObj.getCmsObjType())   ||
            (CmsObjType.VC == topologyObj.getCmsObjType())  ||
            (CmsObjType.SERVICE_PLAN_PIPE == topologyObj.getCmsObjType())  ||
            (CmsObjType.SERVICE_PLAN_VC == topologyObj.getCmsObjType())){
            sTitle = path.getDevice().getName();
        } else if (CmsObjType.STM_COLLECTOR == topologyObj.getCmsObjType()) {
            sTitle = path.getCollector().getName();
        } else if (CmsObjType.DEVICES_ROOT == topologyObj.getCmsObjType()) {
            sTitle = Msgi18n.getString("Policy.NETWORK");
        } else if (CmsObjType.SG_GROUP == topologyObj.getCmsObjType()) {
             sTitle = path.getSgGroup().getName();
        }

        return sTitle;
    }

    /**
     * Returns null when no properties were given.
     */
    public Object getAppSource() {
        if (properties!=null){
            return properties.getAppSourceID();
        }
        return null;
    }

}
