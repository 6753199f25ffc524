/*
 * Builds the popup editor for a filter's tethering cell as a group of three radio buttons: yes, no
 * and ignore. build reads the filter's current tethering and removes yes and no when the device
 * lacks the tethering license attribute. setSelection then shows the current value without
 * reporting a change. Choosing a button reports APPLIED through setState, and Escape reports
 * CANCELLED. getFilter writes the chosen value into the filter, while actions pass through
 * unchanged.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

final class TetheringCellEditorBuilder extends AbstractCellEditorBuilder
{
  private GridbagPanel panel;
  protected static final String EDIT = "edit";
  private Tethering filterTethering;

  /**
   * All three buttons start selected. When they join the ButtonGroup, Swing keeps only yes
   * selected, and setSelection later marks the real value.
   */
  private JRadioButton yesRadioButton = new JRadioButton(Tethering.Yes.getLabel(), Images.getImageIcon(Tethering.Yes.getIconId()), true);
  private JRadioButton noRadioButton = new JRadioButton(Tethering.No.getLabel(), Images.getImageIcon(Tethering.No.getIconId()), true);
  private JRadioButton ignoreRadioButton = new JRadioButton(Tethering.Ignore.getLabel(), Images.getImageIcon(Tethering.Ignore.getIconId()), true);

  private ItemListener tethItemListener;

  public TetheringCellEditorBuilder()
  {
    panel = new GridbagPanel();
    panel.setRadioInsets();
    panel.add(yesRadioButton, 0, 0, 1, 1);
    panel.add(noRadioButton, 0, 1, 1, 1);
    panel.add(ignoreRadioButton, 0, 2, 1, 1, 100, 100);

    yesRadioButton.setActionCommand(Tethering.Yes.getLabel());
    noRadioButton.setActionCommand(Tethering.No.getLabel());
    ignoreRadioButton.setActionCommand(Tethering.Ignore.getLabel());
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(yesRadioButton);
    buttonGroup.add(noRadioButton);
    buttonGroup.add(ignoreRadioButton);

    // One listener is shared by all three buttons, so any selection reports APPLIED.
    tethItemListener = new TetheringItemListener();
    yesRadioButton.addItemListener(tethItemListener);
    noRadioButton.addItemListener(tethItemListener);
    ignoreRadioButton.addItemListener(tethItemListener);

    AbstractAction escapeAction = new AbstractAction()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        setState(State.CANCELLED);
      }
    };
    // This input map makes Escape work while any radio button inside the panel has focus.
    InputMap inputMap = panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");

    panel.getActionMap().put("esc", escapeAction);
  }

  @Override
  public void build(Filter filter, ColumnType columnType, EntriesFilterI.Context context)
  {
    Device d = context.getDevice();
    ArrayList<Device> dd = new ArrayList<>();

    dd.add(d);
    // The check runs on a one-device list. When the attribute is unsupported only Ignore stays
    // visible, and nothing here adds yes or no back to this builder's panel.
    if (!TopologyUtils.isNeLicenseAttrSupported(dd, EnforcerAttrTypes.Tethering, true)) {
      panel.remove(yesRadioButton);
      panel.remove(noRadioButton);
    }

    filterTethering = filter.getTethering();
  }

  @Override
  public void build(TubeAction action, ColumnType columnType, EntriesFilterI.Context context)
  {
  }

  @Override
  public void setSelection()
  {
    JRadioButton radioButton = null;
    if (Tethering.Yes.equals(filterTethering))
      radioButton = yesRadioButton;
    else if (Tethering.No.equals(filterTethering))
      radioButton = noRadioButton;
    else if (Tethering.Ignore.equals(filterTethering))
      radioButton = ignoreRadioButton;
    // The listener is detached while the stored value is selected, so that showing it does not
    // report APPLIED and close the popup. The state is then set to READY.
    radioButton.removeItemListener(tethItemListener);
    radioButton.setSelected(true);
    radioButton.addItemListener(tethItemListener);
    setState(State.READY);
    radioButton.requestFocus();
  }

  @Override
  public Filter getFilter(Filter filter)
  {
    // Ignore is the result when no button is selected.
    Tethering t = Tethering.Ignore;

    if (yesRadioButton.isSelected())
      t = Tethering.Yes;
    else if (noRadioButton.isSelected())
      t = Tethering.No;
    else if (ignoreRadioButton.isSelected())
      t = Tethering.Ignore;

    // The filter returned by replaceTethering is the one handed back to the caller.
    filter = filter.replaceTethering(t);
    return filter;
  }

  @Override
  public TubeAction getAction(TubeAction tubeAction)
  {
    return tubeAction;
  }

  @Override
  public JPanel getUI()
  {
    return panel;
  }

  @Override
  public boolean isEmpty()
  {
    // Always false, so this editor never counts as empty.
    return false;
  }

  private class TetheringItemListener implements ItemListener
  {
    @Override
    public void itemStateChanged(ItemEvent e)
    {
      // Only SELECTED events count, because a change inside the group also fires DESELECTED on the
      // old button.
      if (ItemEvent.SELECTED == e.getStateChange())
      {
          setState(State.APPLIED);
      }
    }
  }
}
