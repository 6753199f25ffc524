package com.brivilio.nms.client.ui.catalogs.views.tos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.tos.TosData;
import com.brivilio.nms.client.data.catalogs.content.tos.TosType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This view is a panel holding sub-panels, one TOS definition method per sub panel
 * Only one sub-panel is visible at a time, according to the selected definition method.
 *
 */
public final class TosView extends JPanel implements EntryViewI {

  /** The panel which holds the TOS type sub-panels. */
  private JPanel cardsPanel;

  /** TOS free format panel. */
  private TosFreeFormatPanel freeFormatPanel;

  /** Panel for Ignore TOS TOS type. */
  private JPanel ignorePanel;
  
  private TosType tosType;

  /** C'tor. */
  public TosView() {
    setLayout(new BorderLayout());

    // create card layout
    // we set the visual components that will change according to the definition method
    cardsPanel = new JPanel();
    cardsPanel.setLayout(new CardLayout());
    add("Center", cardsPanel);

    // create card-panel 1 - ignore TOS
    ignorePanel   = new JPanel();

    // create card-panel 2 - free format
    freeFormatPanel = new TosFreeFormatPanel();
    cardsPanel.add(freeFormatPanel, TosType.FREE_FORMAT.getName());
    cardsPanel.add(ignorePanel, TosType.IGNORE_TOS.getName());
    
    // Starts in free format to match the first card added, which CardLayout shows by default.
    this.tosType = TosType.FREE_FORMAT; 
  }
  
  /**
   * See {@link EntryViewI#getData} for details.
   */
   public EntryDataI getData() throws ValidationException {
     TosData tosData = null;
     
     int tosByte;
     if (tosType==TosType.FREE_FORMAT) {
       tosByte = this.freeFormatPanel.getByte();
     } else {
       // Ignore TOS always saves a byte of 0, whatever the bits show.
       tosByte = 0;
     }
     
     // The 255 check is kept as a final guard even though the free format panel replaces 255 with
     // 254.
     if (tosByte==255) {
       throw new ValidationException(AppMsgs.CAT_110_TOS_VALUE_CANNOT_BE_255);
     }
     
     tosData = new TosData(this.tosType, tosByte);

     return tosData;
   }
   
  /**
   * Select the sub panel to be presented according
   * to the TOS definition method.
   */
  private void selectPanelByDefinitionMethod() {
    CardLayout layout = (CardLayout)cardsPanel.getLayout();
    layout.show(cardsPanel, tosType.getName());
  }

  /**
   * See {@link EntryViewI#updateView} for details.
   */
  public void updateView(final EntryDataI data) {
    TosData tosData = (TosData)data;

    // The type is stored before the card is switched, because selectPanelByDefinitionMethod reads
    // it.
    this.tosType = tosData.getType();
    int tosByte = tosData.getTosByte();
    
    // and then the panel according to definition type
    selectPanelByDefinitionMethod();
    
    if (tosType == TosType.FREE_FORMAT) {
      // For Ignore TOS the free format bits are left untouched, so switching back shows the
      // earlier value.
      freeFormatPanel.setByte(tosByte);
    }
  }
  
  // ///////////////////////////////////////////////////
  // /// ENTRY PROPERITES
  // ///////////////////////////////////////////////////
  public void init(DataController dataControl,
      EditorContext editorContext) {}
 
  public void setEntryId(int entryId) {}

  public JComponent getView() {
    return this;
  }

  public CatalogType getCatalogType() {
    return CatalogType.TOS;
  }

  public void setParentDialog(EntryEditorDialog d) {}

  public void setAccessRights(AccessRights accessRight) {
    this.freeFormatPanel.setAccessRights(accessRight);
  }

}
