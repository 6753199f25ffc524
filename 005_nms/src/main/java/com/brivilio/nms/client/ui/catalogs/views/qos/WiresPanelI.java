package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.content.qos.common.TubeQosData;

import java.util.Collection;

import javax.swing.JPanel;

/**
 * Panel that shows a tube's QoS data and collects its wires back for saving.
 */
interface WiresPanelI {

     /**
      * @return The JPanel that is contained by this class
      */
     JPanel getPanel();

     /**
      * @param o - object to be displayed
      */
     void updateView(TubeQosData o);

     /**
      * Collects the wires contained within and returns them as a Collection of QosWire objects.
      *
      * @return Collection of QosWire objects
      * @throws com.brivilio.nms.client.common.msgs.ValidationException
      */
     Collection getWires(Integer tubeId) throws ValidationException;

     /**
      * Enables or disables the editable controls of the contained wire panels.
      */
     void setPanelEnabled(boolean enabled);
}
