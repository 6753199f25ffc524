package com.brivilio.nms.client.data.common;

import java.util.Comparator;

/**
 * Stable interface defines objects that are a part of the EM model and therefore need to respond to
 * state changes. Methods returning StatableObj may return the same instance (not a new instance) from
 * the value objects Factory. StatableObj instances should be immutable.
 */
public interface StatableI {
    /**
     * Comparator, which compares Statable ids of 2 objects.
     */
    public static Comparator IDENTITY_COMPARATOR = new IdComparator();

    /**
     * this method return current delete state
     *
     * @return state of deletion
     */
    public State getState();

    /**
     * this method returns the StatableObj id <p/> StatableObj Id might be "low cost" (there is no need to make it dirty so
     * there is no problem using it during critical times)
     *
     * @return statableObjId of object
     */
    public StatableObjId getStatableObjId();
    
    /**
     * this method returns dirty StatableI object. toDirty is not a mutator method. it return a dirty statableObj, which can be stored as current statableObj.
     * a new Dirty-object is returned if and only if an equal object cannot be returned.
     * @return dirty StatableI object *
     */

    public StatableI toDirty();

    /**
     * return a "deleted" object instance
     *
     * @return "deleted" StatableI object *
     */
    public StatableI toDeleted();

    /**
     * this method return a "clean" Statable Object
     *
     * @return "clean" StatableI object
     */
    public StatableI asClean();


    /**
     * Only tests for equality: it returns 0 for equal ids and -1 otherwise, never 1, so it gives
     * no ordering and cannot be used for sorting.
     */
    static class IdComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            StatableI statable1 = (StatableI) o1;
            StatableI statable2 = (StatableI) o2;
            // Equality follows StatableObjId.equals, which counts the id, the new flag and, for
            // some types, the CmsObjType.
            if (statable1.getStatableObjId().equals(statable2.getStatableObjId())) {
                return 0;
            }
            return -1;
        }
    }
}
