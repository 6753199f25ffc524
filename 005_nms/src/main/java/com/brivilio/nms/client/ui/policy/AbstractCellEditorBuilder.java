/*
 * Base for cell editor builders: a subclass fills its panel from a Filter or TubeAction, then
 * returns the edited value through getFilter or getAction. The editor's state lives here and
 * changes only through setState, which pushes each new state to every registered listener.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.TubeAction;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A class capable of building the UI of the cell editor
 */
abstract class AbstractCellEditorBuilder {
    /**
     * Starts as READY; subclasses move it to APPLIED or CANCELLED through setState.
     */
    private State state = State.READY;
    private List listenersList = new ArrayList();

    protected AbstractCellEditorBuilder() {
    }

    public abstract void build(Filter filter, ColumnType column, EntriesFilterI.Context context);

    public abstract void build(TubeAction action, ColumnType column, EntriesFilterI.Context context);

    public abstract Filter getFilter(Filter filter);

    public abstract TubeAction getAction(TubeAction action);

    public abstract JPanel getUI();

    public abstract void setSelection();

    /**
     * Listeners are called even when the new state equals the current one.
     */
    protected void setState(State state) {
        this.state = state;
        fireStateChanged(state);
    }

    private void fireStateChanged(State state) {
        // Listeners run in the order they were added; one added twice is called twice.
        for (int i = 0; i < listenersList.size(); i++) {
            StateListener stateListener = (StateListener) listenersList.get(i);
            stateListener.stateChanged(state);
        }
    }

    public State getState() {
        return state;
    }

    public abstract boolean isEmpty();

    public void addStateListener(StateListener stateListener) {
        listenersList.add(stateListener);
    }

    public void removeStateListener(StateListener stateListener) {
        listenersList.remove(stateListener);
    }

    public static interface StateListener {
        void stateChanged(State state);
    }

    /**
     * Three fixed instances used like an enum and compared by identity.
     */
    public static class State {
        public static final State READY = new State();
        public static final State APPLIED = new State();
        public static final State CANCELLED = new State();
    }
}
