/*
 * Collects independent static helpers for Swing layout, dialogs, input masks, image overlays,
 * fonts and table tooltips. Apart from a lazily created instance with no fields, they keep no
 * state between calls.
 */
package com.brivilio.nms.client.common.swing.utils;

import com.brivilio.nms.client.common.msgs.Msgs;
import com.brivilio.nms.common.util.msg.MsgId;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.text.ParseException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.MaskFormatter;

/**
 * GUI related utilities
 */
public class GuiUtils {

    private static GuiUtils utils;

    /**
     * The instance is created on the first call and returned on every later one.
     */
    public static GuiUtils getInstance() {
        if (utils == null) {
            utils = new GuiUtils();
        }

        return utils;
    }

    private GuiUtils() {
    }

    /**
     * Works depth first: nested containers are emptied before each child is detached from its
     * parent, so no subtree stays attached below a removed child.
     */
    public static void removeAllComponents(Container container) {
        Component comps[] = container.getComponents();

        if (comps == null) {
            return;
        }


        for (int i = 0; i < comps.length; i++) {
            Component comp = comps[i];

            if (comp instanceof Container) {
                Container cont = (Container) comp;
                removeAllComponents(cont);
            }

            container.remove(comp);
        }
    }

    /**
     * Only these six fields are set, and the int weights widen to double. Fill, anchor and insets
     * keep whatever value gbc already had, so a reused gbc carries them over.
     */
    public static void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) {
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gw;
        gbc.gridheight = gh;
        gbc.weightx = wx;
        gbc.weighty = wy;
    }

    public static void installDefaultDialogBehavior(JDialog dialog,
                                                    JButton defaultButton) {

        // The helper object is not kept; its bindings live on in the dialog's root pane input and
        // action maps.
        new DefaultDialogBehavior(dialog, defaultButton);
    }

    /**
     * Returns JOptionPane.YES_OPTION or NO_OPTION, or CLOSED_OPTION when the dialog is closed. The
     * message text comes from Msgs with the given arguments.
     */
    public static int showYesNoDialog(Component parentComponent, MsgId msgId, Object[] arguments) {
        Frame frame = JOptionPane.getFrameForComponent(parentComponent);
        String message = Msgs.getMessage(msgId, arguments);
        Icon icon = (Icon)(UIManager.get("OptionPane.questionIcon"));

        return JOptionPane.showConfirmDialog(frame, message, "Select an Option",
                                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon);
    }

    public static MaskFormatter createMacFormatter() {
        MaskFormatter formatter = null;

        try {
            // Each H accepts one hex digit, giving six colon-separated pairs. Unfilled positions
            // show a space.
            formatter = new MaskFormatter("HH:HH:HH:HH:HH:HH");
            formatter.setPlaceholder(" ");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatter;
    }

    public static MaskFormatter createIpFormatter() {
        MaskFormatter formatter = null;

        try {
            formatter = new MaskFormatter("###.###.###.###");
            formatter.setPlaceholderCharacter('0');
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatter;
    }

    /**
     * Draws onto the given image in place and returns that same object. SRC_OVER at full alpha
     * lets the overlay's own transparency show the base through, and the original composite is
     * restored before disposing.
     */
    public static BufferedImage addImage(BufferedImage bufferedImage, Image image,
                                         int position, ImageObserver imageObserver) {
        Graphics2D g2d = bufferedImage.createGraphics();
        Composite originalComposite = g2d.getComposite();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

        if (position == SwingConstants.CENTER) {
            // Centres the overlay: on a 32x32 base a 16x16 image goes to (8,8), while SOUTH_EAST
            // would put it at (16,16).
            g2d.drawImage(image,
                    bufferedImage.getWidth() / 2 - image.getWidth(imageObserver) / 2,
                    bufferedImage.getHeight() / 2 - image.getHeight(imageObserver) / 2,
                    image.getWidth(imageObserver),
                    image.getHeight(imageObserver),
                    imageObserver);
        }
        else if (position == SwingConstants.SOUTH_EAST) {
            g2d.drawImage(image,
                    bufferedImage.getWidth() - image.getWidth(imageObserver),
                    bufferedImage.getHeight() - image.getHeight(imageObserver),
                    image.getWidth(imageObserver),
                    image.getHeight(imageObserver),
                    imageObserver);
        }
        else if (position == SwingConstants.NORTH_WEST) {
            g2d.drawImage(image,
                    0,
                    0,
                    image.getWidth(imageObserver),
                    image.getHeight(imageObserver),
                    imageObserver);
        }
        else if (position == SwingConstants.NORTH_EAST) {
            g2d.drawImage(image,
                    bufferedImage.getWidth() - image.getWidth(imageObserver),
                    0,
                    image.getWidth(imageObserver),
                    image.getHeight(imageObserver),
                    imageObserver);
        }
        else if (position == SwingConstants.SOUTH_WEST) {
            g2d.drawImage(image,
                    0,
                    bufferedImage.getHeight() - image.getHeight(imageObserver),
                    image.getWidth(imageObserver),
                    image.getHeight(imageObserver),
                    imageObserver);
        }
        else {
            // Any position other than these five SwingConstants values is rejected.
            throw new UnsupportedOperationException();
        }

        g2d.setComposite(originalComposite);
        g2d.dispose();

        return bufferedImage;
    }

    /**
     * A null value stays null and a Long is widened, so 5L becomes 5.0. Any other value is cast to
     * Double, so a different Number type throws ClassCastException.
     */
    public static Double getDoubleValue(JFormattedTextField formattedTextField) {
        Object object = formattedTextField.getValue();
        Double minDouble;
        if (object == null) {
            minDouble = null;
        }
        else if (object instanceof Long) {
            minDouble = new Double(((Long)object).doubleValue());
        }
        else {
            minDouble = (Double)formattedTextField.getValue();
        }
        return minDouble;
    }

    public static void setFontBold(JComponent component) {
        Font font = component.getFont();
        // The style is replaced by BOLD alone, so an italic font loses its italics. Family name
        // and size are kept.
        font = new Font(font.getName(), Font.BOLD, font.getSize());
        component.setFont(font);
    }

    /**
     * The buffer's constructor is package-private, so code outside this package creates buffers
     * through this method.
     */
    public static HtmlStringBuffer createHtmlStringBuffer(){
        return new HtmlStringBuffer();
    }

    /**
     * Gives the cell's rendered text only when it would be cut off, and null otherwise. Any
     * exception, such as a component that is not a JTable or a renderer that is not a JLabel, also
     * gives null.
     */
    public static String getTableCellToolTipText(MouseEvent e) {
        try {
            Component comp = e.getComponent();
            JTable table = (JTable)comp;
            int row = table.rowAtPoint(e.getPoint());
            int column = table.columnAtPoint(e.getPoint());

            if (row < 0 || column < 0) {
                return null;
            }

            Object value = table.getValueAt(row, column);

            if (value == null) {
                return null;
            }

            String sText = "";

            TableCellRenderer renderer = table.getCellRenderer(row, column);
            JLabel label = (JLabel)renderer.getTableCellRendererComponent(table, value, false, false, row, column);

            sText = label.getText();
            Icon icon = label.getIcon();
            int iconWidth = 0;

            if (icon != null) {
                iconWidth = icon.getIconWidth() + label.getIconTextGap();
            }

            // calculate the width
            if (sText == null) {
                return null;
            }

            Font font = table.getFont();
            FontMetrics fontMetrics = table.getFontMetrics(font);
            // Width is measured with the table's font. Example: icon 16 plus gap 4 plus text 78 is
            // 98, which is more than a 100-pixel cell minus 5, so the tip is shown.
            int width = iconWidth + fontMetrics.stringWidth(sText);
            Rectangle rect = table.getCellRect(row, column, false);

            if (width <= (rect.width - 5)) { //padding adjustment
                return null;
            }

            return sText.trim();
        } catch (Exception e1) {
            return null;
        }
    }

    public static Point getDataTipLocation(MouseEvent event) {
        // Places the tip 10 pixels right of and 20 below the mouse, in the event component's
        // coordinates.
        return new Point(event.getPoint().x + 10, event.getPoint().y + 20);
    }
}
