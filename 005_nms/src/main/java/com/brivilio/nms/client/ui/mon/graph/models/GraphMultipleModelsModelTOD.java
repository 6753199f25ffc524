/*
 * Overrides two legend methods of GraphContModelTOD so the legend shows one series named after the
 * graph's user info type, with a title chosen by bandwidth type; construction passes straight to
 * the superclass.
 */
package com.brivilio.nms.client.ui.mon.graph.models;

import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

public class GraphMultipleModelsModelTOD extends GraphContModelTOD
{
    public GraphMultipleModelsModelTOD(UserInfoDef userInfoDef, GraphDataSource dataSource, GraphView graphView)
    {
        super(userInfoDef, dataSource, graphView);
    }

    /*
        * get series names
        */
    public String[] getSeriesLabels()
    {
        // Whether or not the type is total bandwidth, the result is a one-element array holding
        // the type's name, so this model always reports exactly one label.
        UserInfoType userInfoType = userInfoDef.getUserInfoType();

        if (userInfoType.getValue() == UserInfoType.UserInfoTypeConstants.TOTAL_BANDWIDTH_VALUE)
        {
            String[] infoTypesLabels = {userInfoDef.getUserInfoType().getName()};
            return infoTypesLabels;
        }
        else
        {
            String[] infoTypesLabels = {userInfoDef.getUserInfoType().getName()};
            return infoTypesLabels;
        }
    }

    public String getDataSourceName()
    {
        // In and out bandwidth types get an empty string as the title; total bandwidth and every
        // other type get MonLabels.DATA_TYPES.
        UserInfoType userInfoType = userInfoDef.getUserInfoType();

        if (userInfoType.getValue() == UserInfoType.UserInfoTypeConstants.TOTAL_BANDWIDTH_VALUE)
        {
            return MonLabels.DATA_TYPES;
        }
        else if (userInfoType.getValue() == UserInfoType.UserInfoTypeConstants.IN_BANDWIDTH_VALUE)
        {
            return "";
        }
        else if (userInfoType.getValue() == UserInfoType.UserInfoTypeConstants.OUT_BANDWIDTH_VALUE)
        {
            return "";
        }
        else
        {
            return MonLabels.DATA_TYPES;
        }
    }

}
