/*
 * Edits a trigger's SQL text. The stored body is loaded by row id, document changes flag the text
 * as modified and enable Update, and saving runs the edited text. For a new trigger the text is
 * executed directly. For an existing one, the old trigger is dropped, the text is executed and the
 * work is committed. After a save, the owning window re-reads the owner and name from the text and
 * refreshes the viewer that opened it.
 */
package DradeLio.trigger;

import DradeLio.awt.WaitCursor;
import DradeLio.explorer.DefaultViewer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.undo.UndoManager;

import jdbc.LinJdbc.ResultSetEx;

public class TrigDescViewer extends DefaultViewer implements ActionListener, DocumentListener {
  protected static final boolean m_debug = false;
  protected TrigPropWindow m_expl;
  protected DradeLioConnection m_connect;
  protected String m_ownerName;
  protected String m_TrigName;
  
  // Fields
  protected boolean m_isModified = false;
  protected String m_TrigText;
  protected String m_prevTrigDesc;
  protected String m_TrigDesc;
  
  // Components
  protected JButton m_button;
  protected JTextArea m_edit;
  protected JScrollPane m_scrollPane;
  
  /**
   * Completed once in the constructor with the window's row id. A row id of 42 gives a query
   * ending "rowId=42", fixed for the life of this viewer.
   */
  private String m_query =
    " select $$$BODY" +
    " from SYSTEM.$$$Proc" +
    " where   rowId=";
  protected int m_rowId;
  
  protected UndoManager m_undo = new UndoManager();
  
  public TrigDescViewer(TrigPropWindow expl, TrigDescNode node, DradeLioConnection connect, String owner, String triggerName) throws SQLException {
    m_expl = expl;
    m_connect = connect;
    m_ownerName = owner;
    m_TrigName = triggerName;
    m_query += ( new Integer(expl.m_rowId)).toString();
    
    setLayout(new BorderLayout());
    
    m_edit = new JTextArea();
    m_scrollPane = new JScrollPane(m_edit);
    
    // A trigger not yet created has no stored body, so the editor starts empty.
    if(!expl.getCreatedTrig())
      refresh();
      
    add(m_scrollPane);
    
    // Listeners
    m_edit.getDocument().addDocumentListener(this);
    m_edit.getDocument().addUndoableEditListener(
      node.new ViewerUndoableEditListener()
    );
    m_edit.addCaretListener( node.new ViewerCaretListener());
    addViewerMouseListener(m_edit, null);
    
    // Update stays off until the first edit.
    node.setActionEnabled(TrigDescNode.actUpdate, false);
  } // constructor(expl, node, connect, owner, triggerName)
  
  public void refresh() throws SQLException {
    WaitCursor wc = new WaitCursor(m_expl);
    Statement cstmt = null;
    try {
      String sqlQuery = m_query;
      cstmt = m_connect.createStatement();
      ResultSetEx result = (ResultSetEx)cstmt.executeQuery(sqlQuery);
      // getRowCount comes from the driver's ResultSetEx. An empty result leaves the editor as it
      // is, and only column 1 of the first row is read.
      if(result.getRowCount() != 0) {
        ((ResultSet)result).next();
        InputStream is = ((ResultSet)result).getBinaryStream(1);
        // Reads the whole stream, decoded as Cp866 like the procedure source kept in the same
        // column.
        byte[] buffer = is.readAllBytes();
        is.close();
        m_edit.setText(new String(buffer, "Cp866"));
      }
    } catch(Exception e) {
      SqlUtils.handleException(m_expl, e);
    } finally {
      cstmt.close();
      wc.restore();
    }
  } // refresh()
  
  public void addMouseListener(MouseListener l) {
    super.addMouseListener(l);
  }
  
  public void actionPerformed(ActionEvent event) {
    String command = event.getActionCommand();
    if(command.equals(TrigDescNode.actUpdate))
      OnUpdate();
  } // actionPerformed(event)
  
  /**
   * Does nothing when the text is unchanged. If the save fails, the flag and the Update action
   * stay on so the user can try again.
   */
  public void OnUpdate() {
    if(!m_isModified) return;
    if(!saveChanges()) return;
    m_isModified = false;
    getNode().setActionEnabled(TrigDescNode.actUpdate, false);
  } // OnUpdate()

  public boolean QueryClose() {
    if(!m_isModified) return true;
    // Cancel or a closed prompt keeps the edits; No falls through and discards them while closing.
    switch(JOptionPane.showConfirmDialog
	   (this, "Save changes ?", "Linter Administrator - Trigger SQL", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE)) {
    // Cancel or a closed prompt keeps the window and its edits.
    case JOptionPane.CLOSED_OPTION:
    case JOptionPane.CANCEL_OPTION:
      return false;
    case JOptionPane.YES_OPTION:
      if(!saveChanges())
        return false;
    }
    m_isModified = false;
    getNode().setActionEnabled(TrigDescNode.actUpdate, false);
    return true;
  } // QueryClose()
  
  private boolean saveChanges() {
    // Trims the text and rejects it if empty. One trailing semicolon is removed, so "create
    // trigger ...;" runs without the ";", and a lone ";" becomes an empty string.
    String sqlQuery = m_edit.getText().trim();
    if(sqlQuery.length() == 0) {
      JOptionPane.showMessageDialog(m_expl, "Query is empty.", "Linter Administrator", JOptionPane.INFORMATION_MESSAGE);
      return false;
    }
    int pos = sqlQuery.length() - 1;
    if(sqlQuery.lastIndexOf(';') == pos)
      sqlQuery = pos > 0 ? sqlQuery.substring(0, pos) : "";
    try {
      // A new trigger is only executed. An existing one is dropped first and then committed after
      // the new text runs.
      if(m_expl.getCreatedTrig()) {
        Statement cstmt = m_connect.createStatement();
        try {
          cstmt.execute(sqlQuery);
          m_expl.setCreatedTrig(false);
          // Parses the owner and name out of the executed text, so the fields below track a
          // renamed trigger before the list viewer is refreshed.
          m_expl.setTitle(sqlQuery);
          m_ownerName = m_expl.getTriggerOwner();
          m_TrigName = m_expl.getTriggerName();
          m_expl.updateTriggers();
          return true;
        } catch(SQLException e) {
          SqlUtils.handleException(m_expl, e);
          return false;
        } finally {
          cstmt.close();
        }
      }
      else {
        Statement cstmt = m_connect.createStatement();
        try {
          // the old trigger is dropped before the new text is executed
          try {
            // A failed drop is ignored, so a trigger that no longer exists does not block running
            // the new text.
            SqlUtils.dropTrigger(m_connect, m_ownerName, m_TrigName);
          } catch(SQLException e2) {}
          cstmt.execute(sqlQuery);
          m_expl.setCreatedTrig(false);
          m_expl.setTitle(sqlQuery);
          m_ownerName = m_expl.getTriggerOwner();
          m_TrigName = m_expl.getTriggerName();
          m_connect.commit();
          m_expl.updateTriggers();
          return true;
        } catch(SQLException e) {
          SqlUtils.handleException(m_expl, e);
          return false;
        } finally {
          cstmt.close();
        }
      }
    } catch(SQLException e) {
      return false;
    }
  } // saveChanges()
  
  /**
   * All three document events share this logic: the first change flags the text and enables
   * Update, and later changes do nothing more.
   */
  public void changedUpdate(DocumentEvent e) {
    if(!m_isModified) {
      m_isModified = true;
      getNode().setActionEnabled(TrigDescNode.actUpdate, true);
    }
  } // changedUpdate(e)
  
  public void insertUpdate(DocumentEvent e) {
    if(!m_isModified) {
      m_isModified = true;
      getNode().setActionEnabled(TrigDescNode.actUpdate, true);
    }
  } // insertUpdate(e)
  
  public void removeUpdate(DocumentEvent e) {
    if(!m_isModified) {
      m_isModified = true;
      getNode().setActionEnabled(TrigDescNode.actUpdate, true);
    }
  } // removeUpdate(e)
  
  protected UndoManager getUndoManager() {
    return m_undo;
  } // getUndoManager()
} // TrigDescViewer
