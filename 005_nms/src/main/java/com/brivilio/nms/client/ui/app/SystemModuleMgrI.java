/*
 * Contract for the system-tree module manager; AppContext keeps the latest one and asks it for the
 * topology path. It also exposes the focused and multiple selections, the status line, and
 * programmatic selection.
 */
package com.brivilio.nms.client.ui.app;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.frm.StatusLine;

public interface SystemModuleMgrI extends ModuleMgrI
{
//----------------------------------------------------
// public methods
//----------------------------------------------------
    public CmsObjI getFocusedCmsObj();
    public CmsObjI[] getMultipleSelection();
    TopologyPath getTopologyPath();
    
    public StatusLine getStatusLine();

    public void select(CmsObjI cmsObj);

}
