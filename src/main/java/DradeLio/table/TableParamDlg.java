/*
 * A modal dialog collects advanced table-creation settings on three tabs: a CHECK expression with
 * an optional character set, the data, index and BLOB file lists, and four numeric storage
 * parameters. The charset combo exists only when SqlUtils reports a version 6.0 database, so every
 * later use checks m_cbCharset for null. Ok and Cancel set m_ok and hide the dialog, and the
 * caller reads m_ok after show returns. getAdvancedParams and setAdvancedParams carry the values
 * as a nine-element Vector in a fixed order. getAdvancedString, getAdvancedPrefixString and
 * getTableCheck turn the current values into SQL fragments padded with spaces for concatenation.
 */
package DradeLio.table;

import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTableComboModel;
import DradeLio.swing.JTextFieldEx;
import DradeLio.swing.NumberField;
import DradeLio.swing.editors.FilesPropEditor;
import DradeLio.swing.editors.LabelRenderer;
import DradeLio.util.ComforTable;
import DradeLio.util.DefaultTableModelEx;
import DradeLio.world.charset.CharsetTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

// TableParamDlg - advanced parametres dialog

public class TableParamDlg extends CenteredDialog implements ActionListener 
{
  JButton btnOk, btnCancel;
  //Results
  public boolean  m_ok = false;
  
  //TabPanes
  protected JTabbedPane m_tabbedPane;
  
  //Member variables
  Frame                  m_parent;
  /**
   * The field initializer creates a fresh array per dialog, so changing index 0 to "Check" when
   * there is no charset affects only this instance.
   */
  String []              m_captions = { "Check and Charset", "File parameters", "Table parameters", };
  JTextFieldEx           m_txtCheck;
  JComboBox              m_cbCharset;
  NumberField            m_txtIniRowid;  
  NumberField            m_txtIniNumRows;  
  NumberField            m_txtDataCompress;  
  NumberField            m_txtBlobFilling;  

  boolean                m_bChanged    = false;
  DradeLioConnection       m_connect;
  ComforTable            m_table;
  
  //Constructor
  public TableParamDlg(Frame parent, DradeLioConnection connect)
  {
     // The dialog is modal (true), so show blocks the caller until OnOk or OnCancel hides it.
     super(parent, "Advanced parameters", true);
     m_connect = connect;
     m_parent = parent;
     setResizable(false);	
     getContentPane().setLayout(new BorderLayout());
     m_tabbedPane = new JTabbedPane();
     {  //First tab - check and charset
        CharsetTableModel selModel;
        JPanel        panObject = new JPanel(new BorderLayout());
    	panObject.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    	JLabel        tmpLabel;
    	GridBagLayout gridbag = new GridBagLayout();
    	panObject.setLayout(gridbag);
    	GridBagConstraints c = new GridBagConstraints();
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.insets.bottom=c.insets.top=c.insets.right=c.insets.left=3; 
        c.gridwidth = 1;
	    tmpLabel = new JLabel("Check:");
        c.gridx=0;c.gridy=0; 
        gridbag.setConstraints(tmpLabel, c);
        panObject.add(tmpLabel);
        m_txtCheck = new JTextFieldEx("", 25);
        c.gridx=1;c.gridy=0; 
        gridbag.setConstraints(m_txtCheck, c);
        panObject.add(m_txtCheck);
        //Charset (if version 6.0)
        try
        {
          // An SQLException from the version check is ignored below. The tab is still added, but
          // without a combo and with its two-part caption.
          if(SqlUtils.isDatabaseVersion60(m_connect))
          {
            // On this path the parent frame is cast to Explorer, so a parent of another Frame type
            // throws ClassCastException here.
            selModel = new CharsetTableModel((Explorer)parent, m_connect);
        	tmpLabel = new JLabel("Charset:");
            c.gridx=0;c.gridy=1; 
            gridbag.setConstraints(tmpLabel, c);
            panObject.add(tmpLabel);
            
            m_cbCharset = new JComboBox(new JTableComboModel(selModel,"",0)); 
            c.gridx=1;c.gridy=1; 
            gridbag.setConstraints(m_cbCharset, c);
            panObject.add(m_cbCharset);
          }
          else
          {
            // Without a charset row the first tab holds only the check field, and its caption is
            // shortened to match.
            m_captions[0] = "Check";
          }
        }  
        catch(SQLException e) {};
        m_tabbedPane.addTab(m_captions[0], panObject);
     };
     
     {  //Second tab - parameters of files
        JPanel panObject = new JPanel(new BorderLayout());
    	panObject.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    	//Creating table
        m_table = new ComforTable();
        //Model
	    Object[] titles   = {"", "Files number" }; 
		// Each file entry is a Vector of file name then size. By default each file kind starts
		// with one file named SY00 of size 4.
		Vector dataFiles = new Vector();
			Vector row = new Vector();
	    	row.addElement("SY00");
			row.addElement(new Integer(4));
		dataFiles.addElement(row);

		Vector indexFiles = new Vector();
			// Vector.clone copies the list, not its elements. The String and Integer inside are
			// immutable, so each file kind still gets its own row vector to edit.
			row = (Vector)row.clone();
			indexFiles.addElement(row);

		Vector blobFiles = new Vector();
			row = (Vector)row.clone();
			blobFiles.addElement(row);

		Vector main;
			main = new Vector();
			// Each cell in column 1 is a Vector of an Integer file count followed by the Vector of
			// file entries. getAdvancedString and getAdvancedParams depend on this shape.
			main.addElement(new Integer(1));
			main.addElement(dataFiles);
		Vector indexMain = new Vector();
			indexMain.addElement(new Integer(1));
			indexMain.addElement(indexFiles);
		Vector blobMain = new Vector();
			blobMain.addElement(new Integer(1));
			blobMain.addElement(blobFiles);
			
		// The row order data, index, BLOB must match the filesType order in getAdvancedString and
		// elements 6 to 8 of the parameter Vector.
		Object[][] data = { { "Data files", main   },
						    { "Index files", indexMain },        
						    { "BLOB files", blobMain },        
						   };
	    DefaultTableModelEx model = new DefaultTableModelEx(data, titles);
        m_table.setModel(model);        
        //Enable editing in the table-model
        model.setAllowEdit(true);
        //readonly columns
        int []  readonlyColumns = { 0 };	    
        // Column 0 holds fixed row labels and is read-only, so only the file cells in column 1 can
        // be edited.
        model.setReadOnlyCols(readonlyColumns.length, readonlyColumns);
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_table.getColumnModel().getColumn(0).setPreferredWidth(100);
        m_table.getColumnModel().getColumn(1).setPreferredWidth(100);
    	m_table.getColumnModel().getColumn(1).setCellRenderer(new LabelRenderer("..."));
    	// Column 1 is edited through FilesPropEditor, which replaces the whole count-plus-files
    	// Vector of a row.
    	m_table.getColumnModel().getColumn(1).setCellEditor(new FilesPropEditor(parent, m_connect, "..."));
	    JScrollPane scrollpane = new JScrollPane(m_table);
        int w=200,h=100;
        scrollpane.setPreferredSize(new Dimension(w,h));
        panObject.add(scrollpane);
        m_tabbedPane.addTab(m_captions[1], panObject);
     };
     
     {  //Table additional parametres
        JLabel        tmpLabel;
        GridBagLayout gridbag         = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.insets.bottom=c.insets.top=c.insets.right=c.insets.left=3; 
        c.gridwidth = 1;
        JPanel panObject = new JPanel(new BorderLayout());
    	panObject.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    	JPanel panGrid = new JPanel(); panGrid.setLayout(gridbag);
        //Initial ROWID count
	    tmpLabel = new JLabel("Initial ROWID count of the created table:");
        c.gridx=0;c.gridy=0; 
        gridbag.setConstraints(tmpLabel, c); panGrid.add(tmpLabel);
        // The four numeric fields start at 1024, 1024, 100 and 50. getAdvancedString copies their
        // text into the MAXISN, MAXROW, PCTFILL and BLOBPCT clauses.
        m_txtIniRowid = new NumberField(5, new Integer(1024), 0);
        c.gridx=1;c.gridy=0; 
        gridbag.setConstraints(m_txtIniRowid, c); panGrid.add(m_txtIniRowid);
        //Initial numbers of records
	    tmpLabel = new JLabel("Initial number of rows which can be simultaneously stored in the table:");
        c.gridx=0;c.gridy=1; 
        gridbag.setConstraints(tmpLabel, c); panGrid.add(tmpLabel);
        m_txtIniNumRows = new NumberField(5, new Integer(1024), 0);
        c.gridx=1;c.gridy=1; 
        gridbag.setConstraints(m_txtIniNumRows, c); panGrid.add(m_txtIniNumRows);
        //Data compression
	    tmpLabel = new JLabel("Expected data compression:");
        c.gridx=0;c.gridy=2; 
        gridbag.setConstraints(tmpLabel, c); panGrid.add(tmpLabel);
        m_txtDataCompress = new NumberField(5, new Integer(100), 0);
        c.gridx=1;c.gridy=2; 
        gridbag.setConstraints(m_txtDataCompress, c); panGrid.add(m_txtDataCompress);
        //BLOB-pages filling
	    tmpLabel = new JLabel("BLOB-pages filling percent:");
        c.gridx=0;c.gridy=3; 
        gridbag.setConstraints(tmpLabel, c); panGrid.add(tmpLabel);
        m_txtBlobFilling = new NumberField(5, new Integer(50), 0);
        c.gridx=1;c.gridy=3; 
        gridbag.setConstraints(m_txtBlobFilling, c); panGrid.add(m_txtBlobFilling);

        panObject.add(panGrid);
        m_tabbedPane.addTab(m_captions[2], panObject);
     }     
     //Display tabbed pane
     m_tabbedPane.setSelectedIndex(0);
     getContentPane().add(m_tabbedPane);
    //Ok, cancel button
    JPanel panButtons = new JPanel();
    panButtons.setLayout(new BoxLayout(panButtons, BoxLayout.X_AXIS));
    panButtons.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    btnOk     = new JButton("Ok");
    btnCancel = new JButton("Cancel");
   
    panButtons.add(Box.createHorizontalGlue());
    panButtons.add(btnOk);
    panButtons.add(Box.createRigidArea(new Dimension(10, 0)));
    panButtons.add(btnCancel);
   
    getContentPane().add(panButtons, BorderLayout.SOUTH);
   
    btnOk.addActionListener(this);
    btnCancel.addActionListener(this);
    // Ok is the root pane's default button, so pressing Enter accepts the dialog.
    getRootPane().setDefaultButton(btnOk);
    // pack sizes the non-resizable dialog to its tabs and buttons once everything has been added.
    pack();
  };

  //------------------------------------------------------------------
  void OnOk() 
  {
    //Ok pressed
    m_ok=true;
	// Hiding the modal dialog returns control from show to the caller, which then reads m_ok and
	// the getters.
	setVisible(false);
  };

  //------------------------------------------------------------------
  //Cancel
  void OnCancel() 
  {
    m_ok=false;
	setVisible(false);
  };

  //---Implementation---///
  //------------------------------------------------------------------
  public synchronized void actionPerformed(ActionEvent e)
  {
    // A JButton with no explicit action command reports its label, so these strings must stay
    // equal to the button texts.
    String cmd = e.getActionCommand();
    if(cmd.equals("Ok")) 
     OnOk();
    else if (cmd.equals("Cancel")) 
     OnCancel();
  };


  //------------------------------------------------------------------
  public void setAdvancedParams(Vector  advancedParams)
  {
    // An empty Vector leaves every field and file cell at its defaults.
    if(advancedParams.size()==0)
      return;
    
    //Check, charset
    m_txtCheck.setText(advancedParams.elementAt(0).toString());
    // The charset is restored only when the combo exists and a value was stored, which matches the
    // null that getAdvancedParams writes when there is no combo.
    if(m_cbCharset!=null && advancedParams.elementAt(1)!=null)
      m_cbCharset.setSelectedItem(advancedParams.elementAt(1).toString());
    // Elements 2 to 5 must be Numbers for the four fields. Elements 6 to 8 then replace the data,
    // index and BLOB file cells whole.
    m_txtIniRowid.setValue((Number)advancedParams.elementAt(2));
    m_txtIniNumRows.setValue((Number)advancedParams.elementAt(3));
    m_txtDataCompress.setValue((Number)advancedParams.elementAt(4));
    m_txtBlobFilling.setValue((Number)advancedParams.elementAt(5));
    //Files: data, index, BLOB
    for(int i=0; i<3; i++)
      m_table.setValueAt(advancedParams.elementAt(6 + i), i, 1);
  };
  

  //-----------------------------------------------------------------------------
  public Vector getAdvancedParams()
  {
    Vector vecParams = new Vector();
        
    vecParams.addElement(m_txtCheck.getText());
    // A null placeholder keeps the element count and indexes fixed whether or not the combo
    // exists.
    vecParams.addElement(m_cbCharset!=null ? m_cbCharset.getSelectedItem() : null);
    
    vecParams.addElement(m_txtIniRowid.getValue());
    vecParams.addElement(m_txtIniNumRows.getValue());
    vecParams.addElement(m_txtDataCompress.getValue());
    vecParams.addElement(m_txtBlobFilling.getValue());
    for(int i=0; i<3; i++)
      vecParams.addElement((Vector)m_table.getValueAt(i, 1));
    // The result holds nine elements: check text, charset or null, four numbers, and the three
    // file Vectors, in the order setAdvancedParams reads them.
    return vecParams; 
  };

  //------------------------------------------------------------------
  public String getAdvancedString(boolean isAllFiles)
  {
    String advancedString;
   // When not all files are requested, only a single space is returned, so callers can still
   // concatenate the result.
   if(!isAllFiles)
      advancedString=" ";
    else
    {
       //FILES - main parameters
       advancedString=" ";
       // Raw field text is used, not getValue. With the defaults this part reads " MAXISN 1024
       // MAXROW 1024 PCTFILL 100 BLOBPCT 50 ".
       advancedString+="MAXISN "  + m_txtIniRowid.getText()    + " ";
       advancedString+="MAXROW "  + m_txtIniNumRows.getText()   + " ";
       advancedString+="PCTFILL " + m_txtDataCompress.getText() + " ";
       advancedString+="BLOBPCT " + m_txtBlobFilling.getText()  + " ";
       //Files
       Vector  filesDesc;
       int     filesCount;
       Vector  firstFile;

       //Same order as the table rows: data, index, BLOB
       String [] filesType={"DATAFILES","INDEXFILES","BLOBFILES"};
	   for(int i=0;i<3;i++)
	   {
	     filesDesc =(Vector)m_table.getValueAt(i, 1);
	     // The stored count drives the loop over the file list. It must not exceed the list size,
	     // or elementAt throws ArrayIndexOutOfBoundsException; a smaller count leaves out the
	     // trailing files.
	     filesCount=((Integer)filesDesc.elementAt(0)).intValue();
	     advancedString+=filesType[i]+" "+filesCount;
         
		 advancedString+="( ";
		 // With the default cell this emits "DATAFILES 1( 'SY00' 4) ". Two files A of size 4 and B
		 // of size 8 give "( 'A' 4,'B' 8) ", with commas only between entries.
		 for(int k=0;k<filesCount;k++)
         {
           if(k!=0) advancedString+=",";
           //Element 0 - name of file, element 1 - size of file
           advancedString+="'"+((Vector)((Vector)filesDesc.elementAt(1)).elementAt(k)).elementAt(0).toString()+"' "; //Name of file
           advancedString+=((Vector)((Vector)filesDesc.elementAt(1)).elementAt(k)).elementAt(1).toString();          //Size of file
         }
         advancedString+=")" + " ";
       }
    } 
    return advancedString;
  };

  //------------------------------------------------------------------
  public String getAdvancedPrefixString(boolean isET60)
  {
    String advancedString;
   // The charset clause is built only when the caller passes true and a combo was created.
   if(!isET60)
      advancedString=" ";
    else
    {
      //Charset
      advancedString=" ";
      if(m_cbCharset!=null)
      {
        Object obj = m_cbCharset.getSelectedItem();
        // An empty or null selection yields just " ". Selecting ABC gives ' CHARACTER SET "ABC" '
        // with the name in double quotes.
        if(obj!=null && (!obj.equals("")))
          advancedString+="CHARACTER SET "+"\""+obj.toString()+"\"" + " ";
      } 
    } 
    return advancedString;
  };
  
  //------------------------------------------------------------------
  public String getTableCheck()
  {
    String advancedString = " ";
    // Text that is empty after trimming yields " ". Otherwise the untrimmed text is wrapped, so "a
    // > 0" becomes " CHECK (a > 0) ".
    if(!m_txtCheck.getText().trim().equals(""))
      advancedString+="CHECK ("+m_txtCheck.getText()+") "; 
    return  advancedString;
  };
}
