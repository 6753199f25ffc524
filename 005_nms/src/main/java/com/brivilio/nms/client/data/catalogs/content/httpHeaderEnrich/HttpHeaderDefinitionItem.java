/*
 * Holds one HTTP header enrichment rule as a catalog item with a lifecycle State: a header name
 * and value, an encoding with an optional key, an action and a replacement name. asClean,
 * toDeleted and toDirty never change the item; each builds a new one with the same numeric id,
 * parent entry and header fields, and only the state differs. Items sort and print by header name.
 * Equality looks only at name, value, encoding and encoding key.
 */
package com.brivilio.nms.client.data.catalogs.content.httpHeaderEnrich;

import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentActionEnum;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

/**
 * The raw Comparable means compareTo casts its argument, so comparing with any other type throws
 * ClassCastException.
 */
public class HttpHeaderDefinitionItem implements StatableI, Comparable {

    private final EntryId parentEntryId;
    private final State state;
    private final StatableObjId id;

    private String headerName;

    private String headerValue;

    private String encoding;

    private String encodingKey;

    private HttpHeaderEnrichmentActionEnum action;

    private String replaceName;

    public HttpHeaderDefinitionItem(int id, State state, EntryId parentEntryId, String headerName, String headerValue,
                                    String encoding, String encodingKey, HttpHeaderEnrichmentActionEnum action, String replaceName) {
        this.parentEntryId = parentEntryId;
        this.state = state;
        // The id wrapper is built from the same state as the state field, so the two agree at
        // construction and every copy rebuilds both together.
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
        this.headerName = headerName;
        this.headerValue = headerValue;
        this.encoding = encoding;
        this.encodingKey = encodingKey;
        this.action = action;
        this.replaceName = replaceName;
    }

    public EntryId getParentEntryId() {
        return parentEntryId;
    }

    @Override
    public StatableI asClean() {
        // Only the state is reset to CLEAN; the numeric id is read back out of the id wrapper so
        // the copy keeps the same identity.
        return new HttpHeaderDefinitionItem(getStatableObjId().getId(), State.CLEAN, getParentEntryId(), getHeaderName(),
                getHeaderValue(), getEncoding(), getEncodingKey(), getAction(), getReplaceName());
    }

    @Override
    public StatableObjId getStatableObjId() {
        return id;
    }

    @Override
    public State getState() {
        return state;
    }

    public int getId() {
        return id.getId();
    }

    @Override
    public StatableI toDeleted() {
        // The target state comes from State.toDeleted, so the transition rules live in State and
        // not here.
        State state = getState().toDeleted();
        return new HttpHeaderDefinitionItem(getStatableObjId().getId(), state, getParentEntryId(), getHeaderName(),
                getHeaderValue(), getEncoding(), getEncodingKey(), getAction(), getReplaceName());
    }

    @Override
    public StatableI toDirty() {
        State state = getState().toDirty();
        return new HttpHeaderDefinitionItem(getStatableObjId().getId(), state, getParentEntryId(), getHeaderName(),
                getHeaderValue(), getEncoding(), getEncodingKey(), getAction(), getReplaceName());
    }

    @Override
    public String toString() {
        return headerName;
    }

    @Override
    public int compareTo(Object obj) {
        // String.compareTo is case-sensitive, so uppercase sorts first: "X-Id" comes before
        // "x-id".
        return headerName.compareTo(((HttpHeaderDefinitionItem) obj).headerName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HttpHeaderDefinitionItem)) return false;

        HttpHeaderDefinitionItem headerDefItem = (HttpHeaderDefinitionItem) o;

        // headerName, headerValue and encoding must be non-null on this item, since equals is
        // called on them; a null on the other item just gives false.
        if (!headerName.equals(headerDefItem.headerName)) return false;
        if (!headerValue.equals(headerDefItem.headerValue)) return false;
        if (!encoding.equals(headerDefItem.encoding)) return false;
        // encodingKey may be null: two nulls match, while null against "k" does not.
        if (encodingKey == null && headerDefItem.encodingKey == null)
            return true;
        else if (encodingKey != null && headerDefItem.encodingKey != null) {
            if (!encodingKey.equals(headerDefItem.encodingKey)) return false;
        } else
            return false;

        // action and replaceName take no part here, so two items that differ only in action are
        // equal.
        return true;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getHeaderValue() {
        return headerValue;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getEncodingKey() {
        return encodingKey;
    }

    public HttpHeaderEnrichmentActionEnum getAction() {
        return action;
    }

    public String getReplaceName() {
        return replaceName;
    }

}
