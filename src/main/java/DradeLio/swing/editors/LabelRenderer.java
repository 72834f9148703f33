package DradeLio.swing.editors;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class LabelRenderer extends JLabel implements TableCellRenderer
{
	String m_label;

	public LabelRenderer(String label)
	{
		super(label, SwingConstants.CENTER);
		m_label = label;
		setOpaque(true);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
	{
		// Only stream values get a size suffix; other values show the label text from the
		// constructor, whatever an earlier cell left on this shared label.
		setText(m_label);
		try
		{
			if(value instanceof InputStream)
			{
				((InputStream)value).reset();
				// The stream is reset first so available() reports from its marked position and
				// repeated repaints show the same size.
				setText(m_label + "( Size:" + ((InputStream)value).available() + " )");
			}
		}
		catch (IOException ioe)
		{}
		if(isSelected)
		{
		      setBackground(table.getSelectionBackground());
		      setForeground(table.getSelectionForeground());
		}else{
		      setBackground(table.getBackground());
		      setForeground(table.getForeground());
		}
  		// One label instance is reused for every cell, so colors must be set on each call.
  		return this;
	}
}
