/*
 * Builds a small tree of policy nodes and compares its preorder and postorder enumerations with
 * the expected visit order.
 */
package com.brivilio.nms.client.data.policy;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PolicyDataNodeTest {

    @Test
    public void preorderVisitsParentsFirstAndPostorderChildrenFirst() {
        // The tree is line with children pipe1 and pipe2, and vc under pipe1; the node values are
        // null because only the shape is checked.
        PolicyDataNode line = new PolicyDataNode(null);
        PolicyDataNode pipe1 = new PolicyDataNode(null);
        PolicyDataNode vc = new PolicyDataNode(null);
        PolicyDataNode pipe2 = new PolicyDataNode(null);
        line.add(pipe1);
        pipe1.add(vc);
        line.add(pipe2);

        List<PolicyDataNode> pre = Collections.list(line.preorderEnumeration());
        List<PolicyDataNode> post = Collections.list(line.postorderEnumeration());

        // Preorder puts each node before its children, postorder puts it after, and siblings keep
        // the order they were added in.
        assertEquals(Arrays.asList(line, pipe1, vc, pipe2), pre);
        assertEquals(Arrays.asList(vc, pipe1, pipe2, line), post);
    }
}
