/*
 * Base for the popup editors of a plan-condition cell: subclasses build their UI from a
 * PlanConditions and a column type, and write the user's choice back in getConditions. A builder
 * starts READY and reports each state change to its registered StateListeners, which is how the
 * popup owner learns that an edit was applied or cancelled.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.ui.policy.ColumnType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

abstract class AbstractCellEditorBuilder {

    private State state;
    private List listenersList;

    protected AbstractCellEditorBuilder() {
        state = State.READY;
        listenersList = new ArrayList();
    }

    public abstract void build(PlanConditions cond, ColumnType columnType);

    public abstract PlanConditions getConditions(PlanConditions cond);

    public abstract JPanel getUI();

    public abstract void setSelection();

    /**
     * The state is stored before notifying, so a listener that calls getState sees the new value;
     * listeners run synchronously in registration order.
     */
    protected void setState(State state) {
        this.state = state;
        fireStateChanged(state);
    }

    private void fireStateChanged(State state) {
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

    public void removeStateListener(StateListener stateListener){
        listenersList.remove(stateListener);
    }

    public interface StateListener {

        void stateChanged(AbstractCellEditorBuilder.State state);

    }

    /**
     * The three fixed instances act as an enumeration and are compared by identity.
     */
    public static class State {

        public static final State READY = new State();
        public static final State APPLIED = new State();
        public static final State CANCELLED = new State();

    }
}
