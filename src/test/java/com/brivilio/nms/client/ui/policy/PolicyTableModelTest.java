package com.brivilio.nms.client.ui.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.TubePath;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.model.topology.DataController;

import java.lang.reflect.Field;

import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PolicyTableModelTest {

    private static final TubeIdPath DEVICE = new TubeIdPath(new StatableObjId(100, State.CLEAN, CmsObjType.DEVICE));
    /**
     * The id counter is shared by every test in the class and never reset, so each tube gets an id
     * and name of its own.
     */
    private static int lastId;

    /**
     * Cost orders siblings: the tube with the highest cost is listed last.
     */
    private static Line line(int cost) {
        int id = ++lastId;
        return new Line("L" + id, id, DEVICE.pathByAddingChild(new StatableObjId(id, State.CLEAN, CmsObjType.LINE)),
                true, AccessRights.READ_WRITE, false, cost, State.CLEAN, ExpandMode.DO_NOT_EXPAND,
                new Filter[] {TopologyUtils.createDefaultFilter(State.NEW)},
                TopologyUtils.createDefaultAction(CmsObjType.LINE, State.NEW), new AlertRule[0], "");
    }

    private static Pipe pipe(Tube line, int cost) {
        int id = ++lastId;
        return new Pipe("P" + id, id, line.getTubeIdPath().pathByAddingChild(new StatableObjId(id, State.CLEAN, CmsObjType.PIPE)),
                true, AccessRights.READ_WRITE, false, cost, State.CLEAN, ExpandMode.DO_NOT_EXPAND,
                new Filter[] {TopologyUtils.createDefaultFilter(State.NEW)},
                TopologyUtils.createDefaultAction(CmsObjType.PIPE, State.NEW), new AlertRule[0], "");
    }

    /** TubeIdPath caches its controller; a mock (no multi-policy) stands in for the server's. */
    @BeforeClass
    public static void useAControllerWithoutServer() throws Exception {
        cacheDataController(mock(DataController.class));
    }

    /** Later tests hand in their own controller. */
    @AfterClass
    public static void forgetTheDataController() throws Exception {
        // Setting null clears the mock, so test classes run later do not find it cached.
        cacheDataController(null);
    }

    private static void cacheDataController(DataController controller) throws Exception {
        // The private static field is looked up by name; renaming it makes this throw
        // NoSuchFieldException. The null target sets the static value.
        Field field = TubeIdPath.class.getDeclaredField("dataController");
        field.setAccessible(true);
        field.set(null, controller);
    }

    /**
     * The tubes run from the top of the tree down to the node's own tube.
     */
    private static PolicyTableNode node(Tube... path) {
        return new PolicyTableNode(new TubePath(path));
    }

    /**
     * A tube with the highest cost goes last among its siblings: its row follows the parent's
     * listed subtree and comes before the next line.
     */
    @Test
    public void lastChildIsListedAfterTheParentsSubtree() {
        // Costs 1 and 2 put line1 before line2.
        Tube l1 = line(1), l2 = line(2);
        PolicyTableNode root = PolicyTableNode.createRoot();
        PolicyTableNode line1 = node(l1);
        PolicyTableNode line2 = node(l2);
        PolicyTableNode pipe1 = node(l1, pipe(l1, 1));
        root.add(line1);
        root.add(line2);
        line1.add(pipe1);
        PolicyTableModel model = new PolicyTableModel(root, null);
        // The root is not a row. Expanding line1 lists line1, pipe1 and line2.
        model.expand(new TreePath(line1.getPath()));

        // Cost 5 is above pipe1's cost of 1, so pipe2 becomes line1's last child.
        PolicyTableNode pipe2 = node(l1, pipe(l1, 5));
        model.insertNodeInto(pipe2, line1);

        // The rows are line1, pipe1, pipe2 and line2, in that order.
        assertEquals(4, model.getRowCount());
        assertSame(pipe2, model.getNodeAt(2));
        assertSame(line2, model.getNodeAt(3));
        assertSame(pipe2, line1.getChildAt(1));
    }

    /**
     * Under a collapsed line the new pipe is not listed yet, but it is in the tree, so expanding
     * the line shows it.
     */
    @Test
    public void childOfACollapsedParentShowsWhenItIsExpanded() {
        Tube l1 = line(1);
        PolicyTableNode root = PolicyTableNode.createRoot();
        PolicyTableNode line1 = node(l1);
        root.add(line1);
        // The existing pipe costs 5, so the new pipe of cost 1 goes before it.
        line1.add(node(l1, pipe(l1, 5)));
        PolicyTableModel model = new PolicyTableModel(root, null);

        PolicyTableNode pipe0 = node(l1, pipe(l1, 1));
        model.insertNodeInto(pipe0, line1);

        // While line1 is collapsed, it is the only row.
        assertEquals(1, model.getRowCount());
        model.expand(new TreePath(line1.getPath()));
        // The rows are line1, pipe0 and the cost-5 pipe, with pipe0 ahead because of its lower
        // cost.
        assertEquals(3, model.getRowCount());
        assertSame(pipe0, model.getNodeAt(1));
    }

    /**
     * The model is rooted at one line of the policy (as PolicyPanel does for its base node); a new
     * last pipe of that line goes to the end of the table although another line follows in the
     * tree.
     */
    @Test
    public void lastChildOfAModelRootedAtALineIsListedAtTheEnd() {
        Tube l1 = line(1);
        PolicyTableNode root = PolicyTableNode.createRoot();
        PolicyTableNode line1 = node(l1);
        root.add(line1);
        // This second line follows line1 in the tree but lies outside the model built below.
        root.add(node(line(2)));
        line1.add(node(l1, pipe(l1, 1)));
        // The model's root itself is not a row, and its children are listed without expanding, so
        // the rows are just the pipes.
        PolicyTableModel model = new PolicyTableModel(line1, null);

        PolicyTableNode pipe2 = node(l1, pipe(l1, 5));
        model.insertNodeInto(pipe2, line1);

        assertEquals(2, model.getRowCount());
        assertSame(pipe2, model.getNodeAt(1));
    }
}
