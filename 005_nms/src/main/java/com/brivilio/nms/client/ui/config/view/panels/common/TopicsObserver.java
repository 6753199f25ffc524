package com.brivilio.nms.client.ui.config.view.panels.common;

import java.util.Observable;

/**
 * Shared by the topic panels of one TopicsTabbedPane: a panel registers itself as an observer
 * and the others tell of a change (e.g. the domain type chosen) through notifyObservers.
 */
public class TopicsObserver extends Observable {

    public void notifyObservers(Object arg) {
        // Without setChanged, Observable.notifyObservers returns without calling any observer.
        setChanged();
        super.notifyObservers(arg);
    }
}
