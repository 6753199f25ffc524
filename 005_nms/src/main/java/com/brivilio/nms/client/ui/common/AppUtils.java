/*
 * Static Swing helpers shared by the client UI. They cover modal message and question dialogs that
 * also echo String messages to the Controller's status line, centering a window, and making
 * over-tall menus scroll with MenuScroller. They also map severities to colours and recursively
 * enable panel trees.
 */
package com.brivilio.nms.client.ui.common;

import com.brivilio.nms.client.common.swing.utils.MenuScroller;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.SystemColor;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AppUtils {


  /**
   * Only an explicit Yes gives true; No, or closing the dialog, gives false.
   */
  public static boolean showYesNoQuestionDialog(Component parentComponent, Object message, String title) {
    if (JOptionPane.showConfirmDialog(parentComponent, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
      return true;
    } else {
      return false;
    }
  }

  public static void showInfoMessage(java.awt.Component parentComponent, Object message) {
        // Only String messages reach the status line, written both before and after the modal
        // dialog returns; other message objects are shown only in the dialog.
        if (message instanceof String) {
            Controller.getInstance().writeStatusMessage((String) message);
        }
    JOptionPane.showMessageDialog(parentComponent, message, AppMsgs.SYSTEM_MESSAGE, JOptionPane.INFORMATION_MESSAGE);
        if (message instanceof String) {
            Controller.getInstance().writeStatusMessage((String) message);
        }
  }

  public static void showWarningMessage(java.awt.Component parentComponent, Object message) {
        if (message instanceof String) {
            Controller.getInstance().writeStatusMessage((String) message);
        }
        JOptionPane.showMessageDialog(parentComponent, message, AppMsgs.SYSTEM_MESSAGE, JOptionPane.WARNING_MESSAGE);
        if (message instanceof String) {
            Controller.getInstance().writeStatusMessage((String) message);
        }
  }

  public static void centerDialog(Component comp) {
    // Center the window
    Dimension SS = comp.getToolkit().getScreenSize();
    Dimension CS = comp.getSize();
    // The component must already be sized. For example, a 400x300 window on a 1920x1080 screen is
    // placed at (760, 390).
    comp.setLocation((SS.width - CS.width) / 2,
            (SS.height - CS.height) / 2);
  }

  public static void doMenuScrollable(JMenu menu) {
    Dimension ss = menu.getToolkit().getScreenSize();
    Dimension ms = menu.getPreferredSize();
    // Scrolling starts only when the menu's preferred height exceeds the screen height minus 100
    // pixels. A JMenu then shows half its items at once, so 40 items give 20 visible ones; a menu
    // with a single item is left alone.
    if (ss.getHeight() - 100 < ms.getHeight()) {
      int itemsCount = menu.getComponentCount();
      if (itemsCount > 1) {
        MenuScroller.setScrollerFor(menu, itemsCount / 2);
      }
    }
  }

  public static void doMenuScrollable(JPopupMenu menu) {
    Dimension ss = menu.getToolkit().getScreenSize();
    Dimension ms = menu.getPreferredSize();
    if (ss.getHeight() - 100 < ms.getHeight()) {
      // A popup menu always gets 21 visible items, whatever its size.
      MenuScroller.setScrollerFor(menu, 21);
    }
  }

  public final static Color RED = new Color(0x99, 0x33, 0x00);
  public final static Color YELLOW = new Color(0xff, 0x8c, 0x00);
  public final static Color BLUE = new Color(0x00, 0x32, 0xa0);
  /**
   * Only CRITICAL, MAJOR and MINOR have colours here; getColor gives SystemColor.textText for any
   * other severity, including null.
   */
  private static Map severity2colorMap = new HashMap();

  static {
    severity2colorMap.put(Severity.CRITICAL, RED);
    severity2colorMap.put(Severity.MAJOR, YELLOW);
    severity2colorMap.put(Severity.MINOR, BLUE);
  }

  public static Color getColor(Severity severity) {
    Color color = (Color) severity2colorMap.get(severity);
    if (color == null) {
      color = SystemColor.textText;
    }
    return color;
  }

  public static void showWarningWithDetails(Frame owner, String mainMessage, String detailsMessage) {
    Controller.getInstance().writeStatusMessage(mainMessage);
    WarningWithDetailsDlg.showWarningWithDetails(owner, mainMessage, detailsMessage);
    Controller.getInstance().writeStatusMessage(mainMessage);
  }

    /**
     * Nested panels are handled before the panel itself is enabled. Each enablePanel level,
     * recursive ones included, calls trigerPanelEvents on its own panel. A component inside d
     * nested panels below p therefore gets d+1 stateChanged calls, so listeners must tolerate
     * repeats.
     */
    public static void enablePanel( JPanel p, boolean ena ) {
        for ( int i = 0; i < p.getComponentCount(); i++ ) {
          if ( p.getComponent(i) instanceof JPanel ) {
            enablePanel((JPanel)p.getComponent(i), ena );
          }
            p.getComponent( i ).setEnabled( ena );
        }
        if ( ena )
          trigerPanelEvents( p );
    }
    private static void trigerPanelEvents( JPanel p ) {
        for ( int i = 0; i < p.getComponentCount(); i++ ) {
          if ( p.getComponent(i) instanceof JPanel ) {
            trigerPanelEvents((JPanel)p.getComponent(i));
          }
            ChangeListener[] listeners = p.getComponent( i ).getListeners( ChangeListener.class );
            for ( int j = 0; j < listeners.length; j++ ) {
                listeners[j].stateChanged( new ChangeEvent( p.getComponent( i ) ) );
            }
        }
    }

}
