/*
 * Callbacks that receive the full new graph list after FVDataController adds or saves
 * successfully.
 */
package com.brivilio.nms.client.model.favorite;

import java.util.ArrayList;

public interface FVDataListener {

    void graphAdded(ArrayList graphs);
    void fvSaved(ArrayList graphs);
}
