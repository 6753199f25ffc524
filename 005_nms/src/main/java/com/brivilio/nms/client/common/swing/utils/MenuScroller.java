/*
 * Keeps a popup menu's items in a separate array and, each time the menu opens, refills it with a
 * window of visibleItems of them between an up item and a down item. The items are captured from
 * the menu the first time it is shown. The up and down items then shift the window by one and show
 * the menu again. The scroller registers itself as the menu's popup listener, so creating it
 * through setScrollerFor is all a caller does.
 */
package com.brivilio.nms.client.common.swing.utils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * MenuScroller - makes a long menu show only a number of its items at a time, with an item at the
 * top and one at the bottom that scroll the shown items up and down.
 */
public class MenuScroller implements PopupMenuListener {

    private final JPopupMenu menu;
    private final int visibleItems;
    private final JMenuItem upItem = new JMenuItem("\u25b2");
    private final JMenuItem downItem = new JMenuItem("\u25bc");
    /**
     * Captured once, on the first showing; items added to the menu afterwards are not picked up.
     */
    private Component[] items;
    /**
     * Index in items of the topmost shown item, kept by scroll between 0 and items.length -
     * visibleItems.
     */
    private int firstShown = 0;

    private MenuScroller(JPopupMenu menu, int visibleItems) {
        this.menu = menu;
        this.visibleItems = visibleItems;
        upItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scroll(-1);
            }
        });
        downItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scroll(1);
            }
        });
        menu.addPopupMenuListener(this);
    }

    public static MenuScroller setScrollerFor(JMenu menu, int visibleItems) {
        return new MenuScroller(menu.getPopupMenu(), visibleItems);
    }

    public static MenuScroller setScrollerFor(JPopupMenu menu, int visibleItems) {
        return new MenuScroller(menu, visibleItems);
    }

    private void scroll(int step) {
        // Example: with 20 items and 8 visible, firstShown ranges from 0 to 12; a step past either
        // end is clamped and the window stays put.
        firstShown = Math.max(0, Math.min(items.length - visibleItems, firstShown + step));
        showItems();
        // Showing the menu again fires popupMenuWillBecomeVisible, which rebuilds the menu once
        // more from the same firstShown.
        menu.setVisible(false);
        menu.setVisible(true);
    }

    private void showItems() {
        menu.removeAll();
        // The up item is disabled at the top of the list and the down item at the bottom.
        upItem.setEnabled(firstShown > 0);
        downItem.setEnabled(firstShown + visibleItems < items.length);
        menu.add(upItem);
        for (int i = firstShown; i < Math.min(items.length, firstShown + visibleItems); i++) {
            menu.add(items[i]);
        }
        menu.add(downItem);
        menu.pack();
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        if (items == null) {
            List<Component> all = new ArrayList<Component>();
            Component[] components = menu.getComponents();
            for (int i = 0; i < components.length; i++) {
                if (components[i] != upItem && components[i] != downItem) {
                    all.add(components[i]);
                }
            }
            items = all.toArray(new Component[all.size()]);
        }
        // A menu with no more items than visibleItems is left as it is, without the up and down
        // items.
        if (items.length > visibleItems) {
            showItems();
        }
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
