/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page;

/** Units of length; all lengths are turned into points (1/72 inch) for layout. */
public class JCUnit {
    public static final JCUnit POINTS = new JCUnit(1);
    public static final JCUnit INCHES = new JCUnit(72);
    private final double points;

    private JCUnit(double points) {
        this.points = points;
    }

    public static class Measure implements Cloneable {
        final JCUnit units;
        double value;

        public Measure(JCUnit units, double value) {
            this.units = units;
            this.value = value;
        }

        public double getAs(JCUnit other) { return value * units.points / other.points; }

        public void divide(int by) { value = value / by; }

        public Object clone() {
            return new Measure(units, value);
        }
    }

    public static class Dimension {
        final Measure width;
        final Measure height;

        public Dimension(JCUnit units, double width, double height) {
            this.width = new Measure(units, width);
            this.height = new Measure(units, height);
        }

        public Measure getWidth() { return width; }
        public Measure getHeight() { return height; }
    }

    /** A place in points. */
    public static class Point {
        final double x;
        final double y;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}
