package com.brivilio.smf.configws;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the key/value map type of the outside subscriber-management server's SMPConfig
 * web service: a list of entries.
 */
public class AnyType2AnyTypeMap {

    protected List<Entry> entry;

    public List<Entry> getEntry() {
        if (entry == null) {
            entry = new ArrayList<Entry>();
        }
        return entry;
    }

    /** One key/value pair of the map. */
    public static class Entry {

        protected Object key;
        protected Object value;

        public Object getKey() {
            return key;
        }

        public void setKey(Object value) {
            this.key = value;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
