/*
 * Numeric text field. Its document filters each typed or pasted character against what a number
 * may contain. A US-locale NumberFormat, set up by the precision, converts between the text and
 * Number values. Precision zero limits both entry and parsing to integers. Any other precision
 * allows a decimal point and bounds the number of fraction digits shown.
 */
package DradeLio.swing;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NumberField extends JTextFieldEx {

    protected static class NumberDocument extends PlainDocument{

        private NumberField field;
     
        public void insertString(int offs, String s, AttributeSet a)throws BadLocationException{
            // The current text is read once, so the checks below see the content as it was before
            // this insert.
            String text = super.getText(0,getLength());
            int ilen =0;
            char[] ch1 = s.toCharArray();
            char[] ch = new char[ch1.length];
            // Each character is kept or dropped on its own, and each dropped one beeps. Digits
            // always pass. A '.' passes only when decimals are allowed, the existing text has no
            // '.', and it would not land at position 0, or at position 1 when the text has a '-'.
            // A '-' passes at position 0, or, when decimals are allowed, right after an 'E' or 'e'
            // that is earlier in this insert or just before offs. An 'E' passes if the existing
            // text has no E.
            for(int i = 0; i<ch.length; i++) {
            	if(Character.isDigit(ch1[i])){
                 ch[ilen++]=ch1[i];
                }else
                  // check for decimal point
                 if (ch1[i]=='.' && !field.m_formatter.isParseIntegerOnly() &&
                      text.indexOf('.') < 0 && (offs+i != 0 && (offs+i != 1 || text.indexOf('-') < 0)))
                	 	ch[ilen++]=ch1[i];
                 else
                   // check for scientific notation
                   if (ch1[i]=='-' && (offs+i == 0 || (!field.m_formatter.isParseIntegerOnly() &&
                       Character.toUpperCase(ilen > 0 ? ch[ilen-1] : (offs > 0 ? text.charAt(offs-1) : ' ')) == 'E')))
                	   ch[ilen++]=ch1[i];
                   else
                     if (Character.toUpperCase(ch1[i])=='E' && (text.indexOf('E') < 0 && text.indexOf('e') < 0))
                    	 ch[ilen++]=ch1[i];
                     else
                    	 field.m_toolkit.beep();
            }
            // Only the kept characters are inserted, so typing "1x2" into an empty field stores
            // "12".
            super.insertString(offs,new String(ch,0,ilen),a);
        }
        protected NumberDocument(NumberField field) {
            this.field=field;
        }
      }

   
  public NumberField (int columns, Number value, int precision) {
    this(columns, precision);
    setValue(value);
  }
   
  public NumberField (int columns, int precision) {
    super(columns);
    // With precision n, at least one and at most n fraction digits are shown. For example, with
    // precision 2, 3 formats as "3.0" and 3.14159 as "3.14". The formatter uses a locale whose
    // decimal separator is '.', the only one the document accepts.
    if (precision != 0)
    {
      m_formatter.setMinimumFractionDigits(1);
      m_formatter.setMaximumFractionDigits(precision);
      m_formatter.setParseIntegerOnly(false);
    }
    else
    {
      m_formatter.setMaximumFractionDigits(0);
      m_formatter.setParseIntegerOnly(true);
    }   
    m_formatter.setGroupingUsed(false);
  }
  private Toolkit m_toolkit  = Toolkit.getDefaultToolkit();
  private NumberFormat m_formatter = NumberFormat.getNumberInstance(Locale.US);
    
  public Number getValue() {
    Number retVal = null;
    try {
      retVal = m_formatter.parse(getText());
    } catch (ParseException e) {
      // Unparsable text yields null.
    }
   return retVal;
  }
  
  public void setValue(Number value) {
    if (value != null)
      setText(m_formatter.format(value));
    else
      setText("");
  }

  public void setPrecision(int precision) 
  {
    if (precision != 0)
    {
      m_formatter.setMinimumFractionDigits(1);
      m_formatter.setMaximumFractionDigits(precision);
      m_formatter.setParseIntegerOnly(false);
    }
    else
    {
      m_formatter.setMaximumFractionDigits(0);
      m_formatter.setParseIntegerOnly(true);
    }   
    
  }

  protected Document createDefaultModel() {
    return new NumberDocument(this);
  }

}
