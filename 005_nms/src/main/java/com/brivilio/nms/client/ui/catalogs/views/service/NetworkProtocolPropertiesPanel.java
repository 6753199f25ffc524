/*
 * Lets the user choose a network protocol either from a combo box of service-library protocols or
 * by typing its number in hex, and keeps both inputs in step. The combo lists a not-defined
 * placeholder plus every library network protocol except IP, sorted by name, and a
 * number-to-protocol map lets a typed number select the matching item. Picking an item writes its
 * number in hex and selects list mode; each key release in the field reparses it and selects
 * number mode. updateView loads a protocol into one mode, and getData validates the active mode
 * and returns a NetworkProtocol.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.address.PortRange;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.service.member.NetworkProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.TransportProtocol;
import com.brivilio.nms.client.model.topology.ServiceLibrary;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel for network protocol selection and definition.
 */
class NetworkProtocolPropertiesPanel extends JPanel
{

  private JRadioButton listRadioButton;
  private JComboBox protocolComboBox;
  private JRadioButton numberRadioButton;
  private JTextField numberField;

  private NetworkProtocol networkProtocol;
  /**
   * Placeholder shown for "no protocol chosen"; getData rejects it in list mode.
   */
  private ServiceLibraryProtocol notDefinedProtocol = new ServiceLibraryProtocol(-1,
                                                 TransportProtocol.NOT_DEFINED.getName()
      , null, TransportProtocol.NOT_DEFINED, new PortRange[0], null);
  private ServiceLibraryProtocol[] serviceLibraryProtocols;
  /**
   * Lookup from protocol number to library entry, used to follow typed numbers; a later entry with
   * the same number overwrites an earlier one.
   */
  private HashMap<Integer, ServiceLibraryProtocol> number2protocol = new HashMap<>();

  public NetworkProtocolPropertiesPanel(ServiceLibrary serviceLibrary)
  {
    listRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Service" +
                                                   ".NetworkProtocolsDlg"+".NETWORK_PROTOCOL"));
    protocolComboBox = new JComboBox();
    protocolComboBox.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        // Runs for both the deselect and select events of a change, reading the current selection
        // each time; choosing the placeholder leaves the field and mode as they are.
        ServiceLibraryProtocol sel = (ServiceLibraryProtocol)
            protocolComboBox.getSelectedItem();
        if (!sel.equals(notDefinedProtocol))
        {
          // Writes the number in lowercase hex without leading zeros, e.g. 2048 becomes "800".
          numberField.setText(Integer.toHexString(sel.getNetworkProtocol().getNumber()));
          listRadioButton.setSelected(true);
        }
      }
    });
    numberRadioButton = new JRadioButton(Msgi18n.getString("Catalog.Service" +
                                                     ".NetworkProtocolsDlg"+".NETWORK_PROTOCOL_NUMBER_HEX"));
    numberField = new JTextField(6);
    numberField.setDocument(DocumentsFactory.createHexDocument(65536, 5));
    numberField.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyReleased(KeyEvent e)
      {
        processChange();
        super.keyReleased(e);
      }
    });
    GridbagPanel gridbagPanel = new GridbagPanel();
    setLayout(new BorderLayout());
    add(gridbagPanel, BorderLayout.CENTER);
    gridbagPanel.setRadioInsets();
    gridbagPanel.add(listRadioButton, 0, 0, 1, 1);
    gridbagPanel.add(protocolComboBox, 1, 0, 1, 1);
    gridbagPanel.add(numberRadioButton, 0, 1, 1, 1);
    gridbagPanel.add(numberField, 1, 1, 1, 1, 100, 100);

    ButtonGroup buttonGroup = new ButtonGroup();

    buttonGroup.add(listRadioButton);
    buttonGroup.add(numberRadioButton);
    listRadioButton.setSelected(true);

    final Enumeration enumeration =
        serviceLibrary.protocols(ServiceLibrary.Filter.NETWORK_FILTER);
    final List list = new ArrayList();
    list.add(notDefinedProtocol);

    while (enumeration.hasMoreElements())
    {
      ServiceLibraryProtocol serviceLibraryProtocol = (ServiceLibraryProtocol)enumeration.nextElement();
      NetworkProtocol networkProtocol = serviceLibraryProtocol.getNetworkProtocol();
      // IP is left out of the list, so it can be set only by number.
      if (!NetworkProtocol.IP.equals(networkProtocol))
      {
        list.add(serviceLibraryProtocol);
      }
    }
    this.serviceLibraryProtocols = new ServiceLibraryProtocol[list.size()];
    this.serviceLibraryProtocols = (ServiceLibraryProtocol[])list.toArray
        (this.serviceLibraryProtocols);
    // The placeholder is sorted with the others by name.
    Arrays.sort(this.serviceLibraryProtocols, ServiceLibraryProtocol.NAME_ORDER);
    ComboBoxModel model = new DefaultComboBoxModel(serviceLibraryProtocols);
    protocolComboBox.setModel(model);
    NetworkProtocol np;
    // fill map
    for (int i = 1; i < serviceLibraryProtocols.length; i++)
    {
      np = serviceLibraryProtocols[i].getNetworkProtocol();
      // Entries with no network protocol are left out of the map.
      if (np != null)
        number2protocol.put(np.getNumber(), serviceLibraryProtocols[i]);
    }
    protocolComboBox.setRenderer(new ProtocolLibraryListCellRenderer());
  }

  private void processChange()
  {
    try
    {
      // Empty or non-hex text throws NumberFormatException and leaves combo and mode unchanged; a
      // number with no mapped entry selects the placeholder.
      Integer sel = Integer.valueOf(numberField.getText(), 16);
      ServiceLibraryProtocol p = number2protocol.get(sel);
      if (p == null)
      {
        p = notDefinedProtocol;
      }
      protocolComboBox.setSelectedItem(p);
      // Set after setSelectedItem because a changed selection fires the item listener, which
      // rewrites the field and selects list mode; doing this last keeps number mode active while
      // typing.
      numberRadioButton.setSelected(true);
    }
    catch (NumberFormatException e)
    {
      // do nothing
    }
  }

  public void updateView(final NetworkProtocol networkProtocol)
  {
    this.networkProtocol = networkProtocol;
    boolean found = false;
    for (int i = 0; i < protocolComboBox.getItemCount(); i++)
    {
      ServiceLibraryProtocol aServiceLibraryProtocol = (ServiceLibraryProtocol)protocolComboBox.getItemAt(i);
      NetworkProtocol aNetworkProtocol = aServiceLibraryProtocol.getNetworkProtocol();
      // Linear search of the combo items by NetworkProtocol equality; a match selects that item
      // and list mode.
      if (networkProtocol.equals(aNetworkProtocol))
      {
        protocolComboBox.setSelectedItem(aServiceLibraryProtocol);
        found = true;
        listRadioButton.setSelected(true);
        break;
      }
    }

    if (!found)
    {
      // No matching item, so the number is shown in hex in number mode, e.g. 2048 shows as "800".
      numberRadioButton.setSelected(true);
      String number = Integer.toHexString(networkProtocol.getNumber());
      numberField.setText(number);
    }
  }

  public NetworkProtocol getData() throws ValidationException
  {
    if (listRadioButton.isSelected())
    {
      final ServiceLibraryProtocol serviceLibraryProtocol = (ServiceLibraryProtocol)protocolComboBox
          .getSelectedItem();
      // In list mode the placeholder selection has no network protocol and is reported as missing.
      if (serviceLibraryProtocol.getNetworkProtocol() == null)
        throw new ValidationException
            (AppMsgs.CAT_125_SRV_ERR_EMPTY_METWORK_PROTOCOL);
      networkProtocol = NetworkProtocol.getInstance(serviceLibraryProtocol.getNetworkProtocol().getNumber(),
                                                    serviceLibraryProtocol.getName());
    }
    else
    {
      try
      {
        Integer number = new Integer(Integer.parseInt(numberField.getText(), 16));
        // The field is parsed as hex but compared in decimal, so "5db" (1499) is rejected while
        // "5dc" (1500) is accepted.
        if (number.intValue() < 1500)
          throw new ValidationException
              (AppMsgs.CAT_090_CR_ERR_ENTER_LEGIT_NET_PROTOCOL_VALUE);
        networkProtocol = NetworkProtocol.getInstance(number.intValue());
      }
      catch (NumberFormatException e)
      {
        // Empty or non-hex text is reported as a missing network protocol.
        throw new ValidationException
            (AppMsgs.CAT_125_SRV_ERR_EMPTY_METWORK_PROTOCOL);
      }
    }
    // The returned value is also kept in the networkProtocol field.
    return networkProtocol;

  }
}
