/*
 * Builds a Swing HTML string by appending tags and text in call order. getText wraps the result in
 * html tags without clearing the buffer, so it can be called again as more is appended. Text is
 * appended as given, with no escaping, and open and close calls must be paired by the caller.
 */
package com.brivilio.nms.client.common.swing.utils;

import java.awt.Color;
import java.net.URL;

public class HtmlStringBuffer {


    private StringBuffer buffer= new StringBuffer();

    HtmlStringBuffer() {
    }

    public  void appendBreak(){
        buffer.append("<br>");
    }

    public void appendString(String s) {
        buffer.append(s);
    }

    public void appendImage(String path){
        String s = getImageString(path);

        buffer.append(s);
    }

    /**
     * Resolves the path to its class path resource URL, so the path must be relative to the class path root.
     */
    private String getImageString(String path) {
          URL url = getClass().getClassLoader().getResource(path);
        if (url != null)
            path = url.toString();

        // If the resource is not found, the path itself is used as the src value.
        return "<img src="+path+">";
    }

    public String getText(){
        String s = buffer.toString();
        s="<html>"+s+"</html>";
         return s;
    }

    /**
     * Appends any int in decimal form.
     */
    public void appendInt(int deviceId) {
        buffer.append(deviceId);
    }

    public void appendBold(boolean open) {
        if (open)
           buffer.append("<b>");
        else
            buffer.append("</b>");
    }

    public void appendFont(boolean open,Color color) {
        // A null color is rejected only when opening. Closing ignores the color.
        if (open && color==null) {
            throw new NullPointerException("color");
        }


        if (open) {
            int red = color.getRed();
            int green  = color.getGreen();
            int blue = color.getBlue();
           // Each channel is padded to two hex digits, so Color(255, 8, 0) gives "#ff0800".
           String redS = Integer.toHexString(red);
            if (redS.length()==1)
            redS="0"+redS;
           String greenS = Integer.toHexString(green);
            if (greenS.length()==1)
            greenS="0"+greenS;

           String blueS = Integer.toHexString(blue);
            if (blueS.length()==1)
            blueS="0"+blueS;
            String hexString = "#"+redS+greenS+blueS;
           buffer.append("<font color="+hexString+">" );
        } else {
            buffer.append("</font>");
        }
    }
  public void appendFontSize(boolean open, int size) {
        if (open){
            // The size is written with no unit, as in font-size:12.
            buffer.append("<div style=\"font-size:"+size+"\">");
        }else {
            buffer.append("</div>");
        }


    }

    public void underline(boolean open) {
         if (open)
           buffer.append("<U>");
        else
            buffer.append("</U>");
    }

    public void header(boolean open, int i) {
         if (open)
           buffer.append("<h"+i+">");
        else
            buffer.append("</h"+i+">");
    }

    public void appendHorizontalRuller() {
            buffer.append("<hr>");
    }

    public void italics(boolean open) {
          if (open)
           buffer.append("<I>");
        else
            buffer.append("</I>");
    }

    public void address(boolean open) {
         if (open)
           buffer.append("<address>");
        else
            buffer.append("</address>");
    }

    public void appendTab() {
        buffer.append("<tab>");
    }

    public void appendBoolean(boolean value) {
        buffer.append(""+value);
    }
}
