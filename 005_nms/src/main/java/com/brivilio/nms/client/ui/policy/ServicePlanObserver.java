/*
 * Links service-plan state to the policy panel. isTubeSync(PolicyTableNode) compares the node
 * through TableNodeComparator and then tells the panel either that the tube is inconsistent or to
 * recheck consistency. isSpHasCompletion asks the panel only for primary tubes.
 * isTubeSync(PolicyDataNode) only compares and never notifies the panel.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.policy.PolicyDataNode;
import com.brivilio.nms.client.data.topology.Tube;

import java.util.Comparator;

public class ServicePlanObserver
{
	public static PipePlanAppComparator PIPE_PLAN_APP_COMPARATOR = new PipePlanAppComparator();

	public static class PipePlanAppComparator implements Comparator<PipePlanApplication>
	{
		public int compare(PipePlanApplication o1, PipePlanApplication o2)
		{
			// Orders pipe plan applications by ascending cost.
			return o1.getCost() - o2.getCost();
		}
	}
	private PolicyPanel policyPanel;
	private TableNodeComparator tableNodeComparator;
	private DataNodeComparator dataNodeComparator;

	public ServicePlanObserver(PolicyPanel policyPanel)
	{
		this.policyPanel = policyPanel;
		tableNodeComparator = new TableNodeComparator();
		dataNodeComparator = new DataNodeComparator();
	}

	/**
	 * Change notifications are accepted but do nothing here.
	 */
	public void servicePlanChanged(SpChangeNotifierI notifier)
	{
	}

	public boolean isTubeSync(PolicyTableNode tableNode)
	{
		// Besides returning the result, this always tells the panel: the tube is reported when out
		// of sync, otherwise the panel rechecks consistency.
		boolean isSync = tableNodeComparator.isTubeSync(tableNode);
		if (isSync == false)
		{
			policyPanel.inconsistence(tableNode.getTube());
		}
		else
		{
			policyPanel.checkConsistency();
		}
		return isSync;
	}

	public boolean isSpHasCompletion(PolicyTableNode tableNode)
	{
		Tube t = tableNode.getTube();
		// Secondary tubes are always treated as complete without asking the panel.
		if (t.getTubeIdPath().isPrimary())
		{
			return policyPanel.isSpHasCompletion(tableNode.getTube());
		}
		else
		{
			return true;
		}
	}

	public boolean isTubeSync(PolicyDataNode dataNode)
	{
		return dataNodeComparator.isTubeSync(dataNode);
	}
}
