/*
 * Supplies the asymmetry application's work object, creating an AsyWorkObj when none is passed and
 * reusing the given one otherwise; either way its main panel reloads groups before it is returned.
 */
package com.brivilio.nms.client.ui.asymmetry.factory;

import com.brivilio.nms.client.ui.asymmetry.view.panels.main.AsyMainPanel;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.AppFactory;

/**
 * This class is factory of asymmetry application 
 */
public class AsyFactory extends AppFactory
{
    public static boolean isSim = false;
    
    public AsyFactory() {}

    @Override
    public AbstractWorkObj getWorkObj(AppProperties appProps, AbstractWorkObj workObj)
    {
        // Static flag shared by every caller; each request clears it before the groups load.
        isSim = false;
        
        if (workObj == null) {
            // create a new object
            workObj = new AsyWorkObj(appProps);
            ((AsyMainPanel)workObj.getWorkPane()).loadGroups();
        } else {
            ((AsyMainPanel)workObj.getWorkPane()).loadGroups();
        }

        return workObj;
    }

}
