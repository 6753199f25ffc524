package com.brivilio.nms.client.ui.users;

import java.util.Observable;

/**
 * Observable for registration key changes; marking it changed notifies the observers at once.
 */
public class RegistrationKeyObservable extends Observable {
    /**
     * Every setChanged call notifies observers right away and clears the flag, so notifyObservers
     * never needs to be called separately.
     */
    @Override
    public synchronized void setChanged() {
        super.setChanged();
        notifyObservers();
        clearChanged();
    }
}
