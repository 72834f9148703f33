/*
 * Modal dialog that lays out each label beside its matching field in a two-column grid, with Ok
 * and Cancel buttons below. After it closes, m_ok tells the caller which button was pressed.
 */
package DradeLio.swing;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

public class RenameDlg extends CenteredDialog implements ActionListener {
	
	/**
	 * Only Ok sets this to true; read it after the modal dialog returns.
	 */
	public boolean m_ok = false;
	
	protected Frame m_parent;

	public RenameDlg(Frame parent, String title, String [] labels, Vector fields) {
		
		super(parent, title, true);
		
		GridBagLayout gridbag = new GridBagLayout();
		
		m_container.setLayout(gridbag);

		GridBagConstraints c = new GridBagConstraints();
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets.top = c.insets.left = c.insets.right = c.insets.bottom = 3;
		c.gridwidth = 1;
		
		// Fields are matched to labels by index, so fields must hold at least as many components
		// as there are labels.
		int len = labels.length;
		for (int i =0; i<len; i++)
		{
			c.gridx = 0;
			// Rows step by two and leave the odd grid rows empty: for 3 labels the pairs sit in
			// rows 0, 2 and 4, and the buttons in row 6.
			c.gridy = i*2;

			JLabel caption = new JLabel(labels[i]);
			
			gridbag.setConstraints(caption, c);
			add_component(caption);
			
			c.gridx = 1;
			gridbag.setConstraints((Component) fields.elementAt(i), c);
			add_component((Component) fields.elementAt(i));
		}
		
    ButtonPanel panel = new ButtonPanel( 0, 10 );

    JButton okButton = new JButton("Ok");
    JButton cancelButton = new JButton("Cancel");

    c.gridwidth = 2;		
    c.gridx = 0;
    c.gridy = len*2;
    c.ipady = 6;
    
    gridbag.setConstraints(panel, c);
       
    panel.addButton(okButton);
    panel.addButton(cancelButton);  
		
    add_component(panel);
			
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		setDefaultButton(okButton);
		
		pack();
	}
	
	public void actionPerformed(ActionEvent evt) {
		
		String szAction = evt.getActionCommand();
		
		if( szAction.equals("Ok"))
		{
			OnOk();
		}
		else if( szAction.equals("Cancel"))
		{
			OnCancel();
		}
	 }
	
	private void OnOk() {
		
		m_ok = true;
		setVisible(false);
		dispose();
	}
	
	private void OnCancel() {
		m_ok = false;
		setVisible(false);
		dispose();
	}
}
