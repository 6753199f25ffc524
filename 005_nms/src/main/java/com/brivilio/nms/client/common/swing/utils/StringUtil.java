/*
 * Splits delimited strings into fields, either plainly or with an escape character that makes the
 * next character literal. The splitAtDelimiter variants also trim each field and turn a single
 * empty field into an empty array.
 */
package com.brivilio.nms.client.common.swing.utils;

/**
 * String utility methods
 */


public final class StringUtil
{
    public static final String ESCAPE = "\\";
    public static final char ESCAPE_CHAR = '\\';
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    private StringUtil()
    {
    }

    /**
     * Return true if s1 is null or its length is 0
     */
    public static boolean isEmpty(String s1)
    {
        // An all-blank string has a non-zero length, so it does not count as empty.
        return (s1 == null || s1.length() == 0) ;
    }

    public static String[] splitAtDelimiter(String inString,
                                     char      delim)
    {
        String[] fields = split(inString, delim);
        for(int i = 0; i < fields.length; i++)
        {
            fields[i] = fields[i].trim();
        }
        // Example: " a , b " gives ["a","b"], and "" or " " gives an empty array instead of [""].
        if(fields.length == 1 && fields[0].length() == 0)
        {
            fields = new String[0];
        }
        return fields;
    }

    public static String[] splitAtDelimiter(String inString,
                                     char      delim,
                                     char      escape)
    {
        String[] fields = split(inString, delim, escape);
        for(int i = 0; i < fields.length; i++)
        {
            fields[i] = fields[i].trim();
        }
        if(fields.length == 1 && fields[0].length() == 0)
        {
            fields = new String[0];
        }
        return fields;
    }

    public static String[] split(String inString,
                          char   delim)
    {
        // A null input gives an empty array, but "" gives one empty field, [""].
        if(inString == null)
        {
            return new String[0];
        }
        inString = inString.trim();
        int fieldCount = 1;
        int newIndex = -1;
        // The first pass counts delimiters so the array has room for one field more than there are
        // delimiters.
        while((newIndex = inString.indexOf(delim, newIndex+1)) >= 0)
        {
           fieldCount++;
        }
        String[] values = new String[fieldCount];
        fieldCount = 0;
        int oldIndex = 0;
        while((newIndex = inString.indexOf(delim, oldIndex)) >= 0)
        {
            if(newIndex > oldIndex)
            {
                values[fieldCount++] = inString.substring(oldIndex, newIndex);
            }
            else
            {
                // Adjacent delimiters give an empty field, so "a,,b," splits into ["a","","b",""].
                values[fieldCount++] = "";
            }
            oldIndex = newIndex+1;
        }
        if (inString.length() > oldIndex)
            values[fieldCount] = inString.substring(oldIndex);
        else
            values[fieldCount] = "";
        return values;
    }

    public static String[] split(String inString,
                          char delim,
                          char escape)
    {
        // An empty or null input gives an empty array, unlike the plain split, where "" gives
        // [""].
        if(isEmpty(inString))
        {
            return new String[0];
        }
        inString = inString.trim();
        int fieldCount = 1;
        int idx = 0;
        while(idx < inString.length()) 
        {
            if(inString.charAt(idx) == escape) 
            {
                // The counting pass skips the escaped character, so an escaped delimiter adds no
                // field.
                idx++;
            }
            else if(inString.charAt(idx) == delim)
            {
                fieldCount++;
            }
            idx++;
        }
        String[] values = new String[fieldCount];
        StringBuffer tmpstr = new StringBuffer();
        fieldCount = 0;
        for(idx = 0; idx < inString.length(); idx++)
        {
            if(inString.charAt(idx) == escape)
            {
                // The escape is dropped and the next character is kept literally. With escape '\\'
                // and delim ',', "a\\,b,c" gives ["a,b","c"], and a lone trailing escape is
                // dropped.
                idx++;
                if (idx<inString.length())
                    tmpstr.append( inString.charAt(idx) );
            }
            else if(inString.charAt(idx) == delim)
            {
                values[fieldCount++] = tmpstr.toString();
                tmpstr.setLength(0);
            }
            else
            {
                tmpstr.append( inString.charAt(idx));
            }
        }
        values[fieldCount] = tmpstr.toString();
        return values;
    }
}
