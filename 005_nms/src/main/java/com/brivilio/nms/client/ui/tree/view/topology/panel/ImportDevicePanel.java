/*
 * Builds the body of the import-results dialog: a left-aligned message naming the imported device,
 * and below it a titled, scrollable tree of results. An ImportResultsTreeModelBuilder produces the
 * tree model from the imported topology and the data controller, and ImportResultsTreeRenderer
 * draws the rows. The tree is exposed through getResultsTree so the owning dialog can expand and
 * print it.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.tree.QuickTreeSearch;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.tree.view.topology.model.ImportResultsTreeModelBuilder;
import com.brivilio.nms.topology.dto.ImportedDeviceTopologyDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeModel;

final class ImportDevicePanel extends JPanel {

	private ImportResultsTree resultsTree;
	private TreeModel treeModel;

	ImportDevicePanel(ImportedDeviceTopologyDTO topology, DataController dataControler) {
		String res = Msgi18n.getString("ImportDeviceResultsDialog.Prefix.DEVICE") + topology.getDeviceTopologyDTO().getUiName()
				+ Msgi18n.getString("ImportDeviceResultsDialog.Suffix.HAS_BEEN_IMPORTED_SUCCESSFULLY");
		final JLabel label = new JLabel(res);
		JPanel pLabel = new JPanel(new FlowLayout(FlowLayout.LEFT, 11, 5));
		pLabel.add(label);

		JLabel titleLabel = new JLabel(Msgi18n.getString("ImportDeviceResultsDialog.RESULTS"));

		ImportResultsTreeModelBuilder builder = new ImportResultsTreeModelBuilder();
		treeModel = builder.build(topology, dataControler);

		this.setLayout(new BorderLayout());
		resultsTree = new ImportResultsTree(treeModel);
		resultsTree.setCellRenderer(new ImportResultsTreeRenderer());

		final JScrollPane scrollPane = new JScrollPane(resultsTree);
		scrollPane.setPreferredSize(new Dimension(250, 250));

		// Quick search reacts to typing in the tree. Focus traversal keys are disabled so that Tab
		// key events reach the tree's key listeners instead of moving focus.
		resultsTree.addKeyListener(new QuickTreeSearch(resultsTree));
		resultsTree.setFocusTraversalKeysEnabled(false);
		// The root is hidden while root handles are shown, so the root's children appear as
		// top-level rows that can each be expanded.
		resultsTree.setRootVisible(false);

		resultsTree.putClientProperty("JTree.lineStyle", "Angled");
		resultsTree.setShowsRootHandles(true);

		// This replaces the BorderLayout set earlier with one that has 5-pixel gaps; only this
		// later layout is in effect when the children are added.
		this.setLayout(new BorderLayout(5, 5));

		// content
		this.add(pLabel, BorderLayout.NORTH);
		JPanel treePanel = new JPanel(new BorderLayout(5, 5));
		treePanel.add(titleLabel, BorderLayout.NORTH);
		treePanel.add(scrollPane, BorderLayout.CENTER);
		JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		p.add(treePanel);
		this.add(p, BorderLayout.CENTER);
	}

	public ImportResultsTree getResultsTree() {
		return resultsTree;
	}
}
