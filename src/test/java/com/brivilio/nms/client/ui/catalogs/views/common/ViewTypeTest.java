/*
 * Checks that the class name stored in ViewType.QOS_PIPE_ENC resolves through Class.forName to
 * QosPipeViewEnh; an unknown name would throw ClassNotFoundException instead.
 */
package com.brivilio.nms.client.ui.catalogs.views.common;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.ui.catalogs.views.qos.QosPipeViewEnh;

import org.junit.Test;

public class ViewTypeTest {

    @Test
    public void enhancedPipeQosIsEditedInTheEnhancedPipeView() throws Exception {
        // the class EntryViewFactory instantiates for the view type
        assertEquals(QosPipeViewEnh.class, Class.forName(ViewType.QOS_PIPE_ENC.getClassName()));
    }
}
