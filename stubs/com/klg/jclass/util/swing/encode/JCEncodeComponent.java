/*
 * Stand-in for the commercial chart library (com.klg.jclass.util.swing.encode): a plain version
 * written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.util.swing.encode;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

/** Writes a picture of a component (at its current size) as an image file. */
public class JCEncodeComponent {
    public static final String JPEG = "jpg";
    public static final String PNG = "png";
    public static final String[] ENCODINGS = { PNG, JPEG };

    public static void encode(String encoding, Component component, OutputStream out) throws EncoderException, IOException {
        int width = Math.max(1, component.getWidth());
        int height = Math.max(1, component.getHeight());
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, width, height);
        component.paint(g);
        g.dispose();
        if (!ImageIO.write(image, encoding, out)) {
            throw new EncoderException("No writer for " + encoding, null);
        }
        out.flush();
    }

    public static void encode(String encoding, Component component, File file) throws EncoderException, IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            encode(encoding, component, out);
        }
    }
}
