/*
 * Shows one report panel as an internal frame on a monitoring desktop owned by a MonViewMgr. The
 * constructor picks a frame UI from the look and feel and the OS, then attaches a frame listener
 * and a drag listener that take the manager out of tile mode. When the frame is activated, its tab
 * and report panel are published as the MonContext selection. Closing runs in two stages: first
 * the frame is deselected and its report closed through MonFactory, then, once closed, it drops
 * its listeners, leaves the view manager and asks the desktop to choose a new selection.
 * setReportPanel must run before the frame is iconified, resized or shown full screen, because
 * those paths dereference the panel.
 */
package com.brivilio.nms.client.ui.mon.viewpane;

import com.brivilio.nms.client.ui.actions.mon.repository.MonActionType;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.MonFactory;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.ModuleObj;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.common.logging.LogUtils;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyVetoException;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class MoInternalFrameObj extends JInternalFrame implements MonViewElemIf {
  ReportPanel myReportPanel = null;

  MonViewMgr monViewMgr = null;

  protected ModuleType parentTab = null;

  int testNum;

  InternalFrameAdapter myFrameListener = null;

  MouseMotionListener myMouseMotionListener = null;

  public MoInternalFrameObj(MonViewMgr monMgr, int num) {
    // The title is null, and the frame is resizable and closable; this constructor leaves it
    // neither maximizable nor iconifiable.
    super(null, true, true);
    monViewMgr = monMgr;
    parentTab = monViewMgr.getTabType();
    testNum = num;
    this.setInheritsPopupMenu(true);
    // Under the Windows look and feel, Windows XP gets MyInternalFrameUI and any other Windows
    // version gets MyWindowsInternalFrameUI; every other look and feel also gets
    // MyInternalFrameUI.
    if ("Windows".equals(UIManager.getLookAndFeel().getID())) {
      if (System.getProperty("os.name").startsWith("Windows XP")) {
        setUI(new MyInternalFrameUI(this));
        LogUtils.info(getClass(), "it's an xp os, so internal frame ui was set to BasicInternalFrameUI");
      } else {
        setUI(new MyWindowsInternalFrameUI(this));
        LogUtils.info(getClass(), "internal frame ui was set to WindwosInternalFrameUI");
      }
    } else {
      setUI(new MyInternalFrameUI(this));
      LogUtils.info(getClass(), "internal frame ui was set to BasicInternalFrameUI");
    }
    setOpaque(false);
    myFrameListener = new MyFL();
    addInternalFrameListener(myFrameListener);
    myMouseMotionListener = new MyMML();
    addMouseMotionListener(myMouseMotionListener);
    revalidate();
    pack();
    setVisible(true);

  }

  /**
   * The panel goes into the content pane and the frame is packed again, so its size follows the
   * panel's preferred size.
   */
  public void setReportPanel(ReportPanel panel) {
    myReportPanel = panel;
    this.getContentPane().add(panel);
    pack();
  }

  public ReportPanel getReportPanel() {
    return myReportPanel;
  }

  public MonViewMgr getMonViewMgr() {
    return monViewMgr;
  }

  /**
   * setClosed fires internalFrameClosing and then internalFrameClosed on MyFL; if it is vetoed,
   * the error is logged and the frame stays open.
   */
  public void closeViewElem() {
    try {
      this.setClosed(true);
    } catch (PropertyVetoException e) {
      String msg = "Error: could not close frame, because " + e;
      LogUtils.error(getClass(), msg, e);
    }
  }

  private void clean() {
    MonFactory.closeReport(myReportPanel);

  }

  public void reportReconstructed(GraphDef newGraphDef) {

  }

  /**
   * Acts only while the view manager is in full screen. Escape is bound to the FULL_REG_SCREEN
   * action on the display panel and on every inner panel, then the report panel is moved into the
   * full-screen frame.
   */
  public void displayPanelChanged() {
    if(!this.monViewMgr.isFullScreen()) return;
    
    Action escape = MonActionsRepository.getInstance().getAction(MonActionType.FULL_REG_SCREEN);
    // The no-argument getInputMap is the WHEN_FOCUSED map, so a binding fires only while that
    // component has focus; this is why each inner panel gets its own binding below.
    myReportPanel.getReportObj().getDisplayPanel().getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "escape");
    myReportPanel.getReportObj().getDisplayPanel().getActionMap().put("escape",escape);  
    JComponent[] innerComps = myReportPanel.getReportObj().getAllInnerPanels();
    for (int i = 0; i < innerComps.length; i++) {
      innerComps[i].getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "escape");
      innerComps[i].getActionMap().put("escape",escape);      
    }
    JFrame fullFrame = monViewMgr.getFullFrame();
    // Adding the panel to another container takes it out of this frame's content pane, because a
    // Swing component has only one parent.
    fullFrame.getContentPane().add(myReportPanel);
    myReportPanel.requestFocus();
    myReportPanel.revalidate();
    myReportPanel.repaint();
  }

  public void setBounds() {
  }

  public void save() {
  }

  public void changeOccured() {
  }

  private class MyFL extends InternalFrameAdapter {

    /** A report has got focus */
    public void internalFrameActivated(InternalFrameEvent e) {
      MoInternalFrameObj.this.monViewMgr.setTileMode(false);
      MoInternalFrameObj frame = MoInternalFrameObj.this;
      MonContext.getInstance().setSelection(frame.getParentTab(), frame.getReportPanel());
    }

    public void internalFrameClosing(InternalFrameEvent e) {
      MoInternalFrameObj frame = MoInternalFrameObj.this;
      try {
        // The frame is deselected before it closes; a failure is only printed, and the report is
        // still closed.
        frame.setSelected(false);
      } catch (Exception ex) {
        ex.printStackTrace();

      }
      clean();
    }

    public void internalFrameClosed(InternalFrameEvent e) {
      // Removing both listeners and all children stops later events from reaching this frame.
      // frameHasBeenClosed then either selects another frame or closes the work pane.
      MoInternalFrameObj.this.removeInternalFrameListener(myFrameListener);
      myFrameListener = null;
      MoInternalFrameObj.this.removeMouseMotionListener(myMouseMotionListener);
      myMouseMotionListener = null;
      MoInternalFrameObj.this.removeAll();
      monViewMgr.removeFromMonView(MoInternalFrameObj.this);
      monViewMgr.getMonDesktop().frameHasBeenClosed();

    }
    
    public void internalFrameIconified(InternalFrameEvent e) {
      // While the frame is iconified, its title carries the report name so the desktop icon can
      // show it. The tooltip is also set on each child of the icon, because hovering over a child
      // shows that child's own tooltip.
      String title = MoInternalFrameObj.this.getReportPanel().getReportName();
      MoInternalFrameObj.this.setTitle(title);
      MoInternalFrameObj.this.desktopIcon.setToolTipText(title);
      Component[] comps = MoInternalFrameObj.this.desktopIcon.getComponents();
      for (int i = 0; i < comps.length; i++) {
        if (comps[i] instanceof JComponent) {
          ((JComponent)comps[i]).setToolTipText(title);
        }
      }
      // If no frame on the desktop is selected, this iconified frame is selected so that a
      // selection still exists.
      if (MoInternalFrameObj.this.monViewMgr.getMonDesktop().getSelectedFrame() == null) {
        try {
          MoInternalFrameObj.this.setSelected(true);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } 
    }
    public void internalFrameDeiconified(InternalFrameEvent e) {
        // The frame shows no title while open; the title is set only while it is iconified.
        MoInternalFrameObj.this.setTitle(null);
      }    
        
  }

  private class MyMML extends MouseMotionAdapter {

    public void mouseDragged(MouseEvent e) {
      MoInternalFrameObj.this.monViewMgr.setTileMode(false);
    }

  }

  /**
   * Returns a new ModuleObj on each call.
   */
  public ModuleMgrI getModuleMgr(ModuleType moduleType, Object selection) {
    return new ModuleObj(moduleType, selection);
  }

  public ModuleType getParentTab() {
    return parentTab;
  }

  /**
   * Called by MonDesktopManager.endResizingFrame once a user resize ends.
   */
  public void frameHasBeenResized() {
    myReportPanel.getReportObj().hasBeenResized();
  }
  
  
  /**
   * A maximize request from the user leaves tile mode. orgSetMaximum skips that step, so tileAll
   * can unmaximize frames without turning tile mode off again.
   */
  public void setMaximum(boolean b) throws PropertyVetoException {
    monViewMgr.setTileMode(false);
    super.setMaximum(b);
  }

  public void orgSetMaximum(boolean b) throws PropertyVetoException {
    super.setMaximum(b);
  }


}
