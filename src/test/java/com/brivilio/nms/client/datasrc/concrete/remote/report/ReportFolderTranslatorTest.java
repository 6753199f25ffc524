/*
 * Translates a folder record with one sub folder into a report definition and back, checking the
 * folder type, the parent links and the user id handling.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.reporting.dto.FolderDTO;

import org.junit.Test;

public class ReportFolderTranslatorTest {

    /** A user folder read from the server keeps its sub folders and parent, and is written back the same. */
    @Test
    public void folderTreeIsReadAndWrittenBack() throws Exception {
        // Folder 3, Ops, sits under parent 2 with no user, and its sub folder 4 sits under 3 with
        // user 1.
        FolderDTO sub = folder(4, "Weekly", 3, 1);
        FolderDTO folder = folder(3, "Ops", 2, null);
        folder.setFolderDTOs(new FolderDTO[] {sub});

        ReportTranslator translator = new ReportTranslator();
        ReportDef def = translator.dto2FolderDef(folder);
        assertEquals(CmsObjType.REPORT_FOLDER, def.getElementCmsObjType());
        // A folder's parent id becomes its folder id: 2 here, and 3 for the sub folder.
        assertEquals(2, def.getFolderId());
        // A null user id reads as -1, and writing the folder back gives null again.
        assertEquals(-1, def.getUserId());
        ReportDef subDef = def.getRptFolderDef().getFolders()[0];
        assertEquals("Weekly", subDef.getName());
        assertEquals(3, subDef.getFolderId());

        FolderDTO back = translator.folder2Dto(def);
        assertEquals(Integer.valueOf(3), back.getId());
        assertEquals("Ops", back.getName());
        assertEquals(Integer.valueOf(2), back.getParentId());
        assertNull(back.getUserId());
    }

    /**
     * Builds a folder record with access right 1 and the given id, name, parent and user, any of
     * which may be null where boxed.
     */
    private static FolderDTO folder(int id, String name, Integer parent, Integer user) {
        FolderDTO dto = new FolderDTO();
        dto.setId(id);
        dto.setName(name);
        dto.setParentId(parent);
        dto.setUserId(user);
        dto.setAccessRight(1);
        return dto;
    }
}
