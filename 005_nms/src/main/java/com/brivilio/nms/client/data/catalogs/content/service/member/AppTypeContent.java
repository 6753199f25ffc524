/*
 * Holds a keyed set of content values for an application type and tracks their edits by state
 * instead of removing them. updateContentValues applies a batch in which NEW values are appended
 * and any other value marks its existing match deleted. getVisibleValues hides deleted values, and
 * restoreContentValuesFromDeleted undoes pending deletions. Reads go through a copy of the array,
 * and each edit replaces the array and sets the changed flag.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.Arrays;

public final class AppTypeContent {

    private final Integer keyId;
    private final Integer localId;

    private final String keyName;
    private final Integer deviceType;

    private ContentValue[] contentValues;

    private boolean isChanged = false;

    public AppTypeContent(
            final Integer keyId,
            final Integer localId,
            final String keyName,
            final Integer deviceType,
            final ContentValue[] contentValues)
    {

        // keyId and contentValues are required, while the other fields may be null.
        if (keyId == null)
            throw new NullPointerException("keyId");
        this.keyId = keyId;
        this.localId = localId;
        this.keyName = keyName;
        this.deviceType = deviceType;
        if (contentValues == null)
            throw new NullPointerException("contentValues");
        this.contentValues = contentValues;
    }

    public Integer getKeyId()
    {
        return keyId;
    }

    public String getKeyName() {
        return keyName;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public ContentValue[] getContentValues()
    {
        // Returns a copy so callers cannot alter the stored array, though the values themselves
        // are shared.
        ContentValue[] values = new ContentValue[contentValues.length];
        System.arraycopy(contentValues, 0, values, 0, values.length);
        return values;
    }

    public ContentValue[] getVisibleValues() {
        ContentValue[] arr = getContentValues();
        ArrayList<ContentValue> res = new ArrayList<ContentValue>();
        for (int i=0; i< arr.length;i++) {
            State s = arr[i].getState();
            // Both DELETED and NEW_DELETED values are hidden, and every other state is returned.
            if (!s.equals(State.DELETED) && !s.equals(State.NEW_DELETED)) {
                res.add(arr[i]);
            }
        }
        return res.toArray(new ContentValue[res.size()]);
    }

    public ContentValue getValueByName(String name) {
        ContentValue[] arr = getContentValues();
        for (int i=0; i< arr.length;i++) {
            // Matches on the value text and returns the first match, including deleted values, or
            // null if there is none.
            if (arr[i].getValue().equals(name))
                return arr[i];
        }
        return null;
    }

    public void updateContentValues(ContentValue[] c) {
        ArrayList<ContentValue> cv = new ArrayList<ContentValue>(Arrays.asList(contentValues));
        for (int i=0;i<c.length;i++) {
            ContentValue cur = c[i];
            // Non-NEW incoming values act as removal requests: the stored value with the same id
            // is replaced by its deleted form, and an id with no match is ignored.
            if (!cur.getState().equals(State.NEW)) {
                for (int j=0;j<cv.size();j++) {
                    if (cv.get(j).getStatableObjId().getId() == cur.getStatableObjId().getId()) {
                        cv.set(j, (ContentValue) cv.get(j).toDeleted());
                        break;
                    }
                }
            } else {
                // NEW values are appended as given, so the same NEW value passed twice is added
                // twice.
                cv.add(cur);
            }
        }
        contentValues = cv.toArray(new ContentValue[cv.size()]);
        isChanged = true;
    }

    public void restoreContentValuesFromDeleted() {
        ArrayList<ContentValue> cv = new ArrayList<ContentValue>();
        for (int i=0;i<contentValues.length;i++) {
            // Values in NEW_DELETED state are dropped entirely rather than restored.
            if (!contentValues[i].getState().equals(State.NEW_DELETED)) {
                cv.add(contentValues[i]);
            }
        }
        for (int i=0;i<cv.size();i++) {
            // Example: [A CLEAN, B DELETED, C NEW_DELETED] becomes [A CLEAN, B CLEAN], and B keeps
            // its id and fields.
            if (cv.get(i).getState().isDeleted()) {
                cv.set(i, new ContentValue((cv.get(i).getStatableObjId().getId()), State.CLEAN, cv.get(i).getAccessRights(),
                                        cv.get(i).getKeyId(), cv.get(i).getLocalId(), cv.get(i).getValue()));
            }
        }
        contentValues = cv.toArray(new ContentValue[cv.size()]);
        isChanged = true;
    }

    public Integer getLocalId() {
        return localId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AppTypeContent{");
        sb.append("contentValues=").append(contentValues == null ? null : Arrays.asList(contentValues));
        sb.append(", keyId=").append(keyId);
        sb.append(", keyName='").append(keyName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
