package com.brivilio.nms.client.data.policy;

import com.brivilio.nms.client.data.topology.Tube;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A node of a policy tree (line, pipe, vc): holds its tube, its parent and its ordered children.
 */
public class PolicyDataNode {
    private Tube tube;
    private PolicyDataNode parent;
    private final List<PolicyDataNode> childList = new ArrayList<PolicyDataNode>();

    public PolicyDataNode(Tube tube) {
        this.tube = tube;
    }

    public Tube getTube() {
        return tube;
    }

    public void setTube(Tube tube) {
        this.tube = tube;
    }

    /**
     * This does the same as setTube. The parent and children stay as they are.
     */
    public void replaceTube(Tube newTube) {
        this.tube = newTube;
    }

    /**
     * The tubes of the children, in order.
     */
    public Enumeration<Tube> tubes() {
        // The children's tubes are collected now, so later changes to the children do not show in
        // this enumeration.
        List<Tube> tubes = new ArrayList<Tube>();
        for (PolicyDataNode child : childList) {
            tubes.add(child.tube);
        }
        return Collections.enumeration(tubes);
    }

    public PolicyDataNode getParent() {
        return parent;
    }

    public void setParent(PolicyDataNode parent) {
        this.parent = parent;
    }

    public Enumeration<PolicyDataNode> children() {
        // Enumerates a copy, so the caller may add or remove children while going through it.
        return Collections.enumeration(new ArrayList<PolicyDataNode>(childList));
    }

    public int getChildCount() {
        return childList.size();
    }

    public PolicyDataNode getChildAt(int index) {
        return childList.get(index);
    }

    /**
     * The index of the child, -1 when it is not a child of this node.
     */
    public int getIndex(PolicyDataNode child) {
        return childList.indexOf(child);
    }

    /**
     * Inserts the child at the index, taking it away from its former parent.
     */
    public void insert(PolicyDataNode child, int index) {
        // Detaching first keeps a node under only one parent. If that parent is this node, the
        // removal shifts the later indices down by one.
        if (child.parent != null) {
            child.parent.remove(child);
        }
        child.parent = this;
        childList.add(index, child);
    }

    public void add(PolicyDataNode child) {
        // A child that is already here is removed first inside insert, so the list is one shorter.
        // For example, with 3 children, one of them is removed, leaving 2, and inserting at 2 puts
        // it at the end.
        insert(child, child.parent == this ? childList.size() - 1 : childList.size());
    }

    public void remove(PolicyDataNode child) {
        // The parent is cleared only when the node really was a child of this one.
        if (childList.remove(child)) {
            child.parent = null;
        }
    }

    /**
     * Puts the new child in the old child's place.
     */
    public void replaceChild(PolicyDataNode oldChild, PolicyDataNode newChild) {
        // The index is taken before the removal. If oldChild is not a child, it is -1 and insert
        // throws IndexOutOfBoundsException.
        int index = childList.indexOf(oldChild);
        remove(oldChild);
        insert(newChild, index);
    }

    public PolicyDataNode getPreviousSibling() {
        if (parent == null) {
            return null;
        }
        int index = parent.getIndex(this);
        // The first child and a node without a parent both have no previous sibling.
        return index > 0 ? parent.getChildAt(index - 1) : null;
    }

    /**
     * The path of tubes from the root of the tree down to this node's tube.
     */
    public TubePath getTubePath() {
        List<Tube> tubes = new ArrayList<Tube>();
        for (PolicyDataNode node = this; node != null; node = node.parent) {
            // Each tube goes in at the front, so the root comes first. A line, then a pipe, then a
            // vc gives [line, pipe, vc].
            tubes.add(0, node.tube);
        }
        return new TubePath(tubes.toArray(new Tube[tubes.size()]));
    }

    /**
     * This node and its descendants, each node before its children.
     */
    public Enumeration<PolicyDataNode> preorderEnumeration() {
        List<PolicyDataNode> nodes = new ArrayList<PolicyDataNode>();
        addPreorder(this, nodes);
        return Collections.enumeration(nodes);
    }

    private static void addPreorder(PolicyDataNode node, List<PolicyDataNode> nodes) {
        // The recursion goes as deep as the tree.
        nodes.add(node);
        for (PolicyDataNode child : node.childList) {
            addPreorder(child, nodes);
        }
    }

    /**
     * This node and its descendants, each node after its children.
     */
    public Enumeration<PolicyDataNode> postorderEnumeration() {
        List<PolicyDataNode> nodes = new ArrayList<PolicyDataNode>();
        addPostorder(this, nodes);
        return Collections.enumeration(nodes);
    }

    private static void addPostorder(PolicyDataNode node, List<PolicyDataNode> nodes) {
        for (PolicyDataNode child : node.childList) {
            addPostorder(child, nodes);
        }
        nodes.add(node);
    }

    public String toString() {
        // String.valueOf lets a node without a tube print as "null" instead of throwing.
        return String.valueOf(tube);
    }
}
