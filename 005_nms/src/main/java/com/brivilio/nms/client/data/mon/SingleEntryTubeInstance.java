package com.brivilio.nms.client.data.mon;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.topology.Tube;

/**
 * The instance of a tube template for one host catalog entry (from an outside data source);
 * named by the entry.
 */
public class SingleEntryTubeInstance implements TubeInstanceI {
    private final Tube tubeTemplate;
    private final CatalogEntry catalogEntry;

    public SingleEntryTubeInstance(Tube tubeTemplate, CatalogEntry catalogEntry) {
        this.tubeTemplate = tubeTemplate;
        this.catalogEntry = catalogEntry;
    }

    public CatalogEntry getCatalogEntry() {
        return catalogEntry;
    }

    public TubeInstanceType getTubeInstanceType() {
        // Always SINGLE_ENTRY, which tells callers that getCatalogEntry holds the host.
        return TubeInstanceType.SINGLE_ENTRY;
    }

    public Tube getTubeTemplate() {
        return tubeTemplate;
    }

    public String getName() {
        // Needs a non-null catalog entry, since the name is read from it on each call.
        return catalogEntry.getName();
    }
}
