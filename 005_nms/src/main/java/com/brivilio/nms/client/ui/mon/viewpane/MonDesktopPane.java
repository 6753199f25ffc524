/*
 * Holds the MoInternalFrameObj report frames of one MonViewMgr and installs MonDesktopManager, so
 * each frame is told when a resize ends. It adds and selects frames and reselects one after a
 * close; when the last frame closes, it closes the work pane. It cascades or tiles the frames,
 * tiles again whenever its bounds change in tile mode, and prints through PrintJPanel. Tile mode
 * is shared state kept on MonViewMgr: tileAll switches it on, while cascadeAll and the frames' own
 * activation, drag and maximize handlers switch it off.
 */
package com.brivilio.nms.client.ui.mon.viewpane;

import com.brivilio.nms.client.common.swing.print.PrintJPanel;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyVetoException;

import javax.swing.DesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

public class MonDesktopPane extends JDesktopPane implements Printable {
  MonViewMgr monViewMgr = null;

  /**
   * Used as scratch area to minimize temporary object creation.
   */
  private Rectangle utilRect = new Rectangle();

  public MonDesktopPane(MonViewMgr mgr) {
    super();
    this.monViewMgr = mgr;
    this.setBackground(Color.LIGHT_GRAY);
    
    this.setDesktopManager(new MonDesktopManager());
    
    // On focus gain, the desktop's selected frame is selected again; this fires its activation,
    // which publishes the MonContext selection, if it had been deselected.
    addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        MoInternalFrameObj frame = (MoInternalFrameObj)getSelectedFrame();
        try {
          frame.setSelected(true);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
  }

  public MonViewMgr getMonViewMgr() {
    return this.monViewMgr;
  }

  public JInternalFrame[] getReportsFrames() {
    return this.getAllFrames();
  }

  /**
   * The new frame always becomes the front and selected frame of the pane. It is fully selected,
   * focused and published to MonContext only if there is no active module, its tab is the active
   * module, or the favorites view is active, so a report added to a background tab does not take
   * the selection. Focus is requested once more after pending events have run.
   */
  public void askToAdd(MoInternalFrameObj frame) {
    add(frame);
    MoInternalFrameObj prevSelFrame = (MoInternalFrameObj)getSelectedFrame();
    try {
      if (prevSelFrame != null) {
        prevSelFrame.setSelected(false);
      }
    } catch (PropertyVetoException pve) {
      String msg = pve.toString();
      LogUtils.error(getClass(), msg);
    }
    frame.moveToFront();
    setSelectedFrame(frame);
    try {
      ModuleType parentTab = frame.parentTab;
      ModuleMgrI activeModuleMgr = AppContext.getInstance().getActiveModuleMgr();
      if(activeModuleMgr == null || parentTab == activeModuleMgr.getAppType() || ModuleType.FAVORITE_VIEW == activeModuleMgr.getAppType()) {
        requestFocusInWindow(true);
        frame.setSelected(true);
        MonContext.getInstance().setSelection(frame.getParentTab(), frame.getReportPanel());
      }
    } catch (PropertyVetoException pve) {
      String msg = pve.toString();
      LogUtils.error(getClass(), msg);
    }
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        MonDesktopPane.this.requestFocusInWindow(true);
      }
    });

  }
  
  public void handleCloseTab() {
    this.monViewMgr.handleCloseTab();
  }

  /**
   * Called from the frame's closed listener after the frame has left the view. With no frames
   * left, the selection is cleared and the work pane closed, and any failure in that is ignored.
   */
  protected void frameHasBeenClosed() {
    if (this.getAllFrames().length == 0) { // if all frames have been closed
      this.setSelectedFrame(null);
      try {
        Controller.getInstance().closeSelectedWorkPane();
      }
      catch(Throwable t) {
        // failures while closing the work pane are ignored
      }
    }
    else {
      // A frame shown as its desktop icon is not in the pane, so its parent is null; in that case
      // nothing is reselected.
      JLayeredPane layerPane = (JLayeredPane)this.getAllFrames()[0].getParent();
      if (layerPane == null) {
        return;
      }
      JInternalFrame[] frames = this.getAllFrames();
      for (int i = 0; i < frames.length; i++) {
        // Position 0 is the frontmost place within a layer, so every frame that is frontmost in
        // its layer is selected.
        if (layerPane.getPosition(frames[i]) == 0) {
          try {
            frames[i].setSelected(true);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
    return PrintJPanel.printDesktopPane(this, g, pageFormat, pageIndex);
  }

  protected boolean isFrameSelected(MoInternalFrameObj monFrame) {
    MoInternalFrameObj currentSelectedFrame = (MoInternalFrameObj)getSelectedFrame();
    return (monFrame == currentSelectedFrame);
  }
  
  /**
   * Does nothing when no frame is currently selected. Otherwise it restores the target from its
   * icon and brings it to the front; only with isTabSelectionNeeded does it take focus, select the
   * frame and publish it to MonContext.
   */
  protected void setFrameSelected(MoInternalFrameObj monFrame, boolean isTabSelectionNeeded) {
    MoInternalFrameObj prevSelFrame = (MoInternalFrameObj)getSelectedFrame();
    try {
      if (prevSelFrame != null) {
        prevSelFrame.setSelected(false);
        setSelectedFrame(monFrame);
        if (monFrame.isIcon()) {
          monFrame.setIcon(false);
        }
        monFrame.toFront();
        if(isTabSelectionNeeded) {
          requestFocus(true);
          monFrame.setSelected(true);
          MonContext.getInstance().setSelection(monFrame.getParentTab(), monFrame.getReportPanel());
        }
      }
    } catch (PropertyVetoException pve) {
      String msg = pve.toString();
      LogUtils.error(getClass(), msg);
    }
  }


  public void cascadeAll() {
    this.monViewMgr.setTileMode(false);
    JInternalFrame [] frames = getAllFrames();
    
    // Frames are stored from front to back, iterate backwards
    // so that they are laid down back to front.      
    
    int frameCounter = 0; // used to calculate x and y translation
    // The counter grows only for frames that are not iconified, so icons leave no gaps in the
    // cascade. Each frame is unmaximized before its bounds are set.
    for (int i = frames.length-1; i>=0 ; i--) {
      MoInternalFrameObj f = (MoInternalFrameObj)frames[i];

      // Do nothing against iconified windows.
      if (f.isIcon()) continue;
      
      try {
        ((MoInternalFrameObj)frames[i]).orgSetMaximum(false);
      }
      catch(PropertyVetoException p) {
        p.printStackTrace();
      }

            
      Rectangle rec = cascadeInternalFrame(f, frameCounter++);
      getDesktopManager().setBoundsForFrame(f, rec.x, rec.y, rec.width, rec.height);
    }         

        
  }
    
  
  /**
   * Each frame takes three quarters of the pane in each direction, and each step moves it 10
   * pixels from the pane's own position. For an 800x600 pane: the frames are 600x450,
   * numFramesWide is 200/10=20 and numFramesHigh is 150/10=15. At count 0 the offset is (10,10).
   * At count 15 the y offset restarts at 10 and x is 160. At count 20 the x offset returns to 20.
   */
  private Rectangle cascadeInternalFrame(JInternalFrame f, int count) {
    Dimension paneSize = getSize();
    
    int windowWidth = 3 * paneSize.width / 4;
    int windowHeight = 3 * paneSize.height / 4; 
    
    final int X_OFFSET = 10;
    final int Y_OFFSET = 10;
      
    int numFramesWide = (paneSize.width - windowWidth) / X_OFFSET;
    if ( numFramesWide < 1 ) numFramesWide = 1;
      
    int numFramesHigh = (paneSize.height - windowHeight)/Y_OFFSET;
    if ( numFramesHigh < 1 ) numFramesHigh = 1;
      
    int xLoc = getX() + X_OFFSET * ( count + 1 - (numFramesWide - 1) * (count/numFramesWide) );
    int yLoc = getY() + Y_OFFSET * ( count + 1 - numFramesHigh * (count/numFramesHigh) );

    // utilRect is reused, so the returned rectangle is overwritten by the next call; cascadeAll
    // uses it before then.
    utilRect.setBounds(xLoc, yLoc,  windowWidth, windowHeight);
    return utilRect;
  }
    
  /** Tile all frames */
  public void tileAll() {
    // Columns number floor(sqrt(n)) for n non-iconified frames, and the pane width is shared
    // equally among them. Each column gets n/numCols rows, and the last `remainder` columns get
    // one extra. For n=5: 2 columns, column 0 has 2 rows and column 1 has 3. Icons keep their
    // places.
    this.monViewMgr.setTileMode(true);
    
    int totalNonIconFrames = 0;          
    DesktopManager manager = getDesktopManager();    
    Dimension paneSize = getSize();
      
    JInternalFrame [] frames = getAllFrames();
        
    for (int i = 0; i < frames.length; i++) {
      if ( !frames[i].isIcon() )  ++totalNonIconFrames;
    }
          
    
    int curCol = 0;
    int curRow = 0;    
    int i = 0;
        
    if (totalNonIconFrames > 0) {
      int numCols = (int)Math.sqrt(totalNonIconFrames);
      int frameWidth = paneSize.width / numCols;      
            
      for(curCol = 0; curCol < numCols; curCol++) {
        
        int numRows = totalNonIconFrames/numCols;
        int remainder = totalNonIconFrames % numCols;
                
        if ( numCols - curCol <= remainder ) {
          numRows++;
        }
                
        int frameHeight = paneSize.height / numRows;
        
        // Iconified frames are skipped. The counts above guarantee that enough non-iconified
        // frames remain for every slot.
        for(curRow= 0; curRow < numRows; curRow++) {
          while ( frames[i].isIcon() ) i++;
          
          try {
            ((MoInternalFrameObj)frames[i]).orgSetMaximum(false);
          }
          catch(PropertyVetoException p) {
            p.printStackTrace();
          }                    
          
          manager.setBoundsForFrame(frames[i],
                                    curCol*frameWidth, curRow*frameHeight, frameWidth, frameHeight);
          i++;                    
          
        }
      }
    }
      
  }    
  
  /**
   * Re-tiles in tile mode and shifts icons by the height change so they stay at the bottom. The
   * other size setters of Component end in this method, so they only pass the call on.
   */
  public void setBounds(int x, int y, int width, int height) {
    // The old height is read before the resize so the shift for the icons can be worked out.
    // tileAll must run after super.setBounds, because it reads the new size.
    int currentHeight = getBounds().height;
    super.setBounds(x,y,width,height);
    if(this.monViewMgr.isTileMode()) {
      tileAll();
    }
    // For example, a height change from 500 to 600 moves each icon down 100 pixels.
    relocateIconifiedFrames(currentHeight, height);
  }
  
  public void setBounds(Rectangle r) {
    super.setBounds(r);
  }
  
  public void setSize(int width, int height) {
    super.setSize(width,height);
  }
  
  public void setSize(Dimension dim) {
    super.setSize(dim);
  }
  
  /**
   * Only JDesktopIcon children are moved; the frames keep their bounds.
   */
  private void relocateIconifiedFrames(int currentHeight, int newHeight) {
    int delta = newHeight - currentHeight;
    Component[] comps = getComponents();
    for(int i = 0; i < comps.length; i++) {
      if(comps[i] instanceof JInternalFrame.JDesktopIcon) {
        JInternalFrame.JDesktopIcon icon = (JInternalFrame.JDesktopIcon)comps[i];
        Rectangle oldRec = icon.getBounds();
        int newY = oldRec.y + delta;
        icon.setBounds(oldRec.x, newY, oldRec.width, oldRec.height);
      }
    }
    repaint();
  }

}
