/*
 * Writes a ChargingPlanEntity as a node carrying its id and name, with one charging_app child for
 * each linked application. Each child gives that application's local id and name. Applications are
 * reached only through the plan-to-application link entities in the plan's application list.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlan2ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;

public class ChargingPlanConverter implements Converter {

    Mapper cmapper = null;

    public ChargingPlanConverter(Mapper cm) {
        super();
        cmapper = cm;
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
     */
    @SuppressWarnings("unchecked")
    public boolean canConvert(Class c) {
        return c.equals(ChargingPlanEntity.class);
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
     */
    public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
        ChargingPlanEntity cpe = (ChargingPlanEntity)obj;
        // The plan's id, not its local id, is written here, so it must be non-null.
        hsw.addAttribute("id",cpe.getId().toString());
        hsw.addAttribute("name",cpe.getName());

        Collection <ChargingPlan2ChargingApplicationEntity> appList = cpe.getChargingApplicationsList();

        // The application list is iterated directly, so it must not be null. An empty list writes
        // no children.
        for(ChargingPlan2ChargingApplicationEntity plan2app: appList) {
            ChargingApplicationEntity app = plan2app.getChargingApplication();
            hsw.startNode("charging_app");
            // Each application must have a non-null local id, and that local id is written rather
            // than the application's id.
            hsw.addAttribute("id",app.getLocalId().toString());
            hsw.addAttribute("name",app.getName());
            hsw.endNode();
        }
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
     */
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
        return null;
    }

    // Group ids start at 512, two per charging plan local id
    public int calcChargingAppGroupId(ChargingPlanEntity cpe) {
        int startpoint = 512;
        // The plan's local id must be non-null before it is unboxed.
        int localId = cpe.getLocalId().intValue();
        // Local id 1 gives 512 + 2 - 2 = 512, and local id 3 gives 512 + 6 - 2 = 516, so
        // consecutive local ids land 2 apart.
        int id = startpoint + localId * 2 - 2;
        return id;
    }

}
