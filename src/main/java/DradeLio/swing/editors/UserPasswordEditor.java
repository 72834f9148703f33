/*
 * Cell editor for a "user/password" string, shown as a button. Clicking the button ends the edit
 * and opens a BaseConnectDlg filled by splitting the current value at its first slash. Confirming
 * the dialog joins the two fields back into a new value and sets fOk, so the edit is committed.
 * Otherwise the table cancels and keeps the old value. One dialog is created per editor and reused
 * for each edit.
 */
package DradeLio.swing.editors;

import DradeLio.util.BaseConnectDlg;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class UserPasswordEditor extends DefaultCellEditor 
{
	Frame parent;
	Object editValue;
	boolean fOk = false;
	BaseConnectDlg m_dlg;
	public static final String ACTION_STRING = "...";

	public UserPasswordEditor(final Frame parent, String title, String buttonText)
	{
		super(new JCheckBox());
		this.parent = parent;
		final JButton button = new JButton(buttonText);
		editorComponent = button;
		setClickCountToStart(1);

		//Button press ends editing.
		button.addActionListener(new ActionListener()
		{
		public void actionPerformed(ActionEvent e) 
			{
				fireEditingStopped();
			}
		});
		//Stores "user/password" when the dialog is confirmed.
		ActionListener okListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				fOk = true;
				// For example, user "scott" and password "tiger" give "scott/tiger".
				editValue = m_dlg.m_user.getText() + "/" + m_dlg.m_password.getText();
			}
		};
		m_dlg = new BaseConnectDlg(parent, title, okListener);
		//Here's the code that brings up the dialog.
		button.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// With a null value the dialog fields are cleared.
				if(editValue!=null)
				{
					// The value must be a String. "scott/tiger" fills user "scott" and password
					// "tiger". A value without a slash becomes the user name with an empty
					// password.
					int ind = ((String)editValue).indexOf("/");
					if(ind<0)
					{
						m_dlg.m_user.setText((String)editValue);
						m_dlg.m_password.setText("");
					}else{
						m_dlg.m_user.setText(((String)editValue).substring(0,ind));
						m_dlg.m_password.setText(((String)editValue).substring(ind+1));
					}
				}else{
					m_dlg.m_user.setText("");
					m_dlg.m_password.setText("");
				}
				m_dlg.show();
			}
		});
	}
	protected void fireEditingStopped() 
	{
		// Commits only after the dialog's Ok set fOk. The flag is then cleared for the next edit.
		if(fOk)	super.fireEditingStopped(); else	super.fireEditingCanceled();
		fOk = false;
	}

	public Object getCellEditorValue() 
	{
		return editValue;
	}		

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
	{
		// Kept so the dialog can be filled from it. It is also returned unchanged if the dialog is
		// not confirmed.
		editValue = value;
		return editorComponent;
	}
}
