/*
 * Holds one category revision's values (id, category name, revision ID, timestamp and active flag)
 * together with an FBRevisionState that records whether it was edited. toDirty and toClean pass
 * the transition to the state object and return this, so calls can be chained. clone builds a
 * fresh instance from the getters, then copies the active flag and the state. FBUtil converts
 * these objects to and from FacebookRevisionEntity, and the state becomes that entity's change
 * status.
 */
package com.brivilio.nms.client.ui.facebook.categories;

public class FBRevisionDef implements Cloneable {
    private Integer id = null;
    private String categoryName = null;
    private String revisionID = null;
    /**
     * -1 means no timestamp; FBUtil maps it to and from a null date.
     */
    private long revisionTimeStamp = -1;
    private boolean isActive = false;
    /**
     * Every instance starts CLEAN; only toDirty, toClean and the private cloneState used by clone
     * ever change it.
     */
    private FBRevisionState state = FBRevisionState.CLEAN;

    public FBRevisionDef(Integer id, String categoryName, String revisionID, long revisionTimeStamp) {
        this.id = id;
        this.categoryName = categoryName;
        this.revisionID = revisionID;
        this.revisionTimeStamp = revisionTimeStamp;
    }

    public String getRevisionID() {
        return revisionID;
    }

    public void setRevisionID(String revisionID) {
        this.revisionID = revisionID;
    }

    public long getRevisionTimeStamp() {
        return revisionTimeStamp;
    }

    public void setRevisionTimeStamp(long revisionTimeStamp) {
        this.revisionTimeStamp = revisionTimeStamp;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * @param isActive   the isActive to set
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * @return the categoryName
     */
    public String getCategoryName() {
        return categoryName;
    }


    public FBRevisionState getState() {
        return state;
    }

    public FBRevisionDef toDirty() {
        state = state.toDirty(); // state machine handling
        return this;
    }

    public FBRevisionDef toClean() {
        state = state.toClean();
        return this;
    }

    private void cloneState(FBRevisionState state) {
        this.state = state;

    }

    public Object clone() throws CloneNotSupportedException {
        try {
            FBRevisionDef ret = new FBRevisionDef(getId(), getCategoryName(), getRevisionID(), getRevisionTimeStamp());
            ret.setActive(isActive);
            // States that cloneState does not list, such as SYNCHRONIZED, throw there, and the
            // catch below turns that into CloneNotSupportedException.
            ret.cloneState(getState().cloneState());
            return ret;
        } catch (Throwable e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        return getCategoryName();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
