/*
 * A JTree that can be handed directly to a PrinterJob as a Printable; each page request is passed
 * to PrintTree.print with this tree, which does the pagination and drawing.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.print.PrintTree;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class ImportResultsTree extends JTree implements Printable {

	public ImportResultsTree(TreeModel newModel) {
		super(newModel);
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		return PrintTree.print(this, g, pageFormat, pageIndex);
	}

}
