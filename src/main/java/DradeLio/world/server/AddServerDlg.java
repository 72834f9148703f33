/*
 * Collects a server, port and node in three text fields, prefilled from the constructor arguments.
 * Pressing Ok, by button or Enter, copies the field texts into the public string fields and sets
 * m_ok. Cancel only clears m_ok, so the strings keep their initial values. Callers such as
 * ServerNode.OnEdit call show(), then read m_ok and the string fields.
 */
package DradeLio.world.server;

import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTextFieldEx;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Class allows add/edit remote servers in explorer.
 */

public class AddServerDlg extends CenteredDialog implements ActionListener {
public static final boolean m_debug = false;

/**
 * Only OnOk sets this to true.
 */
public boolean m_ok = false;
protected JTextFieldEx m_url;
protected JTextFieldEx m_port;
protected JTextFieldEx m_node;

/**
 * These hold the values passed in until Ok replaces them with the edited field texts.
 */
public String m_urlStr;
public String m_portStr;
public String m_nodeStr;

public AddServerDlg(Frame parent, String title,
                String url,
                String port,
                String node) {

        super(parent, title, true );

	m_urlStr = url;
	m_portStr = port;
	m_nodeStr = node;

        GridBagLayout gridBag = new GridBagLayout();
        m_container.setLayout( gridBag );
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;

        JLabel l7 = new JLabel( "Server URL:" );
        // Labels and fields each span two grid columns, with labels at column 0 and fields at
        // column 2, one row per value. The same constraints object is reused with only the
        // position changed.
        c.gridwidth = 2;
        c.gridy = 1;
        c.gridx = 0; c.gridy = 0;
        c.insets.left = 4;
        c.insets.top = 4;
        c.insets.right = 4;
        c.insets.bottom = 4;
        c.anchor = GridBagConstraints.WEST;
        gridBag.setConstraints( l7, c );
        add_component( l7 );

        m_url = new JTextFieldEx( 15 );
	m_url.setText(m_urlStr);

        c.gridx = 2; c.gridy = 0;
        gridBag.setConstraints( m_url, c );
        add_component( m_url );

        JLabel l9 = new JLabel( "Port:" );
        c.gridx = 0; c.gridy = 1;
        gridBag.setConstraints( l9, c );
        add_component( l9 );

        m_port = new JTextFieldEx( 15 );
	m_port.setText(m_portStr);

        c.gridx = 2; c.gridy = 1;
        gridBag.setConstraints( m_port, c );
        add_component( m_port );

        JLabel l12 = new JLabel( "Node:" );
        c.gridx = 0; c.gridy = 2;
        gridBag.setConstraints( l12, c );
        add_component( l12 );

        m_node = new JTextFieldEx( 15 );
	m_node.setText(m_nodeStr);

        c.gridx = 2; c.gridy = 2;
        gridBag.setConstraints( m_node, c );
        add_component( m_node );

        ButtonPanel buttons = new ButtonPanel(SwingConstants.HORIZONTAL, 10);
        JButton b1 = new JButton("Ok");
        JButton b2 = new JButton("Cancel");
        // The button row spans five columns and sits centred at row 4, below the three value rows.
        c.gridwidth = 5;
        c.gridx = 0; c.gridy = 4;
        c.anchor = GridBagConstraints.CENTER;
        gridBag.setConstraints(buttons, c);
        buttons.addButton(b1);
        buttons.addButton(b2);
        add_component( buttons );

        b1.addActionListener(this);
        b2.addActionListener(this);

        setDefaultButton( b1 );
        // Binds Enter anywhere in the window to the "Ok" command, so it reaches actionPerformed
        // the same way the Ok button does.
        getRootPane().registerKeyboardAction(
            this, "Ok", KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ),
            JComponent.WHEN_IN_FOCUSED_WINDOW );

        pack();
} //Constructor

public void actionPerformed(ActionEvent e) {
String cmd = e.getActionCommand();
// Dispatches on the button text, which a JButton uses as its default action command.
if(cmd.equals("Ok"))
        OnOk();
else
if(cmd.equals("Cancel"))
        OnCancel();
} //actionPerformed

void OnOk() {
m_ok = true;
// The texts are copied before dispose, so the caller can still read them after the dialog closes.
m_urlStr = new String(m_url.getText());
m_portStr = new String(m_port.getText());
m_nodeStr = new String(m_node.getText());

setVisible(false);
dispose();
} //OnOk

void OnCancel() {
m_ok = false;
setVisible(false);
dispose();
} //OnCancel
}//class AddServerDlg
