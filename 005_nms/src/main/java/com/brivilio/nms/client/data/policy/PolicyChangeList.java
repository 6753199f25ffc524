/*
 * Accumulates policy changes in the order added and, on request, folds them into a shorter list.
 * getCompressedChanges walks a working copy and picks a handler by the state of each change's last
 * path component. The handlers match entries by tube-path hash code, which merges repeated edits
 * of one node, drops nodes that were created and then deleted, and removes entries under a deleted
 * node. setChildInParent and setVCChangeInLine then rewrite the parent or LINE entry so it carries
 * the current parent or grandparent node.
 */
package com.brivilio.nms.client.data.policy;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * This class collects all changes of one device
 */

public final class PolicyChangeList {

   /**
    * Holds the raw changes in the order added. Compression works on copies and leaves this list
    * unchanged; only add, remove and clear modify it.
    */
   private LinkedList<PolicyChange> list;
   private Device device;

   public PolicyChangeList(Device device) {
      this.device = device;
      list = new LinkedList<PolicyChange>();
   }

   public void add(PolicyChange policyChange) {
      list.add(policyChange);
   }

   public void remove(PolicyChange policyChange) {
      list.remove(policyChange);
   }

   public String toString() {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < list.size(); i++) {
         buffer.append('[');
         buffer.append(list.get(i));
         buffer.append(',');
         buffer.append(']');
         buffer.append("\n");
      }
      return buffer.toString();
   }

   /**
    * Returns a copy, so callers can change the result without affecting this list.
    */
   public ArrayList<PolicyChange> getChanges() {
      return new ArrayList<PolicyChange>(list);
   }

   public Device getDevice() {
      return device;
   }

   public int getChangeCount() {
      return list.size();
   }

   /**
    * Example: suppose three entries for path P have last components in states NEW, NEW_DIRTY and
    * NEW_DELETED, in that order. The first is added, the second replaces it with an INSERT, and
    * the third removes it, so nothing for P remains.
    */
   public List<PolicyChange> getCompressedChanges() {

      /* working copy of the changes; compressedList is the resulting set that we compute */
      List<PolicyChange> changesList = new LinkedList<PolicyChange>(list);
      List<PolicyChange>  compressedList = new ArrayList<PolicyChange>();

      // This is an index loop over a list the handlers may rewrite. setChildInParent can replace a
      // later entry with the parent's current node, and that new entry is handled when the loop
      // reaches it.
      for (int i = 0; i < changesList.size(); i++) {
         PolicyChange policyChange = changesList.get(i);
         TubePath tubePath = policyChange.getTubePath();
         if (State.NEW == tubePath.getLastPathComponent().getState() ||
                 State.SYNCHRONIZED == tubePath.getLastPathComponent().getState()) {
            doNewChanges(compressedList, changesList, policyChange, tubePath);
         } else if  (State.NEW_DIRTY == tubePath.getLastPathComponent().getState()) {
            doNewDirtyChanges(compressedList, changesList, policyChange, tubePath);
         } else if  (State.NEW_DELETED == tubePath.getLastPathComponent().getState()) {
            doNewDeletedChanges(compressedList, changesList, policyChange, tubePath);
         } else if (State.DIRTY == tubePath.getLastPathComponent().getState()) {
            doDirtyChanges(compressedList, changesList, policyChange, tubePath);
         } else if (State.DELETED == tubePath.getLastPathComponent().getState()) {
            getDeletedChanges(compressedList, changesList, policyChange, tubePath);
         } else {
            compressedList.add(policyChange);
         }
      }
      return compressedList;
   }

   /**
    * NEW and SYNCHRONIZED changes are kept as given, with no merging by path. Like the other
    * handlers, this one works by mutating the lists, and its return value is ignored.
    */
   private Collection doNewChanges(List<PolicyChange> compressedList, List<PolicyChange> changesList, PolicyChange policyChange, TubePath tubePath) {
      compressedList.add(policyChange);
      return compressedList;
   }

   /**
    * Turns an edit of a node that has not been sent yet into an INSERT. It replaces the first
    * entry with the same path hash, or appends a new one. By the time the parent is updated,
    * founded is always true, so setChildInParent acts only when the path has a parent.
    */
   private Collection doNewDirtyChanges(List<PolicyChange> compressedList, List<PolicyChange> changesList, PolicyChange policyChange, TubePath tubePath) {
      PolicyDataNode dataNode = policyChange.getPolicyDataNode();

      // looking for this node in the result set
      boolean founded = false;
      for (int j = 0; j < compressedList.size(); j++) {
         PolicyChange compressedChange = compressedList.get(j);
         if (compressedChange.getTubePath().hashCode() == policyChange.getTubePath().hashCode()) {
            compressedList.set(j, new PolicyChange(ChangeType.INSERT, policyChange.getPolicyDataNode()));
            founded = true;
            break;
         }
      }
      // A node without an earlier entry in the result set gets an INSERT appended.
      if (!founded) {
         compressedList.add(new PolicyChange(ChangeType.INSERT, dataNode));
         founded = true;
      }
      // setting the proper parent in the original and the result set
      setChildInParent(changesList, policyChange, founded);
      setChildInParent(compressedList, policyChange, founded);

      return compressedList;
   }

   /**
    * Handles a node that was created and then deleted. It removes the first entry that either has
    * the same path hash or satisfies isDescendant between the two tube id paths, and it appends
    * nothing. If nothing was removed, founded stays false and setChildInParent runs even for a
    * path with no parent.
    */
   private Collection doNewDeletedChanges(List<PolicyChange> compressedList, List<PolicyChange> changesList, PolicyChange policyChange, TubePath tubePath) {
      // looking if this node in the compressedList
      boolean founded = false;
      for (int j = 0; j < compressedList.size(); j++) {
         PolicyChange compressedChange = compressedList.get(j);
         int compressedHash = compressedChange.getTubePath().hashCode();
         int changeHash     = policyChange.getTubePath().hashCode();
         if (compressedHash == changeHash) {
            compressedList.remove(j);
            founded = true;
            break;
         } else if (policyChange.getPolicyDataNode().getTube().getTubeIdPath()
                            .isDescendant(compressedChange.getPolicyDataNode().getTube().getTubeIdPath())) {
            compressedList.remove(j);
            founded = true;
            break;
         }
      }
      // setting the proper parent in the original and the result set
      setChildInParent(changesList, policyChange, founded);
      setChildInParent(compressedList, policyChange, founded);
      setVCChangeInLine(compressedList, policyChange);
      return compressedList;
   }

   /**
    * Handles an update to a known node. The latest change replaces the first entry with the same
    * path hash, so only the most recent edit is kept; if there is no such entry, the change is
    * appended.
    */
   private Collection doDirtyChanges(List<PolicyChange> compressedList, List<PolicyChange> changesList, PolicyChange policyChange, TubePath tubePath) {
      // setting  result set
      boolean founded = false;
      for (int j = 0; j < compressedList.size(); j++) {
         PolicyChange compressedChange = compressedList.get(j);
         if (compressedChange.getTubePath().hashCode() == policyChange.getTubePath().hashCode()) {
            compressedList.set(j, policyChange);
            founded = true;
            break;
         }
      }
      if (!founded) {
         compressedList.add(policyChange);
      }
      return compressedList;
   }

   /**
    * Removes every entry with the same path hash and every entry for which isDescendant holds
    * against the deleted path, then appends the delete itself at the end.
    */
   private Collection getDeletedChanges(List<PolicyChange> compressedList, List<PolicyChange> changesList, PolicyChange policyChange, TubePath tubePath) {
      // deleting the old from the compressedList
      boolean founded = false;
      for (int j = 0; j < compressedList.size(); j++) {
         PolicyChange compressedChange = compressedList.get(j);
         if (compressedChange.getTubePath().hashCode() == policyChange.getTubePath().hashCode()) {
            // Stepping j back before removing j+1 means the entry that shifts into slot j is still
            // examined. The descendant branch does the same by decrementing after its removal.
            j--;
            compressedList.remove(j + 1);
            founded = true;

         } else if (compressedChange.getTubePath().isDescendant(policyChange.getTubePath())) {
            compressedList.remove(j);
            founded = true;
            j--;
         }
      }
      // adding the new in the result set
      compressedList.add(policyChange);

      // setting the proper parent in the original and the result set
      // this needs only if was deleted his parent
      if (founded && policyChange.getTubePath().getParentPath() != null) {
         setChildInParent(changesList, policyChange, false);
         setChildInParent(compressedList, policyChange, false);
      }
      // setting the proper grandparent line in the result set
      setVCChangeInLine(compressedList, policyChange);
      return compressedList;
   }

   /**
    * Searches the raw list, not the compressed one. It returns the first entry whose path hash
    * equals parentPath's hash, or null if there is none.
    */
   public PolicyChange getParentChange(TubePath parentPath) {

      for (PolicyChange change : list) {
         if (change.getTubePath().hashCode() == parentPath.hashCode()) {
            return change;
         }
      }
      return null;
   }

   public void clear() {
      list.clear();
   }

   public boolean isEmpty() {
      return list.isEmpty();
   }

   /**
    * Finds the first entry that meets two conditions: its last path component's child type is this
    * node's type, and its component hash equals the hash of the last component of the node's
    * parent id path. That entry is replaced by a change for the node's parent, with the type taken
    * from the parent's state. The search stops at that entry even when the parent node is null and
    * nothing is replaced.
    */
   private void setChildInParent(List<PolicyChange> changesList, PolicyChange policyChange, boolean founded) {
      if (!founded || policyChange.getTubePath().getParentPath() != null) {
         for (int j = 0; j < changesList.size(); j++) {
            PolicyChange change = changesList.get(j);

            if (change.getTubePath().getLastPathComponent().getChildType() == policyChange.getPolicyDataNode().getTube().getCmsObjType()
                    &&
                    policyChange.getPolicyDataNode().getTube().getTubeIdPath().getParentPath().getLastPathComponent().hashCode() ==
                            change.getPolicyDataNode().getTubePath().getLastPathComponent().hashCode()) {
               PolicyDataNode parentNode = policyChange.getPolicyDataNode().getParent();
               if( parentNode!=null) {
                  changesList.set(j, new PolicyChange(convertToChangeType(parentNode.getTube().getState()), parentNode));
               }
               break;
            }
         }
      }
   }

   /**
    * Applies only to VC nodes and works one level up. It replaces the first LINE entry matching
    * the grandparent in the node's tube id path with a change for the grandparent node.
    */
   private void setVCChangeInLine(List<PolicyChange> compressedList, PolicyChange policyChange) {
      if (policyChange.getPolicyDataNode().getTube().getCmsObjType() == CmsObjType.VC) {

         for (int j = 0; j < compressedList.size(); j++) {
            PolicyChange change = compressedList.get(j);
            if (change.getPolicyDataNode().getTube().getCmsObjType() == CmsObjType.LINE &&

                    policyChange.getPolicyDataNode().getTube().getTubeIdPath().getParentPath().getParentPath().getLastPathComponent().hashCode() ==
                            change.getPolicyDataNode().getTubePath().getLastPathComponent().hashCode()) {

               PolicyDataNode grandparentNode = policyChange.getPolicyDataNode().getParent().getParent();
               if( grandparentNode != null) {
                  compressedList.set(j, new PolicyChange(convertToChangeType(grandparentNode.getTube().getState()), grandparentNode));
               }
               break;
            }
         }
      }
   }

   /**
    * Examples: NEW_DIRTY gives INSERT and DELETED gives DELETE. DIRTY, CLEAN, SYNCHRONIZED or null
    * all fall through to UPDATE.
    */
   private ChangeType convertToChangeType(State state) {
      if (state == State.NEW || state == State.NEW_DELETED || state == State.NEW_DIRTY) {
         return ChangeType.INSERT;
      }

      if (state == State.DELETED) {
         return ChangeType.DELETE;
      }

      return ChangeType.UPDATE;
   }
}
