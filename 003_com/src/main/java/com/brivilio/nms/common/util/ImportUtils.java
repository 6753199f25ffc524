/*
 * Static logging helpers that write under this class's logger, plus an instance method that cuts a
 * collection into consecutive fixed-size chunks. printCatalogsResult logs only the map values,
 * framed by start and end marker lines, and ignores the keys.
 */
package com.brivilio.nms.common.util;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.topology.dto.ImportedCatalogDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.collections.keyvalue.MultiKey;

public class ImportUtils {

	public static void trace(String msg) {
		LogUtils.trace(ImportUtils.class, msg);
	}

	public static void debug(String msg) {
		LogUtils.debug(ImportUtils.class, msg);
	}

	public static void printCatalogsResult(Map<MultiKey, ImportedCatalogDTO> catalogsMap) {
		Set<Entry<MultiKey, ImportedCatalogDTO>> entrySet = catalogsMap.entrySet();
		LogUtils.debug(ImportUtils.class, "---- Map Results ----");
		for (Entry<MultiKey, ImportedCatalogDTO> entry : entrySet) {
			ImportedCatalogDTO importedCatalogDTO = entry.getValue();
			LogUtils.debug(ImportUtils.class, importedCatalogDTO.toString());
		}
		LogUtils.debug(ImportUtils.class, "---- Map Results Finished ----");
	}

    /**
     * Copies the collection into a new list and takes sublist views of it in steps of delta, so 5
     * elements with delta 2 give [0,2), [2,4) and [4,5), and only the last chunk may be shorter.
     * An empty collection gives an empty array. The chunks view the copy, so later changes to
     * originalCol do not show in them.
     */
    public List[] getWorkingSets(Collection originalCol, int delta) {

        int fromIndex;
        int toIndex;
        fromIndex = 0;
        toIndex = 0;

        ArrayList workList = new ArrayList(originalCol);
        ArrayList<List> result = new ArrayList<List>();

        int lastIndex = workList.size();

        while(fromIndex!=lastIndex)
        {
            toIndex = (fromIndex + delta) > lastIndex ? lastIndex : (fromIndex + delta);
            result.add(workList.subList(fromIndex,toIndex));
            fromIndex = toIndex;
        }

        return result.toArray(new List[result.size()]);
    }
}
