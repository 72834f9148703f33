/*
 * Cell editor that shows a button in place of a text field. Clicking the button ends the edit and
 * also runs a query built from the cell's Integer value. The query's single column of names is
 * shown in a ListDlg. The cell value is only displayed and is returned unchanged; whether the
 * table sees the edit as stopped or cancelled depends on the fOk flag.
 */
package DradeLio.swing.editors;

import DradeLio.sql.DradeLioConnection;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class ListGroupEditor extends DefaultCellEditor
{
	Frame parent;
	Object editValue;
	boolean fOk = false;
	ListDlg m_dlg;
	String m_title;
	public static final String ACTION_STRING = "...";
	DradeLioConnection m_connect;
	/**
	 * The cell's Integer is appended to the end of this text. For a value of 7 the statement ends
	 * in "g2.$$$id=7".
	 */
	String query = 	"select g1.$$$NAME from SYSTEM.$$$GROUP g1, SYSTEM.$$$GROUP g2 " +
					"where getbits(GetLong(g1.$$$INFO,g2.$$$id/8),0,g2.$$$id - (g2.$$$id/8)*8,1) = 1 and g1.$$$id!=g2.$$$id and g2.$$$id=";

	public ListGroupEditor(final Frame parent, String title, String buttonText, DradeLioConnection connect)
	{
		super(new JCheckBox());
		this.parent = parent;
		m_connect = connect;
		m_title = title;
		final JButton button = new JButton(buttonText);
		editorComponent = button;
		// A single click on the cell starts editing, so the button appears and can be pressed
		// right away.
		setClickCountToStart(1);

		//Button press ends editing.
		button.addActionListener(new ActionListener()
		{
		public void actionPerformed(ActionEvent e)
			{
				fireEditingStopped();
			}
		});
		//Here's the code that brings up the dialog.
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Vector data = new Vector();
				try
				{
					Statement stmt = m_connect.createStatement();
					// editValue must be an Integer, as stored by getTableCellEditorComponent.
					ResultSet rs = stmt.executeQuery(query + ((Integer)editValue).intValue());
					while(rs.next())
						data.addElement(rs.getString(1));
					rs.close();
					stmt.close();
				}
				catch (SQLException ex)
				{}
				// When no rows come back, no dialog is opened.
				if(data.size()>0)
				{
					m_dlg = new ListDlg(parent, m_title, data);
				    m_dlg.show();
				}
			}
		});
	}
	protected void fireEditingStopped()
	{
		// Stops the edit only when fOk is set. Otherwise the table cancels and keeps its old
		// value. fOk is cleared for the next edit.
		if(fOk)	super.fireEditingStopped(); else	super.fireEditingCanceled();
		fOk = false;
	}

	public Object getCellEditorValue()
	{
		return editValue;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		editValue = value;
		return editorComponent;
	}
}
