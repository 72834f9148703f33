/*
 * Collects the fields of a new character set and runs the CREATE CHARACTER SET statement built
 * from them. The constructor lays out labelled inputs in a two-column GridBag. The inputs are a
 * name limited by the catalog name length from metadata, a Windows code, an encoding type choice,
 * optional plan and page numbers, and four binary editors seeded with 512, 256, 256 and 512 zero
 * bytes. OnOk checks the name and the Windows code, builds the statement in m_resultSQL and
 * executes it. Only on success does it set m_ok and close the dialog; a failure is reported and
 * the dialog stays open. OnCancel clears m_ok and closes.
 */
package DradeLio.world.charset;

import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.LimitField;
import DradeLio.swing.NumberField;
import DradeLio.swing.editors.BinaryObjectEditor;
import DradeLio.swing.hexviewer.HexDataSource;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public
class CreateCharsetDlg extends CenteredDialog
                       implements ActionListener
{
    /**
     * m_ok is read by CharsetViewer after the dialog returns, to decide whether to refresh and
     * select the new row.
     */
    public boolean      		m_ok = false;
    protected String			m_msg;

    protected LimitField        		m_txtCharsetName;

    protected NumberField        		m_txtCharsetWinCode;
    protected NumberField     	  		m_txtCharsetPlan;
    protected NumberField     	  		m_txtCharsetPage;

	protected JComboBox					m_cbType;
	/**
	 * The selected entry is appended as a keyword; the empty first entry adds no keyword, only an
	 * extra space.
	 */
	protected Object[]					m_types = {"", "NONEUC", "EUC", "UTF8"};

	protected BinaryObjectEditor 		m_btCharsetType;
	protected BinaryObjectEditor 		m_btCharsetWeights;
	protected BinaryObjectEditor 		m_btCharsetCase;
	protected BinaryObjectEditor 		m_btCharsetToUnicode;

    protected DradeLioConnection m_connect;
    protected String           m_resultSQL;
    protected Explorer         m_expl;

    //------------------------------------------------------------------

    public
    CreateCharsetDlg(Explorer parent, String label,
                  DradeLioConnection connect)
    {
        super(parent, label, true);

        m_expl    = parent;
        m_msg     = label;
        m_connect = connect;

        GridBagLayout gridbag = new GridBagLayout();
        m_container.setLayout(gridbag);

        GridBagConstraints c = new GridBagConstraints();
        // One constraints object is reused for every component; GridBagLayout.setConstraints
        // stores a copy, so each component keeps the gridx and gridy set just before its own
        // setConstraints call.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets.top    = c.insets.left   =
        c.insets.right  = c.insets.bottom = 3;

		// Name group
		
        JLabel lbCharsetName = new JLabel("Name :");
        c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
        gridbag.setConstraints(lbCharsetName, c);
        add_component(lbCharsetName);

		// The name length limit comes from the connection metadata's maximum catalog name length;
		// when metadata is unavailable the field is not limited.
		int maxNameLen = Integer.MAX_VALUE;
		try {
	        // When metadata is unavailable maxNameLen stays at Integer.MAX_VALUE, so the name
	        // field has no practical limit.
	        maxNameLen = m_connect.getMetaData().getMaxCatalogNameLength();
		} catch (SQLException e) {
		}
	        m_txtCharsetName = new LimitField(10, maxNameLen);
	        m_txtCharsetName.setText("");
			c.gridx = 1;
			c.gridy = 0;
	        gridbag.setConstraints(m_txtCharsetName, c);
	        add_component(m_txtCharsetName);

		// WinCode group
		
		JLabel lbCharsetWinCode = new JLabel("Windows code :");
        c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 1;
        gridbag.setConstraints(lbCharsetWinCode, c);
        add_component(lbCharsetWinCode);
        
       	m_txtCharsetWinCode = new NumberField(5, null, 0);
		c.gridx = 1;
		c.gridy = 1;
        gridbag.setConstraints(m_txtCharsetWinCode, c);
        add_component(m_txtCharsetWinCode);
		
		// External data about some encoding schema	
		
        JLabel lbCharsetType = new JLabel("");
        c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 2;
        gridbag.setConstraints(lbCharsetType, c);
        add_component(lbCharsetType);
        
        m_cbType = new JComboBox(m_types);
		c.gridx = 1;
		c.gridy = 2;
        gridbag.setConstraints(m_cbType, c);
        add_component(m_cbType);
				
        JLabel lbCharsetPlan = new JLabel("Plan :");
        c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 3;
        gridbag.setConstraints(lbCharsetPlan, c);
        add_component(lbCharsetPlan);
        
       	// An empty NumberField yields a null value, which OnOk uses to treat plan and page as
       	// optional and to reject an empty Windows code.
       	m_txtCharsetPlan = new NumberField(5, null, 0);
		c.gridx = 1;
		c.gridy = 3;
        gridbag.setConstraints(m_txtCharsetPlan, c);
        add_component(m_txtCharsetPlan);

        JLabel lbCharsetPage = new JLabel("Page :");
        c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 4;
        gridbag.setConstraints(lbCharsetPage, c);
        add_component(lbCharsetPage);
        
       	m_txtCharsetPage = new NumberField(5, null, 0);
		c.gridx = 1;
		c.gridy = 4;
        gridbag.setConstraints(m_txtCharsetPage, c);
        add_component(m_txtCharsetPage);
        
        // BinaryObjectsEditors
        
        JLabel lbCharsetCType = new JLabel("Type :");
        c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 5;
        gridbag.setConstraints(lbCharsetCType, c);
        add_component(lbCharsetCType);
        		
        // The seed sizes match the INFO slices that CharsetTableModel reads: 512 bytes for type
        // and to-unicode, 256 for weights and case; OnOk later reads exactly these lengths back.
        byte[] bar256 = new byte[256];
 	    byte[] bar512 = new byte[512];
 	    byte[] bar1024 = null;
		
		// The cell editor's component is used as a standalone field: it is requested with a null
		// table, the seed bytes, selected = true, and row and column 0.
		m_btCharsetType = new BinaryObjectEditor(m_parent, "BYTES", false);
        Component comCharsetType =
        			m_btCharsetType.getTableCellEditorComponent(
	    			null, // TableControl
	    			bar512,
	    			true, // IsSelected
	    			0, // Row
	    			0);// Col 	
        c.gridx = 1;
		c.gridy = 5;
        gridbag.setConstraints(comCharsetType, c);
        add_component(comCharsetType);
        
    	JLabel lbCharsetWeights = new JLabel("Weights :");
        c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 6;
        gridbag.setConstraints(lbCharsetWeights, c);
        add_component(lbCharsetWeights);

        m_btCharsetWeights = new BinaryObjectEditor(m_parent, "BYTES", false);
        Component comCharsetWeights =
        			m_btCharsetWeights.getTableCellEditorComponent(
	    			null, // TableControl
	    			bar256,
	    			true, // IsSelected
	    			0, // Row
	    			0);// Col 	
        c.gridx = 1;
		c.gridy = 6;
        gridbag.setConstraints(comCharsetWeights, c);
        add_component(comCharsetWeights);

		JLabel lbCharsetCase = new JLabel("Case :");
        c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 7;
        gridbag.setConstraints(lbCharsetCase, c);
        add_component(lbCharsetCase);
                
        m_btCharsetCase = new BinaryObjectEditor(m_parent, "BYTES", false);
        Component comCharsetCase =
        			m_btCharsetCase.getTableCellEditorComponent(
	    			null, // TableControl
	    			bar256,
	    			true, // IsSelected
	    			0, // Row
	    			0);// Col 	
        c.gridx = 1;
		c.gridy = 7;
        gridbag.setConstraints(comCharsetCase, c);
        add_component(comCharsetCase);
       
        JLabel lbCharsetToUnicode = new JLabel("To Unicode :");
        c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 8;
        gridbag.setConstraints(lbCharsetToUnicode, c);
        add_component(lbCharsetToUnicode);

		m_btCharsetToUnicode = new BinaryObjectEditor(m_parent, "BYTES", false);

        Component comCharsetToUnicode =
        			m_btCharsetToUnicode.getTableCellEditorComponent(
	    			null, // TableControl
	    			bar512,
	    			true, // IsSelected
	    			0, // Row
	    			0);// Col 	
        c.gridx = 1;
		c.gridy = 8;
        gridbag.setConstraints(comCharsetToUnicode, c);
        add_component(comCharsetToUnicode);

		// Button Box.
		
        ButtonPanel buttonBox = new ButtonPanel(
                                0,
                                10);

        JButton pbOk = new JButton("Ok");
        JButton pbCancel   = new JButton("Cancel");

        // The button box spans both columns on row 10 with extra vertical padding, below the
        // inputs that end on row 8.
        c.ipady = 5;
        c.gridwidth = 2;
		c.gridx = 0;
		c.gridy = 10;
        gridbag.setConstraints(buttonBox, c);
        buttonBox.addButton(pbOk);
        buttonBox.addButton(pbCancel);

        add_component(buttonBox);

        // Event listeners.
        pbOk.        addActionListener(this);
        pbCancel.    addActionListener(this);

        // Ok is the default button, so Enter triggers OnOk; pack sizes the dialog to the preferred
        // sizes of its components.
        setDefaultButton(pbOk);
        pack();
    }

    //------------------------------------------------------------------

    // Event listeners.

    public void
    actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        String type   = e.getActionCommand();

        // A JButton's action command defaults to its label, so these strings must match the button
        // texts "Ok" and "Cancel".
        if( type.equals("Ok") )
        {
	    	OnOk();
        }
        else if( type.equals("Cancel") )
        {
	    	OnCancel();
        }
    }

    //------------------------------------------------------------------

    private void
    OnOk()
    {
	    boolean isError = false;
        String  errMsg  = "";
		
        String CharsetName = m_txtCharsetName.getText();
        
        // Only the name and the Windows code are required; the type, plan and page may be left
        // empty.
        if ( CharsetName.equals("") )
        {
	        isError = true;
	        errMsg  = "Charset name is empty.";
        } else if (m_txtCharsetWinCode.getValue() == null) {
	        isError = true;
	        errMsg  = "Windows code is empty.";	        	
        }

        if (isError)
        {
    		JOptionPane.showMessageDialog(this, errMsg,
							              "Linter Administrator",
									      JOptionPane.ERROR_MESSAGE);
            return;
        }

        // embedded double quotes are doubled inside the quoted identifier
        m_resultSQL = (new StringBuffer()).append("CREATE CHARACTER SET \"").append(
        CharsetName.replace("\"", "\"\"")).append(
					  	"\"").append(
					  	" WINDOWS_CODE ").append(
					  	m_txtCharsetWinCode.getValue()).append(" ").toString();
        
        // Example: name ab"c, Windows code 1251, type EUC, no plan and page 2 build CREATE
        // CHARACTER SET "ab""c" WINDOWS_CODE 1251 EUC PAGE 2
        // EXTERNAL(hex('…'),hex('…'),hex('…'),hex('…')).
        m_resultSQL = (new StringBuffer()).append(m_resultSQL).append(
					  		m_cbType.getSelectedItem().toString()).append(" ").toString();
        // The PLAN and PAGE clauses are appended only when their fields hold a value, each
        // followed by a space.
        if (m_txtCharsetPlan.getValue() != null)
        {
			m_resultSQL = (new StringBuffer()).append(m_resultSQL).append(
					  		"PLAN ").append(
					  		m_txtCharsetPlan.getValue()).append(" ").toString();
        }
        if (m_txtCharsetPage.getValue() != null)
        {
			m_resultSQL = (new StringBuffer()).append(m_resultSQL).append(
					  		"PAGE ").append(
					  		m_txtCharsetPage.getValue()).append(" ").toString();
        }
        
        m_resultSQL = (new StringBuffer()).append(m_resultSQL).append(
					  		"EXTERNAL(").toString(); 		
					  		
		byte[] charsetTypeBytes = (byte[]) m_btCharsetType.getCellEditorValue();
		// ISO-8859-1 maps each byte to one char of the same value, so the hex conversion sees
		// exactly the editor's bytes; if the editor value is shorter than 512 bytes, this String
		// constructor throws IndexOutOfBoundsException.
		String charsetType = new String(charsetTypeBytes, 0, 512, java.nio.charset.StandardCharsets.ISO_8859_1);
        // Each binary block is wrapped as hex('…') around the converted text and followed by a
        // comma, in the same order as the INFO slices: type, weights, case, to-unicode.
        m_resultSQL = (new StringBuffer()).append(m_resultSQL).append(
					  		"hex('").append(
					  		HexDataSource.convertCharsWithoutBlanks(charsetType)).append("'),").toString();

 	    byte[] charsetWeightsBytes = (byte[]) m_btCharsetWeights.getCellEditorValue();
        // Weights and case read 256 bytes each, the sizes seeded in the constructor.
        String charsetWeights = new String(charsetWeightsBytes, 0, 256, java.nio.charset.StandardCharsets.ISO_8859_1);
        m_resultSQL = (new StringBuffer()).append(m_resultSQL).append(
					  		"hex('").append(
					  		HexDataSource.convertCharsWithoutBlanks(charsetWeights)).append("'),").toString();
					  		             
		byte[] charsetCaseBytes = (byte[]) m_btCharsetCase.getCellEditorValue();
 	    String charsetCase = new String(charsetCaseBytes, 0, 256, java.nio.charset.StandardCharsets.ISO_8859_1);
        m_resultSQL = (new StringBuffer()).append(m_resultSQL).append(
					  		"hex('").append(
					  		HexDataSource.convertCharsWithoutBlanks(charsetCase)).append("'),").toString();

		byte[] charsetToUnicodeBytes = (byte[]) m_btCharsetToUnicode.getCellEditorValue();
 	    String charsetToUnicode = new String(charsetToUnicodeBytes, 0, 512, java.nio.charset.StandardCharsets.ISO_8859_1);
        // The last block has no trailing comma, since the closing parenthesis of EXTERNAL is
        // appended next.
        m_resultSQL = (new StringBuffer()).append(m_resultSQL).append(
					  		"hex('").append(
					  		HexDataSource.convertCharsWithoutBlanks(charsetToUnicode)).append("')").toString();
        
        m_resultSQL = (new StringBuffer()).append(m_resultSQL).append(
					  		")").toString();
					  		
			
        try {
            // m_ok is set and the dialog closed only after the statement runs; on SQLException the
            // error is shown and the dialog stays open with its inputs for another try.
            SqlUtils.executeQuery(m_connect, m_resultSQL);

            m_ok = true;

            setVisible(false);
            dispose();
        } catch(SQLException e) {
            SqlUtils.handleException(m_expl, e);
        }
    }

    //------------------------------------------------------------------

    private void
    OnCancel()
    {
        // Cancel clears m_ok, so the viewer skips its refresh and row selection.
        m_ok = false;
        setVisible(false);
        dispose();
    }

    //------------------------------------------------------------------
} // CreateCharsetDlg
