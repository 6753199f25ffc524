/*
 * Reuses the device Date panel for a collector by overriding its topic ID and DTO hooks. Loading,
 * change tracking and NTP handling stay in DatePanel, while the data is read from and written to a
 * CDateConfDTO.
 */
package com.brivilio.nms.client.ui.config.view.panels.stc;

import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.config.view.panels.ne.DatePanel;
import com.brivilio.nms.configuration.management.collector.dto.CDateConfDTO;
import com.brivilio.nms.configuration.management.dto.DateTimeDTO;

import java.util.Collection;

/**
 * The Date topic of a collector: the same fields as a device's Date topic, held in the
 * collector's CDateConfDTO.
 */
public class StcDatePanel extends DatePanel {

    public StcDatePanel(ConfigPane configPane) {
        super(configPane);
    }

    protected int getTopicID() {
        return TopicDescriptor.ID_STC_DATE_TOPIC;
    }

    /**
     * Any other DTO type makes DatePanel's load return before dateDTO is set, so the casts below
     * only meet a CDateConfDTO.
     */
    protected boolean isTopicDTO(Object topicDTO) {
        return topicDTO instanceof CDateConfDTO;
    }

    protected DateTimeDTO getDTODateTime() {
        return ((CDateConfDTO) dateDTO).getDateTime();
    }

    protected String getDTOTimeZone() {
        return ((CDateConfDTO) dateDTO).getTimeZone();
    }

    protected Collection getDTONtpServers() {
        return ((CDateConfDTO) dateDTO).getNtpWorkServerDTOList();
    }

    /**
     * Sets the changed mark together with the value, as DatePanel's own hook does for its DTO.
     */
    protected void setDTOTimeZone(String timeZone) {
        ((CDateConfDTO) dateDTO).setTimeZone(timeZone);
        ((CDateConfDTO) dateDTO).setTimeZoneChanged(true);
    }
}
