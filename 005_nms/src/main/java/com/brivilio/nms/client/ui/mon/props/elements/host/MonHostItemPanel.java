/*
 * Builds the form used to enter one host address as a host name, an IPv4 address or an IPv6
 * prefix. A type combo sits on top of a card panel holding one field per type; selecting a type in
 * the combo flips the card through an item listener keyed by the type's toString. updateView loads
 * an existing address into the matching field, and createItem reads back only the field of the
 * selected type and parses it into an address object. Parse failures are logged and turned into a
 * ValidationException carrying the illegal-format message, which callers show to the user.
 */
package com.brivilio.nms.client.ui.mon.props.elements.host;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.common.address.AddressType;
import com.brivilio.nms.client.common.address.HostName;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.Ipv6;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class MonHostItemPanel extends JPanel{
  // COMP
  private JComboBox itemTypeCombo;          
  /**
   * Uses a CardLayout whose cards are named by AddressType.toString, the same key the item
   * listener passes to show.
   */
  private JPanel cardsPanel;        
  
  private JTextField hostNameTextField;
  private IpTextField ipTextField;
  private JTextField ipv6TextField;
  
  // CONSTS
  private int fieldWidth = 200;
  /**
   * Taken from the preferred width of the type label and applied to each card's label, so the
   * field columns of all cards start at the same x position.
   */
  private int labelWidth; // calculated automatically   
  
  // VARS
  private AddressI hostItem;
   
  public MonHostItemPanel(){                         
    // The order here is the order shown in the combo; the first entry, HOST, is selected until
    // updateView chooses another.
    AddressType[] itemTypes = new AddressType[]{ AddressType.HOST, AddressType.IP, AddressType.IPV6 };                                
    
    JLabel itemTypeLabel = new JLabel(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.HOST_ITEM_TYPE"));   
    labelWidth = itemTypeLabel.getPreferredSize().width;
    itemTypeCombo = new JComboBox(itemTypes);
    confSize(itemTypeCombo, fieldWidth);
    
    // These strings are the combo entry texts returned by addressType2Label, not the field labels,
    // which come from MonLabels.
    hostNameStr = "Host Name";
    final JLabel hostNameLabel = new JLabel(MonLabels.HOST_NAME_HOST_DEF);    
    confSize(hostNameLabel, labelWidth);
    hostNameTextField = new JTextField(12);
    hostNameTextField.setToolTipText(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.Tooltip.HOST_NAME_HERE"));    

    // confSize fixes minimum, maximum and preferred width to the same value while keeping the
    // component's preferred height.
    confSize(hostNameTextField, fieldWidth);

    ipLabelStr = "IPv4 Address";
    final JLabel ipLabel = new JLabel(MonLabels.IP_ADRESS_HOST_DEF);    
    confSize(ipLabel, labelWidth);
    ipTextField = new IpTextField();
    ipTextField.setToolTipText(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.Tooltip.IP_ADDRESS_HERE"));

    confSize(ipTextField, fieldWidth);
        
    ipv6LabelStr = "IPv6 Prefix";
    // The IPv6 card reuses the same label text as the IPv4 card; only the combo entry text
    // differs.
    final JLabel ipv6Label = new JLabel(MonLabels.IP_ADRESS_HOST_DEF);        
    confSize(ipv6Label, labelWidth);
    ipv6TextField = new JTextField();
    // The document comes from DocumentsFactory and governs what can be typed; createItem still
    // parses the text fully.
    ipv6TextField.setDocument(DocumentsFactory.createIpv6PrefixDocument());
    confSize(ipv6TextField, fieldWidth);
    
    GridbagPanel gridbagPanel = new GridbagPanel();
    gridbagPanel.setHorizontalFill();
            
    cardsPanel = new JPanel(new CardLayout());    
    GridbagPanel hostNamePanel = new GridbagPanel();
    hostNamePanel.setHorizontalFill();
    GridbagPanel ipPanel = new GridbagPanel();
    ipPanel.setHorizontalFill();
    GridbagPanel ipv6Panel = new GridbagPanel();
    ipv6Panel.setHorizontalFill();    
            
    Border border = BorderFactory.createEmptyBorder(25,10,25,10);
    this.setBorder( border );          
    
    setLayout( new BorderLayout());        
    add( gridbagPanel, BorderLayout.NORTH);    
    // Arguments follow GridbagPanel's own add signature (column, row, then span and weight
    // values); the combo's weight of 100 lets it take the spare width.
    gridbagPanel.add( itemTypeLabel, 0 , 0 , 1 , 0);
    gridbagPanel.add( itemTypeCombo, 1 , 0 , 1 , 1 , 100 , 0 );    
    add( cardsPanel, BorderLayout.CENTER); 
    
    hostNamePanel.add( hostNameLabel, 0 , 0, 1, 1, 0 , 100);
    hostNamePanel.add( hostNameTextField, 1 , 0 , 1 , 1 , 100 , 0 );    
    
    ipPanel.add( ipLabel, 0 , 0, 1, 1, 0 , 100);
    ipPanel.add( ipTextField, 1 , 0 , 1 , 1 , 100 , 0 );    

    ipv6Panel.add( ipv6Label, 0 , 0, 1, 1, 0 , 100);
    ipv6Panel.add( ipv6TextField, 1 , 0 , 1 , 1 , 100 , 0 );    
    
    // Cards are added in the combo's order, so the host-name card is the one CardLayout shows
    // first, matching the combo's initial selection.
    cardsPanel.add(hostNamePanel, AddressType.HOST.toString());
    cardsPanel.add(ipPanel, AddressType.IP.toString());
    cardsPanel.add(ipv6Panel, AddressType.IPV6.toString());
    
    itemTypeCombo.setRenderer(new ItemTypeListCellRenderer());                 
    // The listener is attached last, after all cards exist, so any selection change can always
    // find its card.
    itemTypeCombo.addItemListener(new MyItemListener());    
    
  }
  
  public void updateView(AddressI addressItem){
    // The address is kept for getHostItem; fields of the other types keep whatever text they held
    // before.
    this.hostItem = addressItem;
    AddressType itemType = hostItem.getAddressType();
    // Selecting the type fires MyItemListener when it changes the selection, which brings the
    // matching card to the front.
    itemTypeCombo.setSelectedItem(itemType);
    if ( AddressType.HOST == itemType){
      hostNameTextField.setText(hostItem.toString());
      // Moves the caret to the start so a long host name shows its beginning in the fixed-width
      // field.
      hostNameTextField.setCaretPosition(0);
    }
    else if (AddressType.IP == itemType ){
      ipTextField.setText(hostItem.toString());
    }
    else if (AddressType.IPV6 == itemType){
        ipv6TextField.setText(hostItem.toString());
    }
    else{
      // Reached for any AddressType other than the three offered in the combo.
      throw new UnsupportedOperationException("unknown host item type: "+itemType);
    }
  }  
  
  public AddressI createItem() throws ValidationException{
    // Only the field of the selected type is read; text typed into the other cards is ignored.
    AddressType itemType = (AddressType)itemTypeCombo.getSelectedItem();    
    if (AddressType.IP == itemType ){        
      Ip ip = null;
      try{                    
        // Unlike the IPv6 branch, this text is passed to Ip without trimming.
        String s = ipTextField.getText();
        ip = new Ip(s);
        return ip;
      }
      catch(IllegalAddressException e){
        LogUtils.info(getClass(), e.getMessage());
        // The detail of the parse error goes only to the info log; the user sees the generic
        // illegal-format message.
        throw new ValidationException(AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
      }
    }
    else if (AddressType.IPV6 == itemType ){                
      try{          
        String ipv6S = ipv6TextField.getText().trim();
        // The Ipv6 built from the raw text is discarded; its construction serves as a format check
        // that can throw IllegalAddressException before the text reaches IPAddress.
        new Ipv6(ipv6S);
        // Reject IPv4-mapped addresses and normalize the IPv6 form
        IPAddress ipAddress = new IPAddress(ipv6S);
        if (ipAddress.getIPAddressType().equals(IPAddress.IPAddressType.IPV4_MAPPED_IPV6)){
              // Thrown directly as a ValidationException, so the catch below does not intercept
              // it; the message suggests the IPv4 form of the same address so the user can
              // re-enter it with the IPv4 type.
              throw new ValidationException(AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT + "\n(This is an IPv4 mapped to IPv6; please insert it as the following IPv4 type: " + ipAddress.toString(IPAddress.IPAddressType.IPV4, false) + ")");
        }
        String ipAddressStr = ipAddress.toString(IPAddress.IPAddressType.IPV6, true);
        // The returned Ipv6 is built from the string IPAddress produces, not from the text the
        // user typed.
        return new Ipv6(ipAddressStr);
      }
      catch(IllegalAddressException e){          
        LogUtils.info(getClass(), e.getMessage());
        throw new ValidationException(AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);          
      }
    }        
    else if (AddressType.HOST == itemType ){            
      String hostname = hostNameTextField.getText();      
      HostName hostName = null;
      try{                      
        // Whatever HostName accepts is returned as typed, with no trimming.
        hostName = new HostName(hostname);
        return hostName;
      }
      catch(IllegalAddressException e){
        LogUtils.info(getClass(), e.getMessage());
        throw new ValidationException(AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
      }
    }
    else{
      throw new UnsupportedOperationException("item type is not supported");
    }    
  }
    
  private class ItemTypeListCellRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list,Object value,
                            int index, boolean isSelected,
                            boolean cellHasFocus) {
     // The superclass call sets colors, font and a default text; only the text is then replaced
     // with the label for the type.
     super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
     AddressType itemType = (AddressType)value;
     // A null value occurs for the combo's display cell when nothing is selected, and the default
     // text is kept.
     if (itemType != null){
      setText(addressType2Label(itemType));
     }
     return this;
    }
  }

  // LABELS
  String hostNameStr;
  String ipLabelStr;
  String ipv6LabelStr;


  private String addressType2Label(AddressType type){
    if (type == AddressType.HOST){
      return hostNameStr;
    }
    else if (type == AddressType.IP){
      return ipLabelStr;
    }
    else if (type == AddressType.IPV6){
      return ipv6LabelStr;
    }
    // Any type outside the three offered renders as an empty entry.
    return "";
  }

    
  
    private class MyItemListener implements ItemListener{
      public void itemStateChanged(ItemEvent e){
        // The selection is read from the combo rather than from the event, so both the deselect
        // and select events of one change show the same card.
        AddressType itemType = (AddressType)itemTypeCombo.getSelectedItem();
        CardLayout cardLayout = (CardLayout)cardsPanel.getLayout();
        cardLayout.show(cardsPanel, itemType.toString());         
      }
    }
    
    private class MyActionListener implements ActionListener{
      public void actionPerformed(ActionEvent e){
        getRootPane().getDefaultButton().doClick();
      }
    }
    
    /**
     * Returns the address last passed to updateView, not the one createItem would build from the
     * current fields.
     */
    public AddressI getHostItem(){    
      return hostItem;
    }            

    /**
     * Min, max and preferred are all set so layout managers that honour any of them keep the exact
     * width.
     */
    private void confSize(JComponent l, int width){                                           
        int x = width;                
        int y = l.getPreferredSize().height;
        l.setMinimumSize(new Dimension(x,y));
        l.setMaximumSize(new Dimension(x,y));
        l.setPreferredSize(new Dimension(x,y)); 
    }
}
