/*
 * Builds the tree node for the query tool. It hands the explorer its toolbar as three parallel
 * arrays: action names, icon indices and key strokes. It creates a QueryViewer as its view and
 * routes undo to the editor on that viewer's selected tab. The tool menu is built on the first
 * request and then reused, with an Export submenu appended after the inherited items.
 */
package DradeLio.world.query;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.explorer.UndoDefaultNode;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

//  Дерево объектов
//! Поисковые запросы
public class QueryNode extends UndoDefaultNode 
{

	protected DradeLioConnection m_connect;

	protected Explorer m_expl;

	//! Выполнить запрос
	public final static String actExecute = "Execute";

	//! Очистить запрос
	public final static String actClear = "Clear";

	//! Загрузить запрос
	public final static String actOpen = "Open";

	//! Сохранить запрос
	public final static String actSave = "Save";

	//! Добавить таблицу
	public final static String actAddTable = "Add table";

	//! Записи
	public final static String actSelect = "Select";

	//! Обновление
	public final static String actUpdate = "Update";

	//! Добавление
	public final static String actInsert = "Insert";

	//! Удаление
	public final static String actDelete = "Delete";

	//! Экспорт
	public final static String actExport = "Export";

	//! Экспорт в текстовый файл
	public final static String actExportToText = "To text file ...";

	//! HTML
	public final static String actExportToHTML = "To HTML file ...";

	//! XML
	public final static String actExportToXML = "To XML file ...";

	/**
	 * The export arrays are parallel by index: text export gets Ctrl+F10, HTML and XML have no
	 * shortcut, and all three carry icon index -1.
	 */
	protected final static String[] m_actionsExport = { actExportToText,
			actExportToHTML, actExportToXML};

	protected final static int[] m_iconsExport = { -1, -1, -1};

	protected final static KeyStroke[] m_keysExport = {
		KeyStroke.getKeyStroke (KeyEvent.VK_F10, InputEvent.CTRL_MASK),
		null, null,};

	// Картики для кнопок
	protected final static int[] m_icons = { 136, 137, -1, 120, 121, -1, 22, -1,
			141, 142, 143, 144, -1,};

	// Действия по кнопке
	protected final static String[] m_actions = { actOpen, actSave, null,
			actExecute, actClear, null, actAddTable, null, actSelect, actUpdate,
			actInsert, actDelete, null,};

	// Управляющие последовательности
	protected final static KeyStroke[] m_keys = {
		KeyStroke.getKeyStroke (KeyEvent.VK_O, InputEvent.CTRL_MASK),
		KeyStroke.getKeyStroke (KeyEvent.VK_S, InputEvent.CTRL_MASK),
		null, KeyStroke.getKeyStroke (KeyEvent.VK_F9, 0),
		KeyStroke.getKeyStroke (KeyEvent.VK_DELETE, InputEvent.CTRL_MASK), null,
		KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, InputEvent.CTRL_MASK), null,
		null, null, null, null, null,};

	//! Конструктор
	public QueryNode (Explorer expl, DradeLioConnection conn) 
	{
		// The three arrays must stay the same length (13) and aligned by index. Slot 3 pairs
		// Execute with icon 120 and F9, and slot 6 pairs Add table with icon 22 and Ctrl+Enter;
		// each null action slot carries -1 and a null key.
		super (conn, expl, "Query", m_actions, m_icons, m_keys);
		m_expl = expl;
		m_connect = conn;
		setLeafIcon (ImageContainer.icons (33));
	}

	//! Сделать
	public DefaultViewer CreateViewer () throws SQLException 
	{
		// Each call builds a new QueryViewer from this node and the connection; the viewer also
		// reads m_expl from this node.
		return new QueryViewer (this, m_connect);
	}

	protected UndoManager getUndoManager () 
	{
		// Undo follows the selected query tab, because the viewer returns that tab's editor's
		// UndoManager. The cast requires getViewer to return the QueryViewer made by CreateViewer.
		return ((QueryViewer) getViewer ()).getUndoManager ();
	}

	public String getToolMenuString () 
	{
		return "Query";
	}

	public JMenu getToolMenu () 
	{
		// The menu is built only on the first call and cached in m_menuTool, so the Export submenu
		// and its separator are added once.
		if (m_menuTool == null) 
		{
			m_menuTool = super.getToolMenu ();
			JMenu menuExport = new JMenu (actExport);
			makeSubMenu (menuExport, m_actionsExport, m_iconsExport, m_keysExport);
			m_menuTool.add (new JSeparator ());
			m_menuTool.add (menuExport);
		}
		return m_menuTool;
	}
} // class QueryNode
