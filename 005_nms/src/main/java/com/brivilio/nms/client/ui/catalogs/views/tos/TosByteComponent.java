package com.brivilio.nms.client.ui.catalogs.views.tos;

import com.brivilio.nms.client.common.swing.bit.BitComponent;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * This panel displays the TOS byte as eight bits and allows choosing them.
 * When a bit is changed, an action event is fired by this panel.
 * The bits can also be set according to predefined services:
 * best effort (all bits cleared), expedited ({@link #VAL_EXPEDITED})
 * and assured forwarding (priority class in bits 5-7, drop precedence in bits 2-4).
 */
class TosByteComponent extends JPanel implements ActionListener {

  // true while listeners are being notified, so that a re-entrant
  // notification won't cause an endless loop
  private boolean firingActionEvent = false;
  
  /**
   * BIT1..BIT8 are indexes into tosBit, where index i holds the bit of weight 2^i, so BIT1 is the
   * least significant bit and BIT8 the most significant.
   */
  private static final byte BIT1 = 0;
  private static final byte BIT2 = 1;
  private static final byte BIT3 = 2;
  private static final byte BIT4 = 3;
  private static final byte BIT5 = 4;
  private static final byte BIT6 = 5;
  private static final byte BIT7 = 6;
  private static final byte BIT8 = 7;

  static final String STR_BEST_EFFORT        = Msgi18n.getString("Catalog.Tos.PropertiesDlg.BEST_EFFORT");
  static final String STR_EXPEDITED          = Msgi18n.getString("Catalog.Tos.PropertiesDlg.EXPEDITED");
  static final String STR_ASSURED_FORWADING  = Msgi18n.getString("Catalog.Tos.PropertiesDlg.ASSURED_FORWARDING");

  private final static byte CLASS1 = 1;
  private final static byte CLASS2 = 2;
  private final static byte CLASS3 = 3;
  private final static byte CLASS4 = 4;

  final static String STR_CLASS1 = Msgi18n.getString("Catalog.Tos.PropertiesDlg.CLASS1");
  final static String STR_CLASS2 = Msgi18n.getString("Catalog.Tos.PropertiesDlg.CLASS2");
  final static String STR_CLASS3 = Msgi18n.getString("Catalog.Tos.PropertiesDlg.CLASS3");
  final static String STR_CLASS4 = Msgi18n.getString("Catalog.Tos.PropertiesDlg.CLASS4");

  final static String[] priorityClasses = { STR_CLASS1, STR_CLASS2, STR_CLASS3, STR_CLASS4 };

  private final static byte DROP_PRECEDENCE_LOW    = 0;
  private final static byte DROP_PRECEDENCE_MEDIUM = 1;
  private final static byte DROP_PRECEDENCE_HIGH   = 2;

  final static String STR_DROP_PRECEDENCE_LOW    = Msgi18n.getString("Catalog.Tos.PropertiesDlg.LOW");
  final static String STR_DROP_PRECEDENCE_MEDIUM = Msgi18n.getString("Catalog.Tos.PropertiesDlg.MEDIUM");
  final static String STR_DROP_PRECEDENCE_HIGH   = Msgi18n.getString("Catalog.Tos.PropertiesDlg.HIGH");

  /*package */
  final static int VAL_BEST_EFFORT = 0;
  /**
   * 184 is 0xB8, bits BIT8, BIT6, BIT5 and BIT4 set, which is exactly what setExpeditedBits
   * selects.
   */
  final static int VAL_EXPEDITED   = 184;

  /**
   * Drop precedence values sit in the bits of weight 8 and 16 (BIT4, BIT5); HIGH is 8 + 16 = 24.
   */
  final static int VAL_DROP_LOW    = 8;
  final static int VAL_DROP_MEDIUM = 16;
  final static int VAL_DROP_HIGH   = 24;

  /**
   * Priority class values sit in the bits of weight 32, 64 and 128 (BIT6..BIT8); class 3 is 32 +
   * 64 = 96.
   */
  final static int VAL_PRIORITY_CLASS1 = 32;
  final static int VAL_PRIORITY_CLASS2 = 64;
  final static int VAL_PRIORITY_CLASS3 = 96;
  final static int VAL_PRIORITY_CLASS4 = 128;

  public static final String PROPERTY_NAME_TOS_BYTE = "TosByte"; //$NON-NLS-1$

  private final static String BIT_1_3 = Msgi18n.getString("Catalog.Tos.PropertiesDlg.PRECEDENCE");
  private final static String BIT_4 = Msgi18n.getString("Catalog.Tos.PropertiesDlg.DELAY");
  private final static String BIT_5 = Msgi18n.getString("Catalog.Tos.PropertiesDlg.THROUGHPUT");
  private final static String BIT_6 = Msgi18n.getString("Catalog.Tos.PropertiesDlg.RELIABILITY");
  private final static String BIT_7 = Msgi18n.getString("Catalog.Tos.PropertiesDlg.COST");
  private final static String BIT_8 = Msgi18n.getString("Catalog.Tos.PropertiesDlg.RESERVED");

  /**
   * Indexed by bit number from the least significant bit, so the lowest bit gets BIT_8 and the
   * three highest bits share one tooltip.
   */
  private final static String[] tooltips = {BIT_8, BIT_7, BIT_6, BIT_5, BIT_4, BIT_1_3, BIT_1_3, BIT_1_3};

  TosByteComponent() {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    // Bits are added from 7 down to 0 so the most significant bit appears leftmost in the X-axis
    // box.
    for ( int i = 7; i >=0; i--) {
      BitComponent tosBitComponent = new BitComponent(i+1, tooltips[i]);
      add(tosBitComponent);
      tosBit[i] = tosBitComponent;
      add(tosBit[i]);
      tosBit[i].addActionListener(this);
    }

    // unused bits
    tosBit[BIT1].setSelected(false);
    // Clears the two lowest bits; setBits and the bit controls can still select them later.
    tosBit[BIT2].setSelected(false);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    for ( int i = 0; i < tosBit.length; i++) {
      tosBit[i].setEnabled(enabled);
    }
  }

  /**
   * An unknown service string leaves the bits unchanged and a null one throws
   * NullPointerException; assured forwarding always starts at class 1 with low drop precedence.
   */
  void setService(String service) {
    if (service.equals(STR_BEST_EFFORT)) {
      setBestEffortBits();
    }
    if (service.equals(STR_EXPEDITED)) {
      setExpeditedBits();
    }
    if (service.equals(STR_ASSURED_FORWADING)) {
      setAssuredBits(STR_CLASS1, STR_DROP_PRECEDENCE_LOW);
    }
  }

  /**
   * Only the priority and drop bits are written, so BIT1, BIT2 and any other bits keep their
   * previous state.
   */
  private void setAssuredBits(String strPriorityClass, String strDropPrecedence) {
    setPriorityClassBits(strPriorityClass);
    setDropPrecedenceBits(strDropPrecedence);
  }

  /**
   * Names are compared to the localized strings, so a string matching none of them changes
   * nothing.
   */
  private void setPriorityClassBits(String strPriorityClass) {
    if (strPriorityClass.equals(STR_CLASS1)) {
      setPriorityClassBits(CLASS1);
      return;
    }

    if (strPriorityClass.equals(STR_CLASS2)) {
      setPriorityClassBits(CLASS2);
      return;
    }

    if (strPriorityClass.equals(STR_CLASS3)) {
      setPriorityClassBits(CLASS3);
      return;
    }

    if (strPriorityClass.equals(STR_CLASS4)) {
      setPriorityClassBits(CLASS4);
      return;
    }

  }

  private void setDropPrecedenceBits(String strDropPredecence) {
    if (strDropPredecence.equals(STR_DROP_PRECEDENCE_LOW)) {
      setDropPrecedenceBits(DROP_PRECEDENCE_LOW);
      return;
    }
    if (strDropPredecence.equals(STR_DROP_PRECEDENCE_MEDIUM)) {
      setDropPrecedenceBits(DROP_PRECEDENCE_MEDIUM);
      return;
    }
    if (strDropPredecence.equals(STR_DROP_PRECEDENCE_HIGH)) {
      setDropPrecedenceBits(DROP_PRECEDENCE_HIGH);
      return;
    }
  }

  private void setBestEffortBits() {
    clearBits();
  }

  /**
   * Clearing first makes the result exactly VAL_EXPEDITED whatever was selected before.
   */
  private void setExpeditedBits() {
    clearBits();
    // results in VAL_EXPEDITED
    tosBit[BIT8].setSelected(true);
    tosBit[BIT7].setSelected(false);
    tosBit[BIT6].setSelected(true);
    tosBit[BIT5].setSelected(true);
    tosBit[BIT4].setSelected(true);
  }

  private void clearBits() {
    for ( int i = 0; i < tosBit.length; i++) {
      tosBit[i].setSelected(false);
    }
  }

  /**
   * Bits of weight 4, 8 and 16 are written; for example HIGH gives 8 + 16 = 24, matching
   * VAL_DROP_HIGH.
   */
  private void setDropPrecedenceBits(int aType) {
    switch (aType) {
    case DROP_PRECEDENCE_LOW:
      // set bits 3,4
      tosBit[BIT3].setSelected(false);
      tosBit[BIT4].setSelected(true);
      tosBit[BIT5].setSelected(false);
      return;
    case DROP_PRECEDENCE_MEDIUM:
      // set bits 3,4
      tosBit[BIT3].setSelected(false);
      tosBit[BIT4].setSelected(false);
      tosBit[BIT5].setSelected(true);
      return;
    case DROP_PRECEDENCE_HIGH:
      // set bits 3,4
      tosBit[BIT3].setSelected(false);
      tosBit[BIT4].setSelected(true);
      tosBit[BIT5].setSelected(true);
      return;
    default:
      break;
    }
  }

  /**
   * Bits of weight 32, 64 and 128 are written; for example CLASS3 gives 32 + 64 = 96, matching
   * VAL_PRIORITY_CLASS3.
   */
  private void setPriorityClassBits(byte aType) {
    switch (aType) {
    case CLASS1:
      // set bits 5-7
      tosBit[BIT6].setSelected(true);
      tosBit[BIT7].setSelected(false);
      tosBit[BIT8].setSelected(false);
      return;
    case CLASS2:
      // set bits 5-7
      tosBit[BIT6].setSelected(false);
      tosBit[BIT7].setSelected(true);
      tosBit[BIT8].setSelected(false);
      return;
    case CLASS3:
      // set bits 5-7
      tosBit[BIT6].setSelected(true);
      tosBit[BIT7].setSelected(true);
      tosBit[BIT8].setSelected(false);
      return;
    case CLASS4:
      // set bits 5-7
      tosBit[BIT6].setSelected(false);
      tosBit[BIT7].setSelected(false);
      tosBit[BIT8].setSelected(true);
      return;
    default:
      break;
    }
  }

  /**
   * Selects the bits according to the given value.
   * @param aTosByte the tos byte value
   */
  /*package */
  
  void setBits(long aTosByte) {

    // Only the low eight bits are read, so higher bits of aTosByte are ignored for the display;
    // for example 0x1B8 shows as 0xB8.
    long filter = 1;
    long iMask = 0;
    for ( int i = 0; i < 8; i++) {
      iMask = aTosByte & filter;
      if (iMask != 0) {
        tosBit[i].setSelected(true);
      }
      else {
        tosBit[i].setSelected(false);
      }
      filter = filter << 1;
    }

    // The client property carries the full int cast, not the masked byte; listeners on
    // PROPERTY_NAME_TOS_BYTE are notified only when the value differs from the previous one.
    putClientProperty(PROPERTY_NAME_TOS_BYTE, new Integer((int) aTosByte));
  }

  /**
   * @return the byte representing the tos byte.
   */
  public int getByte(){
    // Reads from BIT8 down to BIT1, shifting left each time, so the result ranges from 0 to 255.
    int iByte = 0;
    boolean bit = false;
    int temp = 0;
    for ( int i = 7; i >=0; i --){
      iByte = iByte << 1;
      bit = tosBit[i].isSelected();
      temp = bit ? 1 : 0;
      iByte = iByte | temp;
    }
    return iByte;
  }

  /** bits array, order by the bit number order. */
  private BitComponent[] tosBit = new BitComponent[8];
  
  
  public void actionPerformed(ActionEvent e) {
    Object o = e.getSource();
    if (o instanceof BitComponent) {
      // Listeners are notified before the client property is updated, so a listener that calls
      // getByte sees the new bits but a property listener has not yet run.
      fireActionEvent();
      putClientProperty(PROPERTY_NAME_TOS_BYTE, new Integer(getByte()));
    }
  }

  /**
   * Adds a listener to the list that's notified each time an action performed on one of the panel's bits.
   * @param l the <CODE>ActionListener</CODE>
   */
  public void addActionListener(ActionListener l) {
    listenerList.add(ActionListener.class, l);
  }

  /**
   * Removes an<CODE>ActionListener</CODE> from the list of listeners.
   * 
   * @param l the listener to remove
   */
  public void removeActionListener(ActionListener l) {
    listenerList.remove(ActionListener.class, l);
  }
  
  /** 
   * Notifies all listeners when an action has occurred.
   */
  private void fireActionEvent() {
    // A nested call made while listeners are running is dropped rather than delivered.
    if (!firingActionEvent) {
      firingActionEvent = true;
      ActionEvent e = null;
      // Guaranteed to return a non-null array
      Object[] listeners = listenerList.getListenerList();
      // Process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -= 2) {
        if (listeners[i] == ActionListener.class) {
          if (e == null) {
            // One event object is created lazily and shared by all ActionListeners.
            e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
          }

          ((ActionListener) listeners[i + 1]).actionPerformed(e);
        }
      }
      // If a listener throws, this reset is skipped and later events are never fired.
      firingActionEvent = false;
    }
  }
  
}
