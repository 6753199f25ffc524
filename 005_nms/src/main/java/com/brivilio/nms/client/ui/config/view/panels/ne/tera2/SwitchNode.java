/*
 * Port toggle button that paints itself over the look-and-feel rendering. It draws a gray outline
 * and a background fill, then a 5-pixel border and the centered port number. The border is black
 * when selected, otherwise the status color, or the background color when no status is set.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.tera2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.SystemColor;

import javax.swing.JToggleButton;

public class SwitchNode extends JToggleButton
{
	private Color statusBorderColor = null;

	public SwitchNode(String text)
	{
		super(text);
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		// The default painting runs first and is then mostly covered by the fill.
		super.paintComponent(g);

		int w = getWidth();
		int h = getHeight();
		String s = getText();
		
		g.setColor(Color.gray);
		g.drawRect(0, 0, w, h);
		Color bgColor = getBackground();
		g.setColor(bgColor);
		g.fillRect(1, 1, w-2, h-2);
		Color borderColor;
		if (isSelected())
		{
			borderColor = Color.black;
		}
		else
		if (statusBorderColor == null)
		{
			borderColor = bgColor;
		}
		else
		{
			borderColor = statusBorderColor; 
		}
		
		Graphics2D g2 = (Graphics2D)g;
		g.setColor(borderColor);
		Stroke oldStroke = g2.getStroke();
		// The wide stroke is centered on the component's edge, so part of it falls outside and is
		// clipped. The old stroke is restored so the text is not drawn with it.
		g2.setStroke(new BasicStroke(5));
		g2.drawRect(0, 0, w, h);
		g2.setStroke(oldStroke);
		
		g.setColor(SystemColor.controlText);
		// Centers the text: with w=h=30, a string width of 8 and an ascent of 12, x=(30-8)/2+1=12
		// and y=(30+12)/2-1=20.
		g.drawString(s, (w-g.getFontMetrics().stringWidth(s))/2+1, (h+g.getFontMetrics().getAscent())/2-1);
	}

	public Color getStatusBorderColor()
	{
		return statusBorderColor;
	}

	public void setStatusBorderColor(Color statusBorderColor)
	{
		this.statusBorderColor = statusBorderColor;
	}
}
