/*
 * A modal dialog collects a translation name, a source and a target charset and a 256-byte map,
 * turns them into a CREATE TRANSLATION statement and runs it on the connection. The constructor
 * lays the controls out on grid rows 0 to 3, with the buttons on row 5, and both charset combo
 * boxes draw on one shared charset table model. On Ok the inputs are checked first; only a
 * statement that executes without an SQLException sets m_ok and closes the dialog, while Cancel
 * clears m_ok and closes it.
 */
package DradeLio.world.translation;

import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTableComboModel;
import DradeLio.swing.LimitField;
import DradeLio.swing.editors.BinaryObjectEditor;
import DradeLio.swing.hexviewer.HexDataSource;
import DradeLio.world.charset.CharsetTableModel;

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

public class CreateTranslationDlg extends CenteredDialog implements ActionListener
{
   /**
    * Callers read this after the dialog closes; it is true only when the built statement executed
    * without an SQLException.
    */
   public boolean m_ok = false;

   protected String                m_msg;
   // controls
   protected LimitField            m_txtTranslationName;
   protected JComboBox             m_cbCharsetFrom;
   protected JComboBox             m_cbCharsetTo;
   protected BinaryObjectEditor    m_btTranslationMap;

   protected DradeLioConnection     m_connect;
   /**
    * Holds the last statement OnOk built, even when its execution failed.
    */
   protected String               m_resultSQL;
   protected Explorer             m_expl;

   public CreateTranslationDlg(Explorer expl, String msg, DradeLioConnection connect)
   {
	   super(expl, msg, true);

      m_expl = expl;
		m_msg = msg;
		m_connect = connect;
      GridBagLayout gblArr = new GridBagLayout();
		m_container.setLayout(gblArr);
      GridBagConstraints gbcArr = new GridBagConstraints();
      gbcArr.fill = GridBagConstraints.HORIZONTAL;
      // The same constraints object is reused for every control, so horizontal fill and the
      // 3-pixel insets apply to all of them.
      gbcArr.insets.bottom = gbcArr.insets.right = gbcArr.insets.top = gbcArr.insets.left = 3;

      // Creating Translation Name control
		JLabel lblTranslationName = new JLabel("Name :");
      gbcArr.gridwidth = 1; gbcArr.gridx = 0; gbcArr.gridy = 0;
		gblArr.setConstraints(lblTranslationName, gbcArr);
		add_component(lblTranslationName);
      // The name field is limited to the catalog name length from the database metadata; if
      // that lookup fails the field is not limited.
      int maxNameLen = Integer.MAX_VALUE;
      try{
         // If the metadata call throws, the field keeps Integer.MAX_VALUE as its limit.
         maxNameLen = m_connect.getMetaData().getMaxCatalogNameLength();
		}
      catch(SQLException e)
      {}
      m_txtTranslationName = new LimitField(10, maxNameLen);
      m_txtTranslationName.setText("");
      gbcArr.gridx = 1; gbcArr.gridy = 0;
      gblArr.setConstraints(m_txtTranslationName, gbcArr);
      add_component(m_txtTranslationName);

      // Creating Charset from control
      CharsetTableModel ctm = null;
      try
      {
         // On an SQLException ctm stays null and is handed as is to both combo box models below.
         ctm = new CharsetTableModel(expl, connect);
      }
      catch(SQLException e)
      {}

      JLabel lblCharsetFrom =  new JLabel("Charset from :");
      gbcArr.gridwidth = 1; gbcArr.gridx = 0; gbcArr.gridy = 1;
		gblArr.setConstraints(lblCharsetFrom, gbcArr);
		add_component(lblCharsetFrom);
      // OnOk treats a selected item equal to "" as no charset chosen.
      m_cbCharsetFrom = new JComboBox(new JTableComboModel(ctm, "", 0));
      gbcArr.gridx = 1; gbcArr.gridy = 1;
      gblArr.setConstraints(m_cbCharsetFrom, gbcArr);
      add_component(m_cbCharsetFrom);

      // Creating Charset To control
      JLabel lblCharsetTo =  new JLabel("Charset to :");
      gbcArr.gridwidth = 1; gbcArr.gridx = 0; gbcArr.gridy = 2;
		gblArr.setConstraints(lblCharsetTo, gbcArr);
		add_component(lblCharsetTo);
      m_cbCharsetTo = new JComboBox(new JTableComboModel(ctm, "", 0));
      gbcArr.gridx = 1; gbcArr.gridy = 2;
      gblArr.setConstraints(m_cbCharsetTo, gbcArr);
      add_component(m_cbCharsetTo);

      // Creating Translation Map control
      byte[] b = new byte[256];
      JLabel lblTranslationMap =  new JLabel("Map :");
      gbcArr.gridwidth = 1; gbcArr.gridx = 0; gbcArr.gridy = 3;
		gblArr.setConstraints(lblTranslationMap, gbcArr);
		add_component(lblTranslationMap);

		m_btTranslationMap = new BinaryObjectEditor(m_parent, "BYTES", false);
      // The editor is used outside a table: a null table and cell 0,0 are passed, b seeds its
      // value, and the returned component is what goes into the layout.
      Component comp = m_btTranslationMap.getTableCellEditorComponent
         (null, b, true, 0, 0);
      gbcArr.gridx = 1; gbcArr.gridy = 3;
      gblArr.setConstraints(comp, gbcArr);
      add_component(comp);

      // Creating Buttons
		ButtonPanel buttons = new ButtonPanel(0, 10);
      JButton createButton = new JButton("Ok");
		JButton cancelButton = new JButton("Cancel");
      // A gridwidth of 2 spans the button panel over both columns, and ipady adds 5 pixels of
      // height; grid row 4 stays empty.
      gbcArr.gridwidth = 2; gbcArr.gridx = 0; gbcArr.gridy = 5;
		gbcArr.ipady = 5;
		gblArr.setConstraints(buttons, gbcArr);

		buttons.addButton(createButton);
		buttons.addButton(cancelButton);
		add_component(buttons);

      // Listeners
    	createButton.addActionListener(this);
		cancelButton.addActionListener(this);
      // Pressing Enter in the dialog triggers Ok.
      setDefaultButton(createButton);

		pack();
   }

   public void actionPerformed(ActionEvent e)
   {
      Object source = e.getSource();

      // A JButton's action command defaults to its label, so these strings must match the button
      // texts "Ok" and "Cancel".
      String action = e.getActionCommand();
      if (action.equals("Ok"))
      {
         OnOk();
      } else if (action.equals("Cancel"))
      {
         OnCancel();
      }
   }

   /**
    * The checks run in order and only the first failing one is reported; the dialog then stays
    * open for correction.
    */
   private void OnOk()
   {
      //
      // controls SQL-request and creates it
      //
      int type = 0;    // 0 - ok, 1 - error
      String msg = "";

      String sTranslationName = m_txtTranslationName.getText();
      if(sTranslationName.equals(""))
      {
         type = 1;
         msg = "Translation name is empty.";
      }
      else if("".equals(m_cbCharsetFrom.getSelectedItem()))
      {
         type = 1;
         msg = "\"Charset from\" is empty.";
      }
      else if("".equals(m_cbCharsetTo.getSelectedItem()))
      {
         type = 1;
         msg = "\"Charset to\" is empty.";
      }
      else if(m_cbCharsetFrom.getSelectedItem().equals(m_cbCharsetTo.getSelectedItem()))
      {
         type = 1;
         msg = "\"Charset from\" and \"Charset to\" are equal.";
      }

      if(type != 0)
      {
         JOptionPane.showMessageDialog(this, msg, "Linter Administrator", JOptionPane.ERROR_MESSAGE);
         return;
      }

      // Example: name T1 from charset A to B gives CREATE TRANSLATION "T1" FOR "A" TO "B"
      // EXTERNAL(hex('...')), with the map's hex text inside the quotes. Names are inserted
      // verbatim between double quotes.
      m_resultSQL = "CREATE TRANSLATION \"" + sTranslationName + "\"" +
                    " FOR " + "\"" + m_cbCharsetFrom.getSelectedItem() + "\"" +
                    " TO " +  "\"" + m_cbCharsetTo.getSelectedItem() + "\"" + " ";

      m_resultSQL += "EXTERNAL(";

      byte[] b = (byte[])(m_btTranslationMap.getCellEditorValue());
      // ISO-8859-1 maps each byte 0 to 255 to the char with the same code, so the 256 map bytes
      // reach the hex converter unchanged; an array shorter than 256 bytes makes this constructor
      // throw.
      String sep = new String(b, 0, 256, java.nio.charset.StandardCharsets.ISO_8859_1);
      m_resultSQL += "hex('" + HexDataSource.convertCharsWithoutBlanks(sep) + "')";

      m_resultSQL += ")";

      // try to execute request
      try
      {
         // On an SQLException the error goes to handleException, m_ok stays false and the dialog
         // remains open.
         DradeLio.sql.SqlUtils.executeQuery(m_connect, m_resultSQL);

         m_ok = true;
         setVisible(false);
         dispose();
      }
      catch (SQLException ex)
      {
         DradeLio.sql.SqlUtils.handleException(m_expl, ex);
      }
   }

   /**
    * Leaves m_resultSQL as it was.
    */
   private void OnCancel()
   {
      m_ok = false;
      setVisible(false);
      dispose();
   }
}
