package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemDef;

/**
 * Interface of system properties tab
 *
 */

public interface CsSystemTabIfc {

    /**
     * To set initial data in tab, from csSystemDef
     */
    public void setDataInPanel(CsSystemDef csSystemDef);

    
    /**
     * May throw ValidationException to stop the save; tabs are committed in tab order.
     */
    public void commitTab() throws ValidationException  ;
}
