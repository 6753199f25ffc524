package com.brivilio.nms.client.ui.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.brivilio.nms.client.ui.common.ImagesConsts;

import javax.swing.ImageIcon;

import org.junit.Test;

public class ImagesTest {

    @Test
    public void placeholderIsLoadedOnceAndMissingIsNull() {
        ImageIcon icon = Images.getImageIcon(ImagesConsts.ACCOUNTS);
        assertEquals(16, icon.getIconWidth());
        assertSame(icon, Images.getImageIcon(ImagesConsts.ACCOUNTS));
        assertNull(Images.getImageIcon("policy/noSuchIcon16.gif", false));
    }
}
