/*
 * Read-only dialog that lists a graph's error log, newest entry first, in a scrolled text area
 * with a Close button. The log is read once, at construction, while holding the log vector's lock.
 * Close nulls the dialog's references and disposes it.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class GraphLogDlg extends JDialog {
	
	GraphObj graphObj = null;

	private JButton closeButton = null;
	
	private JTextArea textArea = null;

	public GraphLogDlg(GraphObj graphObj) {
		super(Controller.getInstance().getFrame());		
		setResizable(false);
		setTitle("Graph Errors Log");
		// With a null layout, every child is placed by the setBounds calls below.
		this.getContentPane().setLayout(null);
		setSize(500, 300);
		setVisible(false);
		
		closeButton = new JButton();
		closeButton.setBounds(371 + 23, 235, 85, 25);
		closeButton.setText(MonLabels.CLOSE);	
		ActionListener myAL = new MyAL();		
		closeButton.addActionListener(myAL);
		getContentPane().add(closeButton);
		
		this.graphObj = graphObj;
		buildTextArea();
		// writeLog appends to textArea, so buildTextArea has to run first.
		writeLog();
	}
	
	private void buildTextArea(){
		
		textArea = new JTextArea(10,30); 
		
		JScrollPane scrollPane = new JScrollPane(textArea);
		textArea.setEditable(false);
		textArea.setFont(new Font("Arial", Font.PLAIN, 11));
		textArea.setVisible(true);
		
		scrollPane.setBounds(10, 5, 470, 220);
		scrollPane.setPreferredSize(new Dimension(470, 220));
		getContentPane().add(scrollPane);
		
	}
	
	
	private void writeLog() {
		
		Vector<Vector> logVec = graphObj.getGraphErrorLogVec();
		// Holding the log vector's monitor stops other code that locks it from changing entries
		// mid-copy. notifyAll, called before the lock is released, wakes any thread waiting on
		// that monitor.
		synchronized(logVec){
			System.currentTimeMillis();
			int size = logVec.size();
			// newest entries first
			for (int i = size-1; i >= 0 ; i--) {
				// The separator goes only between entries: with three entries the order is 2,
				// separator, 1, separator, 0.
				if (i < size - 1){
					textArea.append("**********\n");
				}
				// Each entry is a Vector whose elements must be Strings, printed one per line.
				Vector currErrVec = logVec.elementAt(i);
				for (int j = 0; j < currErrVec.size(); j++){
					textArea.append((String)currErrVec.elementAt(j));
					textArea.append("\n");
				}
			}
			logVec.notifyAll();
		}
	}
	
	private class MyAL implements ActionListener {
		
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == closeButton) {
				clean();
				dispose();
			} 
		}
	}
	
	private void clean(){
		closeButton.removeAll();
		closeButton = null;
		textArea.removeAll();
		textArea = null;
		graphObj = null;		
	}
}
