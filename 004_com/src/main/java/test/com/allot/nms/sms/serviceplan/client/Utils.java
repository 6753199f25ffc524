package test.com.allot.nms.sms.serviceplan.client;

import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Test data of the service-plan helper tests: the id of the first service plan of a fresh store,
 * and new plans to add.
 */
public class Utils {

    /** The first service plan a fresh store holds. */
    public static Integer id = Integer.valueOf(1);

    /**
     * Two new plans, a pipe plan and a virtual-channel plan, with names unique to this run.
     */
    public Collection<ServicePlanEntity> createServicePlan() {
        // Both names share one stamp from this call. Two calls within the same millisecond give
        // the same names.
        long stamp = System.currentTimeMillis();
        Collection<ServicePlanEntity> plans = new ArrayList<ServicePlanEntity>();
        ServicePlanEntity pipePlan = new ServicePlanEntity(ServicePlanEntity.ServicePlanType.TYPE_PIPE);
        pipePlan.setName("pipe plan " + stamp);
        plans.add(pipePlan);
        ServicePlanEntity vcPlan = new ServicePlanEntity(ServicePlanEntity.ServicePlanType.TYPE_VC);
        vcPlan.setName("vc plan " + stamp);
        plans.add(vcPlan);
        return plans;
    }

    /**
     * Copies the ids the store gave to the added plans into the originals, in order.
     */
    public void updateIdsInOriginal(Collection<ServicePlanEntity> original, Collection<ServicePlanEntity> added) {
        // Plans are paired by iteration order, so both collections must list them alike. Fewer
        // added plans than originals makes next() throw NoSuchElementException; extra added plans
        // are ignored.
        Iterator<ServicePlanEntity> addedIterator = added.iterator();
        for (ServicePlanEntity plan : original) {
            plan.setId(addedIterator.next().getId());
        }
    }
}
