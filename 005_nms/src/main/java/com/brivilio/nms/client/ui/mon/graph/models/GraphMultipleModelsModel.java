/*
 * Extends GraphContModel so the whole graph is one series, labelled by the user info type rather
 * than by stored subjects, and names its data source by bandwidth type.
 */
package com.brivilio.nms.client.ui.mon.graph.models;

import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;

public class GraphMultipleModelsModel extends GraphContModel {

    public GraphMultipleModelsModel(UserInfoDef userInfoDef, GraphDataSource dataSource,
                                    GraphView graphView) {
        super(userInfoDef, dataSource, graphView);
    }

    /**
     * Always returns exactly one label, whatever the store holds, so stored subjects play no part
     * in the series name.
     */
    public String[] getSeriesLabels() {
        String serieName = MonUtil.getLabelForUserInfoTypeName(userInfoDef.getUserInfoType(), graphView.getGraphDef());
        return new String[] {(serieName)};
    }
    
    /**
     * In and out bandwidth give an empty source name; total bandwidth and every other user info
     * type give the data types label.
     */
    public String getDataSourceName() {
        UserInfoType userInfoType = userInfoDef.getUserInfoType();
        if (userInfoType.getValue() == UserInfoType.UserInfoTypeConstants.TOTAL_BANDWIDTH_VALUE) {  
            return MonLabels.DATA_TYPES;
        } else if (userInfoType.getValue() == UserInfoType.UserInfoTypeConstants.IN_BANDWIDTH_VALUE) {
            return "";
        } else if (userInfoType.getValue() == UserInfoType.UserInfoTypeConstants.OUT_BANDWIDTH_VALUE) {
            return "";
        }            
        return MonLabels.DATA_TYPES;
    }
}
