/*
 * Shows six query editors in tabs and dispatches the query tool's commands to the editor on the
 * selected tab. A tab change refreshes the node's undo/redo and cut/copy states and clears the new
 * tab's text selection. Adding tables opens a dialog, then appends one frame per chosen table to
 * the current editor, numbered after the frames it already has. Any exception from a command is
 * passed to SqlUtils.handleException instead of propagating.
 */
package DradeLio.world.query;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoManager;

// Панель запроса
//! Класс визуального Объекта Запрос 
public class QueryViewer extends DefaultViewer 
{
	private static final boolean m_debug = false;

	//! Соединение с Сервером
	protected DradeLioConnection m_connect;

	//! Панель для размещения Запросов
	protected JTabbedPane m_tabbedPane;

	//! Количество Запросов
	protected final static int m_nEditors = 6;

	//! Массив редакторов запросов
	protected QueryEditor[] m_editor;

	//! Ссылка на проводник
	protected Explorer m_expl;

	//! Ссылка на класс дерева объектов
	protected QueryNode m_node;

	//! Класс перехвата изменения состояния панели с вкладками
	protected class TabbedPaneListener implements ChangeListener 
	{
		public TabbedPaneListener () 
		{
		}
		/**
		 * Runs on every selection change, including when the first tab is added in the
		 * constructor, so m_editor must already hold the editor at the selected index.
		 */
		public void stateChanged (ChangeEvent e) 
		{
			((QueryNode) m_node).updateUndoRedoStates ();
			//Снятие выделения в запросе на выбранной вкладке
			QueryEditor editor = m_editor[m_tabbedPane.getSelectedIndex ()];
			// select(0, 0) leaves an empty selection, which matches the false passed to
			// updateCutCopyStates next.
			editor.m_queryTextArea.select (0, 0);
			((QueryNode) m_node).updateCutCopyStates (false);
		}
	}

	//! Конструктор
	public QueryViewer (QueryNode node, DradeLioConnection conn) 
			throws SQLException 
	{
		super (new BorderLayout ());

		m_node = node;
		m_expl = node.m_expl;
		m_connect = conn;

		// Создание панели для размещения запросов
		m_tabbedPane = new JTabbedPane ();

		// The listener is attached before any tab exists, so adding the first tab, which makes
		// Swing select index 0, already fires it.
		m_tabbedPane.addChangeListener (new TabbedPaneListener ());

		// Создание запросов
		m_editor = new QueryEditor[m_nEditors];

		node.getToolBar ();
		// Editors are numbered 1 to 6 for their titles and constructors but stored at index i - 1,
		// so the tab index and the array index match: tab 0 is Query 1.
		for (int i = 1; i <= m_nEditors; ++i) 
		{

			String title = new StringBuffer ().append ("Query ").append (i)
					.toString ();
			QueryEditor editor = new QueryEditor (node, m_connect, i);
			// The editor is stored before addTab because adding the first tab fires
			// TabbedPaneListener, which reads m_editor at the selected index.
			m_editor[i - 1] = editor;
			m_tabbedPane.addTab (title, null, editor);

			// Добавление слушателя
			addViewerMouseListener (editor.getTextArea (), null);

		}
		m_tabbedPane.setSelectedIndex (0);
		add (m_tabbedPane, BorderLayout.CENTER);
	}

	//! Добавить слушатель
	public void addMouseListener (MouseListener l) 
	{
		super.addMouseListener (l);
	}

	//! Обработка событий
	public void actionPerformed (ActionEvent e) 
	{
		String comm = e.getActionCommand ();
		try 
		{
			// Commands are compared by reference, so only the exact QueryNode constant strings
			// match, and an equal but distinct String does nothing. Every branch except Add table
			// acts on the editor at the selected tab.
			if (comm == QueryNode.actExecute) 
			{
				m_editor[m_tabbedPane.getSelectedIndex ()].OnExecuteSelect ();
			} 
			else if (comm == QueryNode.actClear) 
			{
				// Clear is passed as the same event to the editor's own handler.
				m_editor[m_tabbedPane.getSelectedIndex ()].actionPerformed (e);
			} 
			else if (comm == QueryNode.actOpen) 
			{
				m_editor[m_tabbedPane.getSelectedIndex ()].OnOpen ();
			} 
			else if (comm == QueryNode.actSave) 
			{
				m_editor[m_tabbedPane.getSelectedIndex ()].OnSave ();
			} 
			else if (comm == QueryNode.actAddTable) 
			{
				OnAddTable ();
			} 
			else if (comm == QueryNode.actSelect) 
			{
				// Select, Update, Insert and Delete map to wizard operations 0, 1, 2 and 3.
				m_editor[m_tabbedPane.getSelectedIndex ()]
						.setQueryWizardOperation (0);
			} 
			else if (comm == QueryNode.actUpdate) 
			{
				m_editor[m_tabbedPane.getSelectedIndex ()]
						.setQueryWizardOperation (1);
			} 
			else if (comm == QueryNode.actInsert) 
			{
				m_editor[m_tabbedPane.getSelectedIndex ()]
						.setQueryWizardOperation (2);
			} 
			else if (comm == QueryNode.actDelete) 
			{
				m_editor[m_tabbedPane.getSelectedIndex ()]
						.setQueryWizardOperation (3);
			} 
			else if (comm == QueryNode.actExportToText) 
			{
				m_editor[m_tabbedPane.getSelectedIndex ()].OnText ();
			} 
			else if (comm == QueryNode.actExportToHTML) 
			{
				m_editor[m_tabbedPane.getSelectedIndex ()].OnHTML ();
			} 
			else if (comm == QueryNode.actExportToXML) 
			{
				m_editor[m_tabbedPane.getSelectedIndex ()].OnXML ();
			}
		} 
		catch (Exception ex) 
		{
			SqlUtils.handleException (this, ex);
		}
	}

	protected UndoManager getUndoManager () 
	{
		// Returns the selected tab's undo manager, so undo and redo apply to the query being
		// viewed.
		return m_editor[m_tabbedPane.getSelectedIndex ()].m_undo;
	}

	// Заголовок вкладки запроса
	public void setEditorTitle (int editorNo, String str) 
	{
		// editorNo is a zero-based tab index, unlike the 1-based number given to each editor.
		m_tabbedPane.setTitleAt (editorNo, str);
	}

	//  Добавить таблицы в Запрос
	void OnAddTable () 
	{
		AddTableDlg dlg = new AddTableDlg (m_connect, m_expl, "Add table", null);
		dlg.show ();
		// Cancelling the dialog leaves the editor unchanged.
		if (!dlg.m_ok) 
		{
			return;
		}
		Object[] tables = dlg.getTableList ();
		// New frames are numbered after the existing ones: with 2 frames and 3 chosen tables,
		// positions 2, 3 and 4 are used.
		int colTables = m_editor[m_tabbedPane.getSelectedIndex ()].getFrameCount ();
		for (int i = 0; i < tables.length; i++) 
		{
			m_editor[m_tabbedPane.getSelectedIndex ()].createFrame ((String) tables[i], i
					+ colTables);
		}
	}
} // class QueryViewer
