/*
 * Callback told whether the clipboard is empty after each clipboard change.
 */
package com.brivilio.nms.client.ui.app;

import java.util.EventListener;

public interface AppClipboardListener extends EventListener
{
    public void clipboardContentsChanged(boolean emptyClipboard);
}
