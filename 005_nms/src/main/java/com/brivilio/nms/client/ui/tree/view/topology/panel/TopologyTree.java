/*
 * Shows the topology model as a Swing tree with the root hidden, single selection, printing and
 * HTML tooltips for each node. On hover, getToolTipText finds the node under the pointer, builds a
 * map from CmsObjType to a tooltip builder, and asks the builder for the node's object type for
 * its text. Many builders append the object's name, some type-specific details and alarm
 * descriptions in their severity colour to an HtmlStringBuffer. A mouse listener moves the
 * selection to the node under the pointer on a popup trigger. An application-context listener
 * gives keyboard focus to the tree when the system tree module becomes active with a topology path
 * set.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.print.PrintTree;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.swing.utils.HtmlStringBuffer;
import com.brivilio.nms.client.common.utils.WLUtils;
import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorStatus;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.DeviceStatus;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppContextListener;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeModel;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/** Topology tree */

final class TopologyTree extends JTree implements Printable {
	/**
	 * Passed on to every TubeTooltipTextFactory so it can turn a tube's QoS reference into a
	 * catalog entry name.
	 */
	private CatalogsModel catalogsModel;

	TopologyTree(final TopologyTreeModel topologyTreeModel, CatalogsModel catalogsModel) {
		super(topologyTreeModel);

		this.catalogsModel = catalogsModel;
		// Setting any tooltip text registers the tree with Swing's ToolTipManager; without that
		// the getToolTipText(MouseEvent) override below would never be called.
		setToolTipText("");
		setRootVisible(false);
		// Row 1 is expanded before row 0 because the root is hidden, so rows 0 and 1 start as the
		// first two top-level children; expanding row 0 first would insert its children and make
		// row 1 its first child instead.
		expandRow(1);
		expandRow(0);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		addMouseListener(new MyMouseAdapter());

        AppContext.getInstance().addAppContextListener(new MyAppContextListener());
	}

	/**
	 * Returns null when the pointer is not over a row, so no tooltip appears; the cast assumes the
	 * model holds only TopologyTreeNode instances.
	 */
	public String getToolTipText(MouseEvent e) {
		final TreePath treePath = getPathForLocation(e.getX(), e.getY());
		if (treePath == null) {
			return null;
		}
		final TopologyTreeNode topologyTreeNode = (TopologyTreeNode)treePath.getLastPathComponent();
		// A fresh type-to-builder map is built on every hover, so catalogsModel is read as it
		// stands at that moment.
		AbstractTooltipTextFactory abstractTooltipTextFactory = new AbstractTooltipTextFactory(catalogsModel);
		final TooltipTextFactoryI tooltipTextFactory =
			abstractTooltipTextFactory.getTooltipTextFactory(topologyTreeNode);

		// The result may be null, as it is for policy nodes, which means no tooltip is shown.
		return tooltipTextFactory.getTooltipText(topologyTreeNode);
	}

	private class MyMouseAdapter extends MouseAdapter {
        /**
         * Popup triggers are checked only on release; the node under the pointer becomes the
         * selected one so the selection matches the node that was clicked.
         */
        public final void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				final TreePath treePath = getPathForLocation(e.getX(), e.getY());
				setSelectionPath(treePath);
            }
		}
    }

    /**
     * Printing is delegated to PrintTree, which returns the Printable page status for pageIndex.
     */
    public int print(final Graphics g, final PageFormat pf, final int pageIndex) {
		return PrintTree.print(this, g, pf, pageIndex);
    }

	/**
	 * Builds the tooltip HTML for one node; a null return suppresses the tooltip.
	 */
	private interface TooltipTextFactoryI {
		String getTooltipText(TopologyTreeNode topologyTreeNode);
	}

	private static final class AbstractTooltipTextFactory {
		/**
		 * Several types share one builder class: collector-like types map to
		 * CollectorTooltipTextFactory and line, pipe and VC types to TubeTooltipTextFactory, each
		 * entry with its own instance.
		 */
		private Map<CmsObjType, TooltipTextFactoryI> cmsObjType2factoryMap;
		AbstractTooltipTextFactory(CatalogsModel catalogsModel) {
			cmsObjType2factoryMap = new HashMap<CmsObjType, TooltipTextFactoryI>();
			cmsObjType2factoryMap.put(CmsObjType.TOPOLOGY_ROOT, new TopologyRootTooltipTextFactory());
			cmsObjType2factoryMap.put(CmsObjType.DEVICES_ROOT, new NetworkRootTooltipTextFactory());
			cmsObjType2factoryMap.put(CmsObjType.COLLECTORS_ROOT, new CollectorsRootTooltipTextFactory());
			cmsObjType2factoryMap.put(CmsObjType.LTM_COLLECTOR, new CollectorTooltipTextFactory());
			cmsObjType2factoryMap.put(CmsObjType.STM_COLLECTOR, new CollectorTooltipTextFactory());
			cmsObjType2factoryMap.put(CmsObjType.MEDIATOR, new CollectorTooltipTextFactory());
			cmsObjType2factoryMap.put(CmsObjType.MEDIATOR_GROUP, new MediatorGroupTooltipTextFactory());
			cmsObjType2factoryMap.put(CmsObjType.COLLECTOR_GROUP, new CollectorGroupTooltipTextFactory());
			cmsObjType2factoryMap.put(CmsObjType.DEVICE, new DeviceTooltipTextFactory());
			cmsObjType2factoryMap.put(CmsObjType.LINE, new TubeTooltipTextFactory(catalogsModel));
			cmsObjType2factoryMap.put(CmsObjType.PIPE, new TubeTooltipTextFactory(catalogsModel));
            cmsObjType2factoryMap.put(CmsObjType.SERVICE_PLAN_PIPE, new TubeTooltipTextFactory(catalogsModel));
			cmsObjType2factoryMap.put(CmsObjType.VC, new TubeTooltipTextFactory(catalogsModel));
            cmsObjType2factoryMap.put(CmsObjType.SERVICE_PLAN_VC, new TubeTooltipTextFactory(catalogsModel));
            cmsObjType2factoryMap.put(CmsObjType.VC_APPLICATION, new TubeTooltipTextFactory(catalogsModel));
			cmsObjType2factoryMap.put(CmsObjType.DATA_MEDIATION, new CollectorTooltipTextFactory());
			cmsObjType2factoryMap.put(CmsObjType.VDC, new CollectorTooltipTextFactory());
            cmsObjType2factoryMap.put(CmsObjType.POLICY, new PolicyTooltipFactory());
            cmsObjType2factoryMap.put(CmsObjType.CS_BI, new CollectorTooltipTextFactory());
            cmsObjType2factoryMap.put(CmsObjType.CS_DW, new CollectorTooltipTextFactory());
            cmsObjType2factoryMap.put(CmsObjType.CS_BI_HA_GROUP, new ClearSeeBiHaGroupTooltipTextFactory());
			cmsObjType2factoryMap.put(CmsObjType.CDC, new CollectorTooltipTextFactory());
            cmsObjType2factoryMap.put(CmsObjType.DDOS_SECURE, new CollectorTooltipTextFactory());
			cmsObjType2factoryMap.put(CmsObjType.SG_GROUP, new SgGroupTooltipTextFactory());
		}

		/**
		 * Chooses the builder by the node object's CmsObjType; HashMap.get returns null for a type
		 * that was never put in the map.
		 */
		public TooltipTextFactoryI getTooltipTextFactory(TopologyTreeNode topologyTreeNode) {
			final CmsObjType type = topologyTreeNode.getTopologyObj().getCmsObjType();
			return cmsObjType2factoryMap.get(type);
		}
	}

    private static class PolicyTooltipFactory implements TooltipTextFactoryI {
        public String getTooltipText(TopologyTreeNode topologyTreeNode) {
            // Policy nodes get no tooltip.
            return null;
        }
    }

	/**
	 * Lines are appended in order: the name, then the node's own alarm, then the severest
	 * unacknowledged alarm below it, each alarm on its own line. For example, a root with no own
	 * alarm but one unacknowledged descendant alarm shows two lines: the name and that alarm's
	 * description.
	 */
	private static class TopologyRootTooltipTextFactory implements TooltipTextFactoryI {
		public final String getTooltipText(TopologyTreeNode topologyTreeNode) {
			final HtmlStringBuffer htmlStringBuffer = GuiUtils.createHtmlStringBuffer();
			final TopologyObjI topologyObj = topologyTreeNode.getTopologyObj();

			htmlStringBuffer.appendString(topologyObj.getName());

			Alarm alarm = topologyTreeNode.getAlarm();
			if (alarm != null) {
				htmlStringBuffer.appendBreak();
				Color color = AppUtils.getColor(alarm.getSeverity());
				// The true/false appendFont pair brackets the description so it is shown in the
				// colour AppUtils gives for the alarm's severity.
				htmlStringBuffer.appendFont(true , color);
				htmlStringBuffer.appendString(alarm.getDescription());
				htmlStringBuffer.appendFont(false , null);
			}
			// The variable is reused for the descendant alarm, so both alarms can appear, the
			// node's own alarm first.
			alarm = topologyTreeNode.getDescendentSeverestUnackedAlarm();
			if (alarm != null) {
				htmlStringBuffer.appendBreak();
				final Color color = AppUtils.getColor(alarm.getSeverity());
				htmlStringBuffer.appendFont(true, color);
				htmlStringBuffer.appendString(alarm.getDescription());
				htmlStringBuffer.appendFont(false, color);
			}

			return htmlStringBuffer.getText();
		}
	}

    /** Tooltip factory for the root of the network tree */
    private static class NetworkRootTooltipTextFactory extends TopologyRootTooltipTextFactory {
    }

    /** Tooltip factory for the root of the collectors tree */
    private static class CollectorsRootTooltipTextFactory extends TopologyRootTooltipTextFactory {
    }

    /**
     * Builds tooltips for line, pipe, service-plan pipe, VC, service-plan VC and VC application
     * nodes.
     */
    private static class TubeTooltipTextFactory implements TooltipTextFactoryI {
		private CatalogsModel catalogsModel;

		public TubeTooltipTextFactory(CatalogsModel catalogsModel) {
			this.catalogsModel = catalogsModel;
		}

		public final String getTooltipText(TopologyTreeNode topologyTreeNode) {
			final HtmlStringBuffer htmlStringBuffer = GuiUtils.createHtmlStringBuffer();
			final TopologyObjI topologyObj = topologyTreeNode.getTopologyObj();

			htmlStringBuffer.appendString(topologyObj.getName());

			// The cast relies on the factory map sending only those tube types here.
			final Tube tube = (Tube)topologyObj;
			htmlStringBuffer.appendBreak();

			// The second line starts with the access type name of the tube's action.
			final String accessType = tube.getAction().getAccessType().getName();
			htmlStringBuffer.appendString(accessType);

			final Ref ref = tube.getAction().getRef(RefType.QOS);
			// The QoS reference of the action is resolved through the catalog; if there is no
			// entry, the line holds only the access type, otherwise it becomes, for example,
			// "accessType, Gold" for an entry named Gold.
			final CatalogEntry catalogEntry = catalogsModel.getCatalogEntry(CatalogType.QOS, ref.getEntryId());
			if (catalogEntry != null) {
				htmlStringBuffer.appendString(", " + catalogEntry.getName());
			}

			// Alarm lines follow the same order as for the root: the node's own alarm, then the
			// severest unacknowledged descendant alarm.
			Alarm alarm = topologyTreeNode.getAlarm();
			if (alarm != null) {
				htmlStringBuffer.appendBreak();
				final Color color = AppUtils.getColor(alarm.getSeverity());
				htmlStringBuffer.appendFont(true, color);
				htmlStringBuffer.appendString(alarm.getDescription());
				htmlStringBuffer.appendFont(false, null);
			}
			alarm = topologyTreeNode.getDescendentSeverestUnackedAlarm();
			if (alarm != null) {
				htmlStringBuffer.appendBreak();
				final Color color = AppUtils.getColor(alarm.getSeverity());
				htmlStringBuffer.appendFont(true, color);
				htmlStringBuffer.appendString(alarm.getDescription());
				htmlStringBuffer.appendFont(false, Color.red);
			}

			return htmlStringBuffer.getText();
		}
	}

	private static final class DeviceTooltipTextFactory implements TooltipTextFactoryI {
		public final String getTooltipText(TopologyTreeNode topologyTreeNode) {
			final HtmlStringBuffer htmlStringBuffer = GuiUtils.createHtmlStringBuffer();
			final TopologyObjI topologyObj = topologyTreeNode.getTopologyObj();

			htmlStringBuffer.appendString(topologyObj.getName());

			// The cast relies on the map sending only DEVICE nodes here; each following line is a
			// localized label followed by its value.
			final Device device = (Device)topologyObj;
			htmlStringBuffer.appendBreak();
			htmlStringBuffer.appendString(Msgi18n.getString("NetworkTree.Tooltip.Device.IP_ADDRESS"));
			// A missing address or host name is shown as the localized not-available text, so
			// every label always has a value after it.
			if (device.getNetAddress() != null) {
				htmlStringBuffer.appendString(device.getNetAddress().toString());
			} else {
				String na = Msgi18n.getString("NetworkTree.Tooltip.Device.NA");
				htmlStringBuffer.appendString(na);
			}
			htmlStringBuffer.appendBreak();
			htmlStringBuffer.appendString(Msgi18n.getString("NetworkTree.Tooltip.Device.HOST_NAME"));
			if (device.getHostName() != null) {
				htmlStringBuffer.appendString(device.getHostName().toString());
			} else {
				String na = Msgi18n.getString("NetworkTree.Tooltip.Device.NA");
				htmlStringBuffer.appendString(na);
			}
			htmlStringBuffer.appendBreak();
			htmlStringBuffer.appendString(Msgi18n.getString("NetworkTree.Tooltip.Device.MODEL"));
			// The model type string is passed through WLUtils.processWhiteLabeling before it is
			// shown.
			htmlStringBuffer.appendString(WLUtils.processWhiteLabeling(device.getModelTypeStr()));
			htmlStringBuffer.appendBreak();
			final DeviceStatus deviceStatus = device.getDeviceStatus();
			htmlStringBuffer.appendString(Msgi18n.getString("NetworkTree.Tooltip.Device.STATUS"));
			// The status line is always added, so a device is expected to have a status.
			htmlStringBuffer.appendString(deviceStatus.getName());

			Alarm alarm = topologyTreeNode.getAlarm();
			if (alarm != null) {
				htmlStringBuffer.appendBreak();
				final Color color = AppUtils.getColor(alarm.getSeverity());
				htmlStringBuffer.appendFont(true, color);
				htmlStringBuffer.appendString(alarm.getDescription());
				htmlStringBuffer.appendFont(false, null);
			}

			alarm = topologyTreeNode.getDescendentSeverestUnackedAlarm();
			if (alarm != null) {
				htmlStringBuffer.appendBreak();
				final Color color = AppUtils.getColor(alarm.getSeverity());
				htmlStringBuffer.appendFont(true, color);
				htmlStringBuffer.appendString(alarm.getDescription());
				htmlStringBuffer.appendFont(false, Color.red);
			}

			return htmlStringBuffer.getText();
		}
	}

	/**
	 * Shows a fixed localized label rather than the object's name, plus only the severest
	 * unacknowledged descendant alarm; the group's own alarm is not shown.
	 */
	private static final class SgGroupTooltipTextFactory implements TooltipTextFactoryI  {
		public String getTooltipText(TopologyTreeNode topologyTreeNode) {
			Alarm alarm = topologyTreeNode.getDescendentSeverestUnackedAlarm();
			final HtmlStringBuffer htmlStringBuffer = GuiUtils.createHtmlStringBuffer();

			htmlStringBuffer.appendString(Msgi18n.getString("NetworkTree.Tooltip.SG_GROUP"));
			if (alarm != null)
			{
				htmlStringBuffer.appendBreak();
				final Color color = AppUtils.getColor(alarm.getSeverity());
				htmlStringBuffer.appendFont(true , color);
				htmlStringBuffer.appendString(alarm.getDescription());
				htmlStringBuffer.appendFont(false , color);
			}

			return htmlStringBuffer.getText();
		}
	}

	private static final class MediatorGroupTooltipTextFactory implements TooltipTextFactoryI {
		public final String getTooltipText(TopologyTreeNode topologyTreeNode) {
			Alarm alarm = topologyTreeNode.getDescendentSeverestUnackedAlarm();
			final HtmlStringBuffer htmlStringBuffer = GuiUtils.createHtmlStringBuffer();
			// A mediator group with no VIP network address is labelled as a group; one that has an
			// address, or any other object type, is labelled as a cluster.
			if ( topologyTreeNode.getTopologyObj() instanceof MediatorGroup &&
			     ( (MediatorGroup)topologyTreeNode.getTopologyObj() ).getVipNetAddr() == null  )
			{
				htmlStringBuffer.appendString(Msgi18n.getString("NetworkTree.Tooltip.SMPGroup.SMP_GROUP"));
			}
			else
			{
				htmlStringBuffer.appendString(Msgi18n.getString("NetworkTree.Tooltip.SMPGroup.SMP_CLUSTER"));
			}
			// As with other group nodes, only the severest unacknowledged descendant alarm is
			// added.
			if (alarm != null)
			{
				htmlStringBuffer.appendBreak();
				final Color color = AppUtils.getColor(alarm.getSeverity());
				htmlStringBuffer.appendFont(true , color);
				htmlStringBuffer.appendString(alarm.getDescription());
				htmlStringBuffer.appendFont(false , color);
			}

			return htmlStringBuffer.getText();
		}
	}

    private static final class ClearSeeBiHaGroupTooltipTextFactory implements TooltipTextFactoryI {
        /**
         * Fixed localized group label plus the severest unacknowledged descendant alarm, if there
         * is one.
         */
        public final String getTooltipText(TopologyTreeNode topologyTreeNode) {
            Alarm alarm = topologyTreeNode.getDescendentSeverestUnackedAlarm();
            final HtmlStringBuffer htmlStringBuffer = GuiUtils.createHtmlStringBuffer();
			htmlStringBuffer.appendString(Msgi18n.getString("NetworkTree.Tooltip.ClearSeeBiGroup.CS_BI_GROUP"));
			if (alarm != null)
			{
				htmlStringBuffer.appendBreak();
				final Color color = AppUtils.getColor(alarm.getSeverity());
				htmlStringBuffer.appendFont(true , color);
				htmlStringBuffer.appendString(alarm.getDescription());
				htmlStringBuffer.appendFont(false , color);
			}

            return htmlStringBuffer.getText();
        }
    }

	private static final class CollectorGroupTooltipTextFactory implements TooltipTextFactoryI {
		/**
		 * Fixed localized collector group label plus the severest unacknowledged descendant alarm,
		 * if there is one.
		 */
		public final String getTooltipText(TopologyTreeNode topologyTreeNode) {
			Alarm alarm = topologyTreeNode.getDescendentSeverestUnackedAlarm();
			final HtmlStringBuffer htmlStringBuffer = GuiUtils.createHtmlStringBuffer();
			htmlStringBuffer.appendString(Msgi18n.getString("NetworkTree.Tooltip.CollectorGroup.COLLECTOR_GROUP"));
			if (alarm != null)
			{
				htmlStringBuffer.appendBreak();
				final Color color = AppUtils.getColor(alarm.getSeverity());
				htmlStringBuffer.appendFont(true , color);
				htmlStringBuffer.appendString(alarm.getDescription());
				htmlStringBuffer.appendFont(false , color);
			}

			return htmlStringBuffer.getText();
		}
	}

	/**
	 * Used for LTM/STM collectors, mediators, data mediation, VDC, BI, DW, CDC and DDoS nodes;
	 * every one of them must be a Collector for the cast below.
	 */
	private static final class CollectorTooltipTextFactory implements TooltipTextFactoryI {
		public final String getTooltipText(TopologyTreeNode topologyTreeNode) {
			final HtmlStringBuffer htmlStringBuffer = GuiUtils.createHtmlStringBuffer();
			final TopologyObjI topologyObj = topologyTreeNode.getTopologyObj();

			htmlStringBuffer.appendString(topologyObj.getName());

			final TopologyObjI collectorTopologyObj = topologyTreeNode.getTopologyObj();
			// The parent node is read and cast here, though its object does not appear in the
			// tooltip.
			final TopologyTreeNode collectorGroupTreeNode = (TopologyTreeNode)topologyTreeNode.getParent();
			final TopologyObjI collectorGroupTopologyObj    =  collectorGroupTreeNode.getTopologyObj();
			final Collector collector = (Collector)collectorTopologyObj;
			htmlStringBuffer.appendBreak();
			htmlStringBuffer.appendString(Msgi18n.getString("NetworkTreeTooltip.Collector.IP_ADDRESS"));
			// A null address is replaced by the localized not-available text; the status line is
			// always added.
			if (collector.getNetAddress() != null) {
				htmlStringBuffer.appendString(collector.getNetAddress());
			} else {
				String na = Msgi18n.getString("NetworkTree.Tooltip.Collector.NA");
				htmlStringBuffer.appendString(na);
			}
			htmlStringBuffer.appendBreak();
			final CollectorStatus collectorStatus = collector.getCollectorStatus();
			htmlStringBuffer.appendString(Msgi18n.getString("NetworkTree.Tooltip.Collector.STATUS"));
			htmlStringBuffer.appendString(collectorStatus.getName());

			// Only the node's own alarm is shown; descendant alarms are not added for
			// collector-like nodes.
			Alarm alarm = topologyTreeNode.getAlarm();
			if (alarm != null) {
				htmlStringBuffer.appendBreak();
				final Color color = AppUtils.getColor(alarm.getSeverity());
				htmlStringBuffer.appendFont(true, color);
				htmlStringBuffer.appendString(alarm.getDescription());
				htmlStringBuffer.appendFont(false, null);
			}
			return htmlStringBuffer.getText();
		}
	}

	private class MyAppContextListener implements AppContextListener {
		/**
		 * The moduleMgr argument is not used; the active module is read again from the application
		 * context.
		 */
		public void selectionChanged(ModuleMgrI moduleMgr) {
			ModuleMgrI amm = AppContext.getInstance().getActiveModuleMgr();

			// Focus is requested only when the active module is the system tree and a topology
			// path is set.
			if (amm !=null && amm.getAppType() == ModuleType.SYSTEM_TREE)
			{
				if (AppContext.getInstance().getTopologyPath() != null)
				{
					requestFocus();
				}
			}
		}
		/**
		 * Busy-state changes do not affect the tree.
		 */
		public void applicationBusy(boolean bBusy) {}
	}

}
