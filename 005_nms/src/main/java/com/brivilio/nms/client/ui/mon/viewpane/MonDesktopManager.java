package com.brivilio.nms.client.ui.mon.viewpane;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;

/** Made to refresh the report after resize ended */
public class MonDesktopManager extends DefaultDesktopManager {
  public MonDesktopManager() {
    super();
  }

  /**
   * Assumes every frame on this desktop is a MoInternalFrameObj, otherwise the cast throws.
   */
  public void endResizingFrame(JComponent f) {
    super.endResizingFrame(f);
    ((MoInternalFrameObj)f).frameHasBeenResized();
  }
}
