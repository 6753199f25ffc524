/*
 * Builds and fills a Swing tree that lists, for each protocol pack, the Application, Service,
 * Service Group and user-specific-service entries it will create, update or delete.
 * createVersionDetailsPane must run first because it creates the JTree that every other method
 * writes into. createTree and createTreeForVersion fetch pack descriptions through a new WuHelper,
 * turn them into a model with one of the two buildModel overloads, install that model, and then
 * expand the second level of the tree. Each call replaces the whole model, so earlier expansion
 * state is lost.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.tree.QuickTreeSearch;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.webupdates.client.WuHelper;
import com.brivilio.nms.webupdates.dto.PackDescDTO;
import com.brivilio.nms.webupdates.dto.WuPackClientDTO;
import com.brivilio.nms.webupdates.enumeration.WuCatalogObjType;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class VersionDetailsPane {

  /**
   * Kept alongside the tree, but only ever handed back to the caller of createVersionDetailsPane.
   */
  private JScrollPane scrollPane;
  /**
   * Shared by every method here; it stays null until createVersionDetailsPane has run.
   */
  private JTree tree;

  /**
   * Creates the tree and wraps it in a scroll pane for the caller to place; the tree keeps its
   * default model until createTree or createTreeForVersion installs one.
   */
  public JScrollPane createVersionDetailsPane() {
    tree = new JTree();
    tree.addKeyListener(new QuickTreeSearch(tree));
    tree.setCellRenderer(new DetailsTreeRenderer());
    // With focus traversal keys disabled, Tab and Shift-Tab reach the tree's key listeners,
    // including QuickTreeSearch, instead of moving focus.
    tree.setFocusTraversalKeysEnabled(false);
    // The root is an unlabeled holder node, so it is hidden and its children are shown as the top
    // level, with handles turned on so they can still be opened and closed.
    tree.setRootVisible(false);
    tree.putClientProperty("JTree.lineStyle", "Angled");
    tree.setShowsRootHandles(true);
    // Passing null makes JTree use an empty selection model, so rows can be expanded but never
    // selected.
    tree.setSelectionModel(null);

    scrollPane = new JScrollPane(tree);

    return scrollPane;
  }

  /**
   * Chooses the data source by rollback type, builds and installs the matching model, then expands
   * the second level of nodes.
   */
  public void createTree(WebUpdatesWizData data) {

    WuHelper wuHelper = new WuHelper();
    // SERVER and the final else branch produce a flat list of packs, so they share the list
    // overload of buildModel, which puts packs directly under the root.
    if (data.getRollbackType().equals(WebUpdatesWizData.RollbackType.SERVER)) {
      List<WuPackClientDTO> desc = wuHelper.getServerRollbackDescription();
      DefaultTreeModel model = buildModel(desc);
      tree.setModel(model);
    } else if (data.getRollbackType().equals(WebUpdatesWizData.RollbackType.DEVICES)) {
      List<Device> selDevices = data.getSelectedDevices();
      // Keyed by device name, so two selected devices with the same name keep only the list of the
      // later one. Because this is a HashMap, devices appear in the tree in hash order rather than
      // selection order.
      Map<String, List<WuPackClientDTO>> deviceDesc = new HashMap<String, List<WuPackClientDTO>>();
      // Makes one WuHelper request per selected device; with no devices selected the map stays
      // empty and the tree shows nothing.
      for (Device cur : selDevices) {
        List<WuPackClientDTO> deviceRollbackDesc = wuHelper.getDeviceRollbackDescription(
            cur.getDeviceId());
        deviceDesc.put(cur.getName(), deviceRollbackDesc);
      }
      DefaultTreeModel model = buildModel(deviceDesc);
      tree.setModel(model);
    } else {
      List<WuPackClientDTO> desc = wuHelper.getUpdatesDescription(data.getUpdates());
      DefaultTreeModel model = buildModel(desc);
      tree.setModel(model);
    }

    // Expands every grandchild of the root. expandPath also opens that node's ancestors, and it
    // does nothing when the last node is a leaf. In a pack-list tree this opens each category
    // under each pack, so the Create, Update and Delete headers become visible but stay collapsed.
    // In a device tree it opens each pack, so its categories show.
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
    for (int i = 0; i < root.getChildCount(); i++) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
      for (int j = 0; j < child.getChildCount(); j++) {
        TreeNode[] path = ((DefaultMutableTreeNode) child.getChildAt(j)).getPath();
        tree.expandPath(new TreePath(path));
      }
    }
  }

  /**
   * Builds a three-level grouping under one node per device: device, then pack, then category,
   * then action, then entry. Only Application, Service and Service_Group entries are placed;
   * entries of any other type add no node.
   */
  private DefaultTreeModel buildModel(Map<String,
      List<WuPackClientDTO>> deviceDesc) {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    Set<String> keys = deviceDesc.keySet();
    for (String key : keys) {
      DefaultMutableTreeNode deviceNode =
          new DefaultMutableTreeNode(new NodeObj(key, DetailsNodeType.Device));
      List<WuPackClientDTO> desc = deviceDesc.get(key);
      // Packs keep the order in which the device's list returns them.
      for (WuPackClientDTO eachDesc : desc) {
        // The counter string is used unchanged in the label, for example "Protocol pack: "
        // followed by whatever getCounterAsStr returns.
        String ver = "Protocol pack: " + eachDesc.getUpdateCounterDTO().getCounterAsStr();
        DefaultMutableTreeNode versionNode =
            new DefaultMutableTreeNode(new NodeObj(ver, DetailsNodeType.Pack));
        DefaultMutableTreeNode appNode = new DefaultMutableTreeNode(
            new NodeObj(WebUpdatesTreeConstants.type2stringMap.get(WuCatalogObjType.Application),
                DetailsNodeType.Application));
        DefaultMutableTreeNode srvNode = new DefaultMutableTreeNode(
            new NodeObj(WebUpdatesTreeConstants.type2stringMap.get(WuCatalogObjType.Service),
                DetailsNodeType.Service));
        DefaultMutableTreeNode srvGroupNode = new DefaultMutableTreeNode(
            new NodeObj(WebUpdatesTreeConstants.type2stringMap.get(WuCatalogObjType.Service_Group),
                DetailsNodeType.Service_Group));

        // Each category gets its own Create, Update and Delete holder nodes. A Swing tree node can
        // have only one parent, so these holders cannot be shared between categories.
        DefaultMutableTreeNode appCreateNode =
            new DefaultMutableTreeNode(new NodeObj("Create", DetailsNodeType.Create));
        DefaultMutableTreeNode appUpdateNode =
            new DefaultMutableTreeNode(new NodeObj("Update", DetailsNodeType.Update));
        DefaultMutableTreeNode appDeleteNode =
            new DefaultMutableTreeNode(new NodeObj("Delete", DetailsNodeType.Delete));
        DefaultMutableTreeNode srvCreateNode =
            new DefaultMutableTreeNode(new NodeObj("Create", DetailsNodeType.Create));
        DefaultMutableTreeNode srvUpdateNode =
            new DefaultMutableTreeNode(new NodeObj("Update", DetailsNodeType.Update));
        DefaultMutableTreeNode srvDeleteNode =
            new DefaultMutableTreeNode(new NodeObj("Delete", DetailsNodeType.Delete));
        DefaultMutableTreeNode srvGroupCreateNode =
            new DefaultMutableTreeNode(new NodeObj("Create", DetailsNodeType.Create));
        DefaultMutableTreeNode srvGroupUpdateNode =
            new DefaultMutableTreeNode(new NodeObj("Update", DetailsNodeType.Update));
        DefaultMutableTreeNode srvGroupDeleteNode =
            new DefaultMutableTreeNode(new NodeObj("Delete", DetailsNodeType.Delete));

        Collection<PackDescDTO> packDesc = eachDesc.getActionsDescription();
        for (PackDescDTO eachPackDesc : packDesc) {
          WuCatalogObjType type = eachPackDesc.getWuObjType();
          String actionValue = eachPackDesc.getAction();
          // Label is the name followed by the description in parentheses with no space, so name
          // Mail with description Adds filter becomes "Mail(Adds filter)".
          String nameDesc = eachPackDesc.getName() + "(" + eachPackDesc.getDescription() + ")";
          // Action strings are matched case-sensitively against lowercase create, update and
          // delete. Any other value adds nothing, and a null type or action throws
          // NullPointerException here.
          if (type.equals(WuCatalogObjType.Application)) {
            if (actionValue.equals("create")) {
              appCreateNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                  DetailsNodeType.Create)));

            } else if (actionValue.equals("update")) {
              appUpdateNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                  DetailsNodeType.Update)));
            } else if (actionValue.equals("delete")) {
              appDeleteNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                  DetailsNodeType.Delete)));
            }
          } else if (type.equals(WuCatalogObjType.Service)) {
            if (actionValue.equals("create")) {
              srvCreateNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                  DetailsNodeType.Create)));

            } else if (actionValue.equals("update")) {
              srvUpdateNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                  DetailsNodeType.Update)));
            } else if (actionValue.equals("delete")) {
              srvDeleteNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                  DetailsNodeType.Delete)));
            }
          } else if (type.equals(WuCatalogObjType.Service_Group)) {
            if (actionValue.equals("create")) {
              srvGroupCreateNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                  DetailsNodeType.Create)));

            } else if (actionValue.equals("update")) {
              srvGroupUpdateNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                  DetailsNodeType.Update)));
            } else if (actionValue.equals("delete")) {
              srvGroupDeleteNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                  DetailsNodeType.Delete)));
            }
          }
        }

        // Empty holders are skipped, so each category shows only the actions that have entries,
        // always in the order Create, Update, Delete.
        if (appCreateNode.getChildCount() > 0) {
          appNode.add(appCreateNode);
        }

        if (appUpdateNode.getChildCount() > 0) {
          appNode.add(appUpdateNode);
        }

        if (appDeleteNode.getChildCount() > 0) {
          appNode.add(appDeleteNode);
        }


        if (srvCreateNode.getChildCount() > 0) {
          srvNode.add(srvCreateNode);
        }

        if (srvUpdateNode.getChildCount() > 0) {
          srvNode.add(srvUpdateNode);
        }

        if (srvDeleteNode.getChildCount() > 0) {
          srvNode.add(srvDeleteNode);
        }

        if (srvGroupCreateNode.getChildCount() > 0) {
          srvGroupNode.add(srvGroupCreateNode);
        }

        if (srvGroupUpdateNode.getChildCount() > 0) {
          srvGroupNode.add(srvGroupUpdateNode);
        }

        if (srvGroupDeleteNode.getChildCount() > 0) {
          srvGroupNode.add(srvGroupDeleteNode);
        }

        // Categories with no actions are left out, in the fixed order Application, Service,
        // Service Group. A pack with no matched entries is still added below, as a bare leaf.
        if (appNode.getChildCount() > 0) {
          versionNode.add(appNode);
        }

        if (srvNode.getChildCount() > 0) {
          versionNode.add(srvNode);
        }

        if (srvGroupNode.getChildCount() > 0) {
          versionNode.add(srvGroupNode);
        }

        deviceNode.add(versionNode);
      }
      // Every device is added, even one whose list is empty; such a device appears as a leaf with
      // no packs.
      root.add(deviceNode);
    }

    return new DefaultTreeModel(root);
  }


  /**
   * Builds the same grouping as the map overload but with packs directly under the root, and with
   * a fourth category for UserSpecificService entries. For example, a pack with one Application
   * create and one Service delete yields Application containing Create with one entry, and Service
   * containing Delete with one entry.
   */
  private DefaultTreeModel buildModel(List<WuPackClientDTO> desc) {

    DefaultMutableTreeNode root = new DefaultMutableTreeNode();

    // Packs appear in list order; an empty list gives a root with no children, so the tree shows
    // nothing.
    for (WuPackClientDTO eachDesc : desc) {
      String ver = "Protocol pack: " + eachDesc.getUpdateCounterDTO().getCounterAsStr();
      DefaultMutableTreeNode versionNode =
          new DefaultMutableTreeNode(new NodeObj(ver, DetailsNodeType.Pack));
      DefaultMutableTreeNode appNode = new DefaultMutableTreeNode(
          new NodeObj(WebUpdatesTreeConstants.type2stringMap.get(WuCatalogObjType.Application),
              DetailsNodeType.Application));
      DefaultMutableTreeNode srvNode = new DefaultMutableTreeNode(
          new NodeObj(WebUpdatesTreeConstants.type2stringMap.get(WuCatalogObjType.Service),
              DetailsNodeType.Service));
      DefaultMutableTreeNode srvGroupNode = new DefaultMutableTreeNode(
          new NodeObj(WebUpdatesTreeConstants.type2stringMap.get(WuCatalogObjType.Service_Group),
              DetailsNodeType.Service_Group));
      // This category is built only in the list overload, so user-specific-service entries appear
      // in server-rollback and update views but never under devices.
      DefaultMutableTreeNode ussNode = new DefaultMutableTreeNode(
          new NodeObj(WebUpdatesTreeConstants.type2stringMap.get(WuCatalogObjType.UserSpecificService),
              DetailsNodeType.Uss));

      DefaultMutableTreeNode appCreateNode =
          new DefaultMutableTreeNode(new NodeObj("Create", DetailsNodeType.Create));
      DefaultMutableTreeNode appUpdateNode =
          new DefaultMutableTreeNode(new NodeObj("Update", DetailsNodeType.Update));
      DefaultMutableTreeNode appDeleteNode =
          new DefaultMutableTreeNode(new NodeObj("Delete", DetailsNodeType.Delete));
      DefaultMutableTreeNode srvCreateNode =
          new DefaultMutableTreeNode(new NodeObj("Create", DetailsNodeType.Create));
      DefaultMutableTreeNode srvUpdateNode =
          new DefaultMutableTreeNode(new NodeObj("Update", DetailsNodeType.Update));
      DefaultMutableTreeNode srvDeleteNode =
          new DefaultMutableTreeNode(new NodeObj("Delete", DetailsNodeType.Delete));
      DefaultMutableTreeNode srvGroupCreateNode =
          new DefaultMutableTreeNode(new NodeObj("Create", DetailsNodeType.Create));
      DefaultMutableTreeNode srvGroupUpdateNode =
          new DefaultMutableTreeNode(new NodeObj("Update", DetailsNodeType.Update));
      DefaultMutableTreeNode srvGroupDeleteNode =
          new DefaultMutableTreeNode(new NodeObj("Delete", DetailsNodeType.Delete));
      DefaultMutableTreeNode ussCreateNode =
          new DefaultMutableTreeNode(new NodeObj("Create", DetailsNodeType.Create));
      DefaultMutableTreeNode ussUpdateNode =
          new DefaultMutableTreeNode(new NodeObj("Update", DetailsNodeType.Update));
      DefaultMutableTreeNode ussDeleteNode =
          new DefaultMutableTreeNode(new NodeObj("Delete", DetailsNodeType.Delete));

      // Entries inside each action holder keep the iteration order of getActionsDescription.
      Collection<PackDescDTO> packDesc = eachDesc.getActionsDescription();
      for (PackDescDTO eachPackDesc : packDesc) {
        WuCatalogObjType type = eachPackDesc.getWuObjType();
        String actionValue = eachPackDesc.getAction();
        String nameDesc = eachPackDesc.getName() + "(" + eachPackDesc.getDescription() + ")";
        if (type.equals(WuCatalogObjType.Application)) {
          if (actionValue.equals("create")) {
            appCreateNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                DetailsNodeType.Create)));

          } else if (actionValue.equals("update")) {
            appUpdateNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                DetailsNodeType.Update)));
          } else if (actionValue.equals("delete")) {
            appDeleteNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                DetailsNodeType.Delete)));
          }
        } else if (type.equals(WuCatalogObjType.Service)) {
          if (actionValue.equals("create")) {
            srvCreateNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                DetailsNodeType.Create)));

          } else if (actionValue.equals("update")) {
            srvUpdateNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                DetailsNodeType.Update)));
          } else if (actionValue.equals("delete")) {
            srvDeleteNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                DetailsNodeType.Delete)));
          }
        } else if (type.equals(WuCatalogObjType.Service_Group)) {
          if (actionValue.equals("create")) {
            srvGroupCreateNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                DetailsNodeType.Create)));

          } else if (actionValue.equals("update")) {
            srvGroupUpdateNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                DetailsNodeType.Update)));
          } else if (actionValue.equals("delete")) {
            srvGroupDeleteNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                DetailsNodeType.Delete)));
          }
        } else if (type.equals(WuCatalogObjType.UserSpecificService)) {
          if (actionValue.equals("create")) {
            ussCreateNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                DetailsNodeType.Create)));

          } else if (actionValue.equals("update")) {
            ussUpdateNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                DetailsNodeType.Update)));
          } else if (actionValue.equals("delete")) {
            ussDeleteNode.add(new DefaultMutableTreeNode(new NodeObj(nameDesc,
                DetailsNodeType.Delete)));
          }
        }
      }

      if (appCreateNode.getChildCount() > 0) {
        appNode.add(appCreateNode);
      }

      if (appUpdateNode.getChildCount() > 0) {
        appNode.add(appUpdateNode);
      }

      if (appDeleteNode.getChildCount() > 0) {
        appNode.add(appDeleteNode);
      }


      if (srvCreateNode.getChildCount() > 0) {
        srvNode.add(srvCreateNode);
      }

      if (srvUpdateNode.getChildCount() > 0) {
        srvNode.add(srvUpdateNode);
      }

      if (srvDeleteNode.getChildCount() > 0) {
        srvNode.add(srvDeleteNode);
      }

      if (srvGroupCreateNode.getChildCount() > 0) {
        srvGroupNode.add(srvGroupCreateNode);
      }

      if (srvGroupUpdateNode.getChildCount() > 0) {
        srvGroupNode.add(srvGroupUpdateNode);
      }

      if (srvGroupDeleteNode.getChildCount() > 0) {
        srvGroupNode.add(srvGroupDeleteNode);
      }
      // The user-specific-service holders are attached last, after the three other categories'
      // holders, and follow the same rule of skipping empty holders.
      if (ussCreateNode.getChildCount() > 0) {
        ussNode.add(ussCreateNode);
      }

      if (ussUpdateNode.getChildCount() > 0) {
        ussNode.add(ussUpdateNode);
      }

      if (ussDeleteNode.getChildCount() > 0) {
        ussNode.add(ussDeleteNode);
      }

      if (appNode.getChildCount() > 0) {
        versionNode.add(appNode);
      }

      if (srvNode.getChildCount() > 0) {
        versionNode.add(srvNode);
      }

      if (srvGroupNode.getChildCount() > 0) {
        versionNode.add(srvGroupNode);
      }

      // Because it is checked last, the user-specific-service category, when present, always
      // appears after the other three under its pack.
      if (ussNode.getChildCount() > 0) {
        versionNode.add(ussNode);
      }


      // The pack node is added unconditionally, so packs whose entries all have unmatched types or
      // actions still show as leaves labeled with their counter.
      root.add(versionNode);
    }
    return new DefaultTreeModel(root);
  }

  /**
   * Shows the given update identifiers in the same way as the final branch of createTree, without
   * needing the wizard data object; stateChanged plays no part in what is built.
   */
  public void createTreeForVersion(List<String> updates, boolean stateChanged) {

    WuHelper wuHelper = new WuHelper();
    List<WuPackClientDTO> desc = wuHelper.getUpdatesDescription(updates);

    DefaultTreeModel model = buildModel(desc);
    tree.setModel(model);

    // Same second-level expansion as in createTree: each category under each pack is opened, which
    // also opens the pack itself, while the action holders stay collapsed.
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
    for (int i = 0; i < root.getChildCount(); i++) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
      for (int j = 0; j < child.getChildCount(); j++) {
        TreeNode[] path = ((DefaultMutableTreeNode) child.getChildAt(j)).getPath();
        tree.expandPath(new TreePath(path));
      }
    }
  }

}
