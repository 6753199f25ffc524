/*
 * Computes integer costs that order tubes and pipe plan applications, so an inserted item gets a
 * cost between its next and previous neighbours. The cost is roughly their midpoint, next/2 +
 * prev/2 + 1. When that does not fall below the next cost, all siblings are respaced evenly up to
 * Integer.MAX_VALUE and the midpoint is recomputed. Tube respacing writes each tube back to the
 * policy model and records an UPDATE change for it.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.policy.ChangeType;
import com.brivilio.nms.client.data.policy.PolicyChange;
import com.brivilio.nms.client.data.policy.PolicyChangeList;
import com.brivilio.nms.client.data.policy.PolicyDataNode;
import com.brivilio.nms.client.data.policy.TubePath;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.model.common.DataModelException;

import java.util.Enumeration;

public class CostMgr {
    private static CostMgr costMgr;

    private CostMgr() {
        // Empty
    }

    public static synchronized CostMgr getInstance() {
        if (costMgr == null)
            costMgr = new CostMgr();
        return costMgr;
    }

    /**
     * Lines take their previous cost from all model lines, and other tubes take it from the
     * preceding tree sibling; with no predecessor it is 0. For example, next 100 and prev 40 give
     * 50 + 20 + 1 = 71. Next 3 and prev 2 give 1 + 1 + 1 = 3, which is not below 3, so costs are
     * redistributed.
     */
    Tube adjustCost(Tube tubeToInsert,
                    PolicyDataNode nextSibling, PolicyChangeList changeList, PolicyModel policyModel) throws DataModelException {
        int nextCost = nextSibling.getTube().getCost();
        int prevCost;

        if (nextSibling.getTube().getCmsObjType() == CmsObjType.LINE) {
            prevCost = getPrevCost(policyModel.getLines(), nextSibling);
        }

        else {
            prevCost = getPrevCost(nextSibling);
        }

        TubePath parentPath = nextSibling.getTubePath().getParentPath();
        int cost = nextCost / 2 + prevCost / 2 + 1;
        if (cost >= nextCost) {
            getInstance().redistributeCost(policyModel, parentPath, changeList);
            // The next cost is read again through the tube path because redistribution replaced
            // the stored tube.
            nextCost = nextSibling.getTubePath().getLastPathComponent().getCost();

            if (nextSibling.getTube().getCmsObjType() == CmsObjType.LINE)
                { prevCost = getPrevCost(policyModel.getLines(), nextSibling); }

            else { prevCost = getPrevCost(nextSibling); }

            cost = nextCost / 2 + prevCost / 2 + 1;
        }
        // replaceCost returns the tube that is handed back, so callers must use the return value.
        tubeToInsert = tubeToInsert.replaceCost(cost);

        return tubeToInsert;
    }

    Tube adjustSecondaryCost(Tube tubeToInsert,
                    PolicyDataNode nextSibling, PolicyChangeList changeList, PolicyModel policyModel) throws DataModelException {
        int nextCost = nextSibling.getTube().getCost();
        int prevCost;

        // Secondary VC neighbours are found by cost, both before and after redistribution.
        prevCost = getSecPrevCost(policyModel.getSecVcs(), nextSibling);

        TubePath parentPath = nextSibling.getTubePath().getParentPath();
        int cost = nextCost / 2 + prevCost / 2 + 1;
        if (cost >= nextCost) {
            // Secondary redistribution covers all secondary tubes under a null parent, not
            // parentPath.
            getInstance().redistributeSecondaryCost(policyModel, parentPath, changeList);
            nextCost = nextSibling.getTubePath().getLastPathComponent().getCost();

            prevCost = getSecPrevCost(policyModel.getSecVcs(), nextSibling);

            cost = nextCost / 2 + prevCost / 2 + 1;
        }
        tubeToInsert = tubeToInsert.replaceCost(cost);

        return tubeToInsert;
    }

    public PipePlanApplication adjustCost(PipePlanApplication appToInsert,
                    PipePlanApplication next, PipePlanApplication prev,
                    PipePlanApplication[] apps) throws DataModelException {
        int cost;
        // Without neighbours the cost is 1073741823, about half of Integer.MAX_VALUE. With only
        // prev it is prev/2 plus 1073741824; for example, prev 1073741823 gives 1610612735. With
        // only next it is next/2 + 1, so next 1 gives 1 and forces redistribution.
        if (next == null && prev == null)
            { cost = 1073741823; }

        else if (next == null)
            { cost = (prev.getCost() / 2) + 1073741823 + 1; }

        else if (prev == null)
            { cost = (next.getCost() / 2 + 1); }
        else {
            cost = (prev.getCost() / 2) + (next.getCost() / 2 + 1);
        }
        // A collision with next triggers redistribution, which also sets the new costs on the
        // next and prev objects themselves (replaceCost changes them in place), and the cost is
        // then recomputed.
        if (next != null && cost >= next.getCost()) {
            getInstance().redistributeCost(apps);
            if (next == null && prev == null) {
                cost = 1073741823;
            } else if (next == null) {
                cost = (prev.getCost() / 2) + 1073741823 + 1;
            } else if (prev == null) {
                cost = next.getCost() / 2 + 1;
            } else {
                cost = (prev.getCost() / 2) + (next.getCost() / 2 + 1);
            }
        }
        appToInsert = appToInsert.replaceCost(cost);

        return appToInsert;
    }

    private void redistributeCost(PipePlanApplication[] apps) throws DataModelException {
        int count = apps.length;
        // Evenly spaces costs from ratio in steps of MAX_VALUE / count; for example, 4 apps give
        // 536870911, 1073741822, 1610612733 and 2147483644. An empty array divides by zero.
        int ratio = Integer.MAX_VALUE / count;
        // A ratio below 2 means more than 1073741823 apps, too many to give distinct costs, so a
        // DataModelException is thrown.
        if (ratio < 2) throw new DataModelException(null);

        for (int counter = 0; counter < count; counter++) {
            // Starting from counter + 1 keeps every cost above 0, and the last cost count * ratio
            // never exceeds Integer.MAX_VALUE.
            int newCost = (counter + 1) * ratio;
            apps[counter] = (apps[counter]).replaceCost(newCost);
            // The replaced, dirty application is stored back into the caller's array slot.
            apps[counter] = (PipePlanApplication)(apps[counter]).toDirty();
        }
    }

    private void redistributeCost(PolicyModel policyModel,
                                  TubePath parentPath, PolicyChangeList changeList) throws DataModelException {
        Enumeration enumeration = policyModel.tubes(parentPath);
        int childTubesCount = policyModel.getChildTubesCount(parentPath);
        int counter = 0;
        // Zero child tubes divides by zero and throws ArithmeticException; more than 1073741823
        // children throws DataModelException.
        int ratio = Integer.MAX_VALUE / childTubesCount;
        if (ratio < 2) throw new DataModelException(null);

        while (enumeration.hasMoreElements()) {
            counter++;
            Tube tube = (Tube)enumeration.nextElement();
            // Tubes get ratio, 2*ratio, and so on in enumeration order. Each is marked dirty,
            // stored in the model, and its subtree recorded as an UPDATE change.
            int newCost = counter * ratio;
            tube = tube.replaceCost(newCost);
            tube = (Tube)tube.toDirty();
            policyModel.setTube(tube);
            PolicyDataNode dataNode = policyModel.getSubTree(tube);
            changeList.add(
                new PolicyChange(ChangeType.UPDATE, dataNode));
        }
    }

    private void redistributeSecondaryCost(PolicyModel policyModel,
                                  TubePath parentPath, PolicyChangeList changeList) throws DataModelException {
        // Both the enumeration and the count use a null parent, so the parentPath argument is not
        // used here.
        Enumeration enumeration = policyModel.sectubes(null);
        int childTubesCount = policyModel.getChildTubesCount(null);
        int counter = 0;
        int ratio = Integer.MAX_VALUE / childTubesCount;
        if (ratio < 2) throw new DataModelException(null);

        while (enumeration.hasMoreElements()) {
            counter++;
            Tube tube = (Tube)enumeration.nextElement();
            int newCost = counter * ratio;
            tube = tube.replaceCost(newCost);
            tube = (Tube)tube.toDirty();
            policyModel.setTube(tube);
            PolicyDataNode dataNode = policyModel.getSubTree(tube);
            changeList.add(
                new PolicyChange(ChangeType.UPDATE, dataNode));
        }
    }

    private int getPrevCost(PolicyDataNode nextSibling) {
        // Uses the previous tree sibling; a missing sibling or tube yields 0.
        PolicyDataNode prevSibling = nextSibling.getPreviousSibling();
        Tube prevTube = prevSibling == null ? null : prevSibling.getTube();
        int prevCost = prevTube == null ? 0 : prevTube.getCost();

        return prevCost;
    }

    private int getPrevCost(Line[] lines, PolicyDataNode nextSibling) {
        Tube prevTube = null;

        for (Line line: lines) {
            if (line.getCost() < nextSibling.getTube().getCost()
                            && (prevTube == null || line.getCost() > prevTube.getCost()))
                { prevTube = line; }
        }
        return prevTube == null ? 0 : prevTube.getCost();
    }
    private int getSecPrevCost(Vc[] vcs, PolicyDataNode nextSibling) {
        Tube prevTube = null;

        for (Vc vc: vcs) {
            // Same strict-below scan as for lines, applied to secondary VCs.
            if (vc.getCost() < nextSibling.getTube().getCost()
                            && (prevTube == null || vc.getCost() > prevTube.getCost()))
                { prevTube = vc; }
        }
        return prevTube == null ? 0 : prevTube.getCost();
    }


    public static void defaultCosts() {
        // Prints 17 comma-separated long values to standard output, starting at 238609294 and
        // stepping by (start - Integer.MAX_VALUE) / 17.
        long start = 238609294;
        long end = Integer.MAX_VALUE;
        long difference = (start - end) / 17;
        for (long i = 0; i < 17; i++)
            System.out.print((start + i * difference)+",");
    }

    public static void main(String[] args) {
        // Entry point that only prints the defaultCosts sequence.
        defaultCosts();
    }
}
