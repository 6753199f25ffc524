/*
 * Holds the asymmetry application's properties, an AsyMainPanel work pane and a tab title, all set
 * once in the constructor.
 */
package com.brivilio.nms.client.ui.asymmetry.factory;

import com.brivilio.nms.client.ui.asymmetry.view.panels.main.AsyMainPanel;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.WorkPane;

/**
 * This class is working object of asymmetry application, and contains its properties
 */
public class AsyWorkObj extends AbstractWorkObj
{
    private String basicTitle = "";

    public AsyWorkObj(AppProperties props)
    {
        properties = props;
        // AsyFactory casts this pane to AsyMainPanel to load groups, so it must stay that type.
        workPane = new AsyMainPanel();

        // Computed once from the application type; getTitle returns it unchanged.
        basicTitle = AppConsts.mapTabLbl(properties.getAppType(), null);
    }

    @Override
    public AppProperties getAppProperties()
    {
        return null;
    }

    @Override
    public WorkPane getWorkPane()
    {
        return workPane;
    }

    @Override
    public String getTitle()
    {
        return basicTitle;
    }

}
