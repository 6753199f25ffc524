package com.brivilio.nms.client.ui.catalogs.views.service;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;

import org.junit.Test;

public class UdsTableModelTest {

    /** With the only content already in a row, Add adds no row and the editor choices still build. */
    @Test
    public void addingWhenEveryContentIsUsedAddsNoRow() {
        AppTypeContent host = new AppTypeContent(1, 1, "Host", 0, new ContentValue[0]);
        UdsTableModel model = new UdsTableModel(new AppTypeContent[] {host});

        // The first call takes the only content. The second has none left and must add nothing.
        model.addValue();
        model.addValue();

        assertEquals(1, model.getRowCount());
        // The row's own content stays a choice for its editor, so the list is not empty.
        assertEquals(1, model.getContentsExceptExisting(host).length);
    }
}
