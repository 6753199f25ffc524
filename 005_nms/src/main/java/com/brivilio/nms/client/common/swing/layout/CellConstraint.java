package com.brivilio.nms.client.common.swing.layout;

import com.brivilio.nms.client.common.swing.utils.StringUtil;

/**
 * Tag value constraints for the TableLayout layout manager.
 * <ul>
 * <li>Cell spanning (COLSPAN and ROWSPAN tags):
 * <p>
 * The {@code COLSPAN} and {@code ROWSPAN} tags specify the number of spanning columns/rows. A {@code value} of
 * {@code 0} indicates that the component will be extended to the last cell in the row/column.
 * <p>
 * The {@code COLSPAN} and {@code ROWSPAN} tag values are:
 * <ul>
 * <li>if {@code value == 0} then the component will extend to the end of the column/row</li>
 * <li>if {@code value >= 1} then the component will span the specified number of columns/rows</li>
 * </ul>
 * <li>Cell alignment (ALIGN and VALIGN tags):<br>
 * The {@code ALIGN} and {@code VALIGN} tags control the horizontal and vertical alignment of a component and are applied when
 * the component is smaller than the common cell size.</li>
 * </ul>
 * <ul>
 * The permitted {@code ALIGN} tag values are:
 * <li>{@code "left"}</li>
 * <li>{@code "center"}</li>
 * <li>{@code "right"}</li>
 * <li>{@code "fill"}</li>
 * </ul>
 * <ul>
 * The permitted {@code VALIGN} tag values are:
 * <li>{@code "top"}</li>
 * <li>{@code "middle"}</li>
 * <li>{@code "bottom"}</li>
 * <li>{@code "fill"}</li>
 * </ul>
 */
public class CellConstraint {

    /** Constraint argument error message */
    private static final String BAD_ARG_MESSAGE = "Invalid constraint argument: ";

    /**
     * CellConstraint tags.
     */
    public static class CellTag {

        /** Row span */
        public static final CellTag ROWSPAN = new CellTag("rowSpan");
         /** Column span */
        public static final CellTag COLSPAN = new CellTag("colSpan");
        /** Horizontal alignment */
        public static final CellTag ALIGN = new CellTag("align");
        /** Vertical alignment */
        public static final CellTag VALIGN = new CellTag("vAlign");

        private String tag;

        /**
         * Private constructor to block external instantiation.
         * 
         * @param tag
         */
        private CellTag(String tag) {
            this.tag = tag;
        }

        @Override
        public boolean equals(Object obj) {
            // Comparison is case-insensitive against the string form of any object, so a raw tag
            // string such as "ALIGN" equals CellTag.ALIGN; a null argument compares as the text
            // "null". The relation is not symmetric, since String.equals never returns true for a
            // CellTag, and hashCode is not overridden.
            return tag.equalsIgnoreCase(String.valueOf(obj));
        }

        @Override
        public String toString() {
            return tag;
        }
    }

    /**
     * CellConstraint tag values.
     */
    public static class TagValue {

        /** Left alignment */
        public static final TagValue LEFT = new TagValue("left");

        /** Center alignment */
        public static final TagValue CENTER = new TagValue("center");

        /** Right alignment */
        public static final TagValue RIGHT = new TagValue("right");

        /** Top alignment */
        public static final TagValue TOP = new TagValue("top");

        /** Middle alignment */
        public static final TagValue MIDDLE = new TagValue("middle");

        /** Bottom alignment */
        public static final TagValue BOTTOM = new TagValue("bottom");

        /** Fill alignment */
        public static final TagValue FILL = new TagValue("fill");

        private String value;

        /**
         * Private constructor to block external instantiation.
         * 
         * @param tag
         */
        private TagValue(String tag) {
            this.value = tag;
        }

        @Override
        public boolean equals(Object obj) {
            // Case-insensitive match against the string form of any object, so "Center" or
            // "CENTER" equals TagValue.CENTER. Callers must pass the TagValue on the left; a
            // String receiver never matches a TagValue.
            return value.equalsIgnoreCase(String.valueOf(obj));
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private int colSpan;

    private int rowSpan;

    private TagValue align;

    private TagValue vAlign;

    /**
     * Default constructor. Constructs a new <code>CellConstraint</code> object
     * with default values {@code colSpan=1}, {@code rowSpan=1},
     * {@code align="fill"} and {@code vAlign="middle"}.
     */
    public CellConstraint() {
        // Chains to the int constructors, so the defaults are colSpan=1, rowSpan=1, align FILL and
        // vAlign MIDDLE.
        this(1);
    }

    /**
     * Construct a new <code>CellConstraint</code> object by parsing the
     * specified parameter encoding. The parsed tag values are applied to the
     * default constraints of {@code colSpan=1}, {@code rowSpan=1},
     * {@code align="fill"} and {@code vAlign="middle"}.
     * 
     * @param encoding
     *            the default parameter encoding.
     * 
     * @throws IllegalArgumentException
     *             the parameter encoding contains tags with invalid values.
     */
    public CellConstraint(String encoding) {
        this();
        // Parsing runs after the defaults are set, so tags missing from the encoding keep their
        // default values.
        parseEncoding(encoding, this);
    }

    /**
     * Construct a new <code>CellConstraint</code> object with a value of
     * {@code colSpan}. The remaining values are the defaults.
     * 
     * @param colSpan
     *            the number of columns spanned by the component.
     */
    public CellConstraint(int colSpan) {
        this(colSpan, 1);
    }

    /**
     * Construct a new <code>CellConstraint</code> object with values of
     * {@code colSpan} and {@code rowSpan}. The remaining values are the
     * defaults.
     * 
     * @param colSpan
     *            the number of columns spanned by the component.
     * @param rowSpan
     *            the number of rows spanned by the component.
     */
    public CellConstraint(int colSpan, int rowSpan) {
        this(colSpan, rowSpan, TagValue.FILL, TagValue.MIDDLE);
    }

    /**
     * Construct a new <code>CellConstraint</code> object with values of
     * {@code colSpan}, {@code rowSpan}, {@code align} and {@code vAlign}.
     * 
     * @param colSpan
     *            the number of columns spanned by the component.
     * @param rowSpan
     *            the number of rows spanned by the component.
     * @param align
     *            the horizontal alignment of the component within the cell.
     * @param vAlign
     *            the vertical alignment of the component within the cell.
     * 
     * @throws IllegalArgumentException
     *             if {@code ALIGN == TOP}, {@code ALIGN == BOTTOM} or
     *             {@code ALIGN == MIDDLE}.
     * @throws IllegalArgumentException
     *             if {@code VALIGN == LEFT}, {@code VALIGN == RIGHT} or
     *             {@code VALIGN == CENTER}.
     */
    public CellConstraint(int colSpan, int rowSpan, TagValue align, TagValue vAlign) {
        modify(colSpan, rowSpan, align, vAlign);
    }

    /**
     * Modify this <code>CellConstraint</code> object by parsing the
     * specified parameter encoding. The parsed tag values are applied to the
     * current constraint values.
     * 
     * @param encoding
     *            the default parameter encoding.
     * @return this <code>CellConstraint</code> object.
     * 
     * @throws IllegalArgumentException
     *             the parameter encoding contains tags with invalid values.
     */
    public CellConstraint modify(String encoding) {
        return parseEncoding(encoding, this);
    }

    /**
     * Modify this <code>CellConstraint</code> object with a value of
     * colSpan. The remaining values are kept.
     * 
     * @param colSpan
     *            the number of columns spanned by the component.
     * @return this <code>CellConstraint</code> object.
     */
    public CellConstraint modify(int colSpan) {
        // Keeps the current rowSpan and alignments; only the column span is replaced.
        return modify(colSpan, rowSpan);
    }

    /**
     * Modify this <code>CellConstraint</code> object with values of
     * {@code colSpan} and {@code rowSpan}. The remaining values are kept.
     * 
     * @param colSpan
     *            the number of columns spanned by the component.
     * @param rowSpan
     *            the number of rows spanned by the component.
     * @return this <code>CellConstraint</code> object.
     */
    public CellConstraint modify(int colSpan, int rowSpan) {
        return modify(colSpan, rowSpan, align, vAlign);
    }

    /**
     * Modify this <code>CellConstraint</code> object with values
     * of {@code colSpan}, {@code rowSpan}, {@code
     * align} and {@code vAlign}.
     *
     * @param colSpan
     *            the number of columns spanned by the component.
     * @param rowSpan
     *            the number of rows spanned by the component.
     * @param hAlign
     *            the horizontal alignment of the component within the cell.
     * @param vAlign
     *            the vertical alignment of the component within the cell.
     * @return this <code>CellConstraint</code> object.
     *
     * @throws IllegalArgumentException
     *             if {@code ALIGN == TOP}, {@code ALIGN == BOTTOM} or
     *             {@code ALIGN == MIDDLE}.
     * @throws IllegalArgumentException
     *             if {@code VALIGN == LEFT}, {@code VALIGN == RIGHT} or
     *             {@code VALIGN == CENTER}.
     */
    public CellConstraint modify(int colSpan, int rowSpan, TagValue hAlign, TagValue vAlign) {

        this.colSpan = colSpan;
        this.rowSpan = rowSpan;

        // The tag values are shared singletons, so identity comparison is enough; any other
        // TagValue, or null, fails here. Note that colSpan and rowSpan were already stored, so a
        // failing call leaves the spans changed but the alignments untouched.
        if (!(hAlign == TagValue.LEFT || hAlign == TagValue.RIGHT || hAlign == TagValue.CENTER || hAlign == TagValue.FILL)) {
            throw new IllegalArgumentException(BAD_ARG_MESSAGE + CellTag.ALIGN + "=" + hAlign);
        }
        align = hAlign;

        // Only vertical values are accepted here; LEFT, RIGHT or CENTER are rejected even though
        // FILL is allowed on both axes.
        if (!(vAlign == TagValue.TOP || vAlign == TagValue.BOTTOM || vAlign == TagValue.MIDDLE || vAlign == TagValue.FILL)) {
            throw new IllegalArgumentException(BAD_ARG_MESSAGE + CellTag.VALIGN + "=" + vAlign);
        }
        this.vAlign = vAlign;

        return this;
    }

    /**
     * Parse the specified parameter encoding and apply its values to the specifed {@code constraint}. The parameter
     * encoding is deconstructed into a sequence of tags, each of which is applied to the {@code constraint} in turn.
     * 
     * @param encoding
     *            a sequence of parameters with syntax: {@code tag1 = value, tag2 = value, ...}
     * @param constraint
     *            the cell constraints
     * 
     * @return the constraint with successfully parsed parameter encoding.
     * 
     * @throws IllegalArgumentException
     *             if the cell constraint string is invalid
     */
    private CellConstraint parseEncoding(String encoding, CellConstraint constraint) {
        // Each comma-separated argument is applied in order, so a later tag overrides an earlier
        // one, for example "rowSpan=2,rowSpan=3" leaves rowSpan at 3. Arguments applied before a
        // failing one stay applied to the constraint when the exception is thrown.
        String args[] = StringUtil.splitAtDelimiter(encoding, ',');
        for (int i = 0; i < args.length; ++i) {
            processArg(args[i], constraint);
        }

        return constraint;
    }

    /**
     * Set a cell constraint specified in the argument.
     * 
     * @param arg
     *            the cell constraint argument
     * @param constraint
     *            the cell constraints
     * 
     * @throws IllegalArgumentException
     *             if the cell constraint string is invalid
     */
    private void processArg(String arg, CellConstraint constraint) {
        // An argument is valid only if it splits into exactly two parts, so "foo" or "a=b=c" fail.
        // Spaces around the tag or value, as in "colSpan = 3", must be removed by the split
        // helper, because the tag and value lookups and Integer.parseInt do not trim.
        String param[] = StringUtil.splitAtDelimiter(arg, '=');
        boolean isValid = param.length == 2;
        if (isValid) {
            CellTag tag = getTag(param[0]);
            isValid = (tag != null);
            if (isValid) {
                // getTagValue may return null for unknown text; the ALIGN and VALIGN branches
                // below then reject it, while the span branch ignores this value and parses the
                // raw text instead.
                TagValue value = getTagValue(param[1]);
                if (tag == CellTag.ALIGN) {
                    if (value == TagValue.LEFT || value == TagValue.RIGHT || value == TagValue.CENTER || value == TagValue.FILL) {
                        constraint.align = value;
                    } else {
                        isValid = false;
                    }
                } else if (tag == CellTag.VALIGN) {
                    if (value == TagValue.TOP || value == TagValue.BOTTOM || value == TagValue.MIDDLE || value == TagValue.FILL) {
                        constraint.vAlign = value;
                    } else {
                        isValid = false;
                    }
                } else // COLSPAN or ROWSPAN
                {
                    try {
                        // Any integer is accepted here, including negative values; 0 means span to
                        // the end of the row or column, and the span is not range-checked against
                        // the table. Empty text, as in "colSpan=", throws NumberFormatException
                        // and is reported as invalid.
                        int span = Integer.parseInt(param[1]);
                        if (tag == CellTag.COLSPAN) {
                            constraint.colSpan = span;
                        } else {
                            constraint.rowSpan = span;
                        }
                    } catch (NumberFormatException e) {
                        isValid = false;
                    }
                }
            }
        }

        if (!isValid) {
            // The message carries the whole offending argument, not just the tag, so the caller
            // can see which piece of the encoding failed.
            throw new IllegalArgumentException(BAD_ARG_MESSAGE + arg);
        }
    }

    /**
     * Returns null when the text matches no tag; the match is case-insensitive through
     * CellTag.equals.
     */
    private CellTag getTag(String text) {
        CellTag tag = null;
        if (CellTag.VALIGN.equals(text)) {
            tag = CellTag.VALIGN;
        } else if (CellTag.ALIGN.equals(text)) {
            tag = CellTag.ALIGN;
        } else if (CellTag.ROWSPAN.equals(text)) {
            tag = CellTag.ROWSPAN;
        } else if (CellTag.COLSPAN.equals(text)) {
            tag = CellTag.COLSPAN;
        }

        return tag;
    }

    /**
     * Returns null when the text matches no value. FILL is returned for both axes, and the caller
     * decides whether the value suits the tag.
     */
    private TagValue getTagValue(String text) {
        TagValue value = null;
        if (TagValue.TOP.equals(text)) {
            value = TagValue.TOP;
        } else if (TagValue.BOTTOM.equals(text)) {
            value = TagValue.BOTTOM;
        } else if (TagValue.MIDDLE.equals(text)) {
            value = TagValue.MIDDLE;
        } else if (TagValue.LEFT.equals(text)) {
            value = TagValue.LEFT;
        } else if (TagValue.LEFT.equals(text)) {
            value = TagValue.LEFT;
        } else if (TagValue.CENTER.equals(text)) {
            value = TagValue.CENTER;
        } else if (TagValue.RIGHT.equals(text)) {
            value = TagValue.RIGHT;
        } else if (TagValue.FILL.equals(text)) {
            value = TagValue.FILL;
        }

        return value;
    }

    /**
     * Returns the {@code colSpan} attribute.
     * 
     * @return the {@code colSpan} attribute.
     */
    public int getColSpan() {
        return colSpan;
    }

    /**
     * Returns the {@code align} attribute.
     * 
     * @return the {@code align} attribute.
     */
    public TagValue getAlign() {
        return align;
    }

    /**
     * Returns the {@code rowSpan} attribute.
     * 
     * @return the {@code rowSpan} attribute.
     */
    public int getRowSpan() {
        return rowSpan;
    }

    /**
     * Returns the {@code vAlign} attribute.
     * 
     * @return the {@code vAlign} attribute.
     */
    public TagValue getVAlign() {
        return vAlign;
    }

    @Override
    public String toString() {
        // The output uses the same "tag=value, ..." syntax accepted by the String constructor, so
        // it can be parsed back.
        StringBuffer buf = new StringBuffer();
        buf.append(CellTag.COLSPAN);
        buf.append('=');
        buf.append(colSpan);
        buf.append(", ");
        buf.append(CellTag.ROWSPAN);
        buf.append('=');
        buf.append(rowSpan);
        buf.append(", ");
        buf.append(CellTag.ALIGN);
        buf.append('=');
        buf.append(align);
        buf.append(", ");
        buf.append(CellTag.VALIGN);
        buf.append('=');
        buf.append(vAlign);
        return buf.toString();
    }

    /**
     * Test the correct processing of multi-tag constraints.
     * 
     * @param args
     *            input arguments
     */
    public static void main(String[] args) {
        System.out.println("01: " + new CellConstraint());
        System.out.println("02: " + new CellConstraint(1));
        System.out.println("03: " + new CellConstraint(1, 3));
        System.out.println("04: " + new CellConstraint(1, 3, TagValue.FILL, TagValue.BOTTOM));
        System.out.println("05: " + new CellConstraint("align=CENTER, colSpan = 3, vAlign=TOP, rowSpan=2"));
        System.out.println("06: " + new CellConstraint("align=CENTER, vAlign =TOP, colSpan=2, rowSpan=2").modify(1));

        System.out.println("07: " + new CellConstraint("align=CENTER, rowSpan= 2, vAlign=TOP, colSpan=2").modify(1, 3));
        System.out.println("08: " + new CellConstraint("vAlign=toP, align=CenTER, colSpan=2, rowSpan=2").modify(1, 3,
                TagValue.LEFT, TagValue.BOTTOM));
        System.out.println("09: " + new CellConstraint("vAlign=toP, vAlign=Middle, vAlign=BOTTOm, vALign=FilL"));
        System.out.println("10: " + new CellConstraint().modify("rowSpan=2,rowSpan=3"));

        System.out.flush();

        try {
            new CellConstraint("foo");
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
        }

        try {
            new CellConstraint("foo=bar");
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
        }

        try {
            new CellConstraint("align=TOP");
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
        }

        try {
            new CellConstraint("vAlign=RIGHT");
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
        }

        try {
            new CellConstraint("colSpan=");
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
        }

        try {
            new CellConstraint("rowSpan=TOP");
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
        }

        try {
            new CellConstraint(1, 3, TagValue.TOP, TagValue.LEFT);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
        }

        try {
            new CellConstraint(1, 3, TagValue.LEFT, TagValue.LEFT);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
        }
    }
}
