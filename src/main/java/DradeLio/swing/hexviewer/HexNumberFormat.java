package DradeLio.swing.hexviewer;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Formats a number as upper-case hex digits, as many as the pattern has 'X's, zero-padded; e.g.
 * "XX" formats -1 as "FF" and 10 as "0A". Only the low four bits per digit are kept.
 */
public class HexNumberFormat extends Format
{
    private int m_digits;

    public HexNumberFormat(String pattern)
    {
        // Only the pattern's length counts, not its characters.
        m_digits = pattern.length();
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
    {
        // A fractional number is truncated by longValue.
        long value = ((Number)obj).longValue();
        for(int i = m_digits - 1; i >= 0; i--)
            toAppendTo.append(Character.toUpperCase(Character.forDigit((int)((value >> (4*i)) & 0xF), 16)));
        return toAppendTo;
    }

    public Object parseObject(String source, ParsePosition pos)
    {
        int start = pos.getIndex();
        int end = start;
        int value = 0;
        // All hex digits that follow are taken; more than 8 digits wrap the int.
        while(end < source.length() && Character.digit(source.charAt(end), 16) >= 0)
            value = value * 16 + Character.digit(source.charAt(end++), 16);
        // With no digit, the position stays unchanged, the error index is set, and null is
        // returned.
        if(end == start){
            pos.setErrorIndex(start);
            return null;
        }
        pos.setIndex(end);
        return new Integer(value);
    }

    /**
     * Reads a whole string of hex digits; any other character throws ParseException.
     */
    public static int parse(String str) throws ParseException
    {
        // An empty string gives 0.
        int value = 0;
        for(int i = 0; i < str.length(); i++){
            // Upper- and lower-case digits are both accepted.
            int d = Character.digit(str.charAt(i), 16);
            if(d < 0)
                throw new ParseException("Not a hex digit: " + str.charAt(i), i);
            value = value * 16 + d;
        }
        return value;
    }
}
