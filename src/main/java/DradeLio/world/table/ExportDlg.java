/*
 * Builds its option rows from the porter: text-only fields appear only when isText is true, and
 * the row range only for an export. Ok starts a worker thread that runs transfer, while a Swing
 * Timer on the event thread polls every 200 ms. Both sides share the LongTask and the fields
 * m_done, m_rows and m_error. Import prepares an INSERT with one parameter per column and hands it
 * to the porter. Export reuses the given result set, or else runs a select of the whole table. The
 * timer reports the row count or the error once m_done is set.
 */
package DradeLio.world.table;

import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.Extension;
import DradeLio.swing.LongTask;
import DradeLio.swing.NumberField;
import DradeLio.swing.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;

import jdbc.LinJdbc.PreparedStatementEx;
import jdbc.LinJdbc.ResultSetEx;

/**
 * Modal dialog that exports the rows of a table or of a query result to a file, or imports the
 * rows of a file into a table, through a Portable format. The work runs in a thread; the
 * progress bar follows its LongTask, and Cancel stops it.
 */
public class ExportDlg extends CenteredDialog implements ActionListener
{
	protected DradeLioConnection m_connect;
	protected String m_owner;
	protected String m_table;
	protected String m_queryText;
	protected boolean m_isImport;
	protected Portable m_porter;
	/**
	 * Given only by the query constructor; when null, transfer runs its own select of the whole
	 * table.
	 */
	protected ResultSetEx m_rs;

	// options
	JTextField m_file;
	/**
	 * This field and the other text options through m_encoding stay null unless the porter is
	 * text; transfer reads them only behind the same isText check.
	 */
	JComboBox m_delimiter;
	JTextField m_limiter;
	JCheckBox m_firstDelimiter;
	JCheckBox m_lastDelimiter;
	JTextField m_nullString;
	JComboBox m_dateFormat;
	JComboBox m_dateSeparator;
	JComboBox m_timeFormat;
	JComboBox m_encoding;
	/**
	 * Exists only for a text export, and is read only then.
	 */
	JCheckBox m_blobsToOneFile;
	/**
	 * Both row fields exist only for an export, which is the only path that reads them.
	 */
	NumberField m_fromRow;
	NumberField m_toRow;

	JProgressBar m_progress;
	JLabel m_message;
	JButton m_btnOk;
	JButton m_btnCancel;
	JPanel m_options;

	// the running work
	LongTask m_task;
	/**
	 * Non-null exactly while a transfer runs; Cancel relies on this to choose between stopping the
	 * task and closing the dialog.
	 */
	Timer m_timer;
	/**
	 * Written by the worker thread and read by the timer on the event thread.
	 */
	boolean m_done;
	int m_rows;
	Exception m_error;

	/**
	 * Shown as a delimiter choice and turned into a real tab character in transfer.
	 */
	static final String TAB = "Tab";

	/**
	 * Export or import of a table.
	 */
	public ExportDlg(Explorer parent, DradeLioConnection c, String owner, String table, boolean isImport, Portable porter)
	{
		// Passes no query text and no result set, so the export path queries the whole table; the
		// owner is set afterwards because that constructor takes none.
		this(parent, c, null, table, isImport, porter, null);
		m_owner = owner;
		setTitle(new StringBuffer(isImport ? "Import table " : "Export table ").append(owner).append(".").append(table).toString());
	}

	/**
	 * Export of the result set of a query; name (e.g. "query1") gives the file name.
	 */
	public ExportDlg(Explorer parent, DradeLioConnection c, String queryText, String name, boolean isImport, Portable porter, ResultSetEx rs)
	{
		// The title names only an export; the table constructor replaces it.
		super(parent, new StringBuffer("Export ").append(name).toString(), false);
		m_connect = c;
		m_queryText = queryText;
		m_table = name;
		m_isImport = isImport;
		m_porter = porter;
		m_rs = rs;

		m_container.setLayout(new BorderLayout());
		m_options = new JPanel(new GridBagLayout());
		m_options.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

		// The default file is the name plus the porter's extension in the working directory, e.g.
		// name query1 and extension ext give <user.dir>/query1.ext.
		m_file = new JTextField(new File(System.getProperty("user.dir"),
			new StringBuffer(name).append(".").append(porter.getDefaultExtension()).toString()).getPath(), 30);
		JButton btnBrowse = new JButton("...");
		btnBrowse.setActionCommand("Browse");
		btnBrowse.addActionListener(this);
		JPanel filePanel = new JPanel(new BorderLayout(5, 0));
		filePanel.add(m_file, BorderLayout.CENTER);
		filePanel.add(btnBrowse, BorderLayout.EAST);
		// Each addOption call takes the next grid row, so the options stack in the order they are
		// added.
		int row = 0;
		addOption("File :", filePanel, row++);

		if (porter.isText()) {
			m_delimiter = new JComboBox(new String[] { ",", ";", TAB, "|" });
			m_delimiter.setEditable(true);
			addOption("Delimiter :", m_delimiter, row++);
			m_limiter = new JTextField("\"", 5);
			addOption("Limiter :", m_limiter, row++);
			m_firstDelimiter = new JCheckBox("Delimiter before the first value");
			addOption("", m_firstDelimiter, row++);
			m_lastDelimiter = new JCheckBox("Delimiter after the last value");
			addOption("", m_lastDelimiter, row++);
			m_nullString = new JTextField("NULL", 10);
			addOption("NULL string :", m_nullString, row++);
			m_encoding = new JComboBox(new String[] { "Cp1251", "Cp866", "KOI8_R", "UTF8", "UnicodeLittle", "ISO8859_1" });
			m_encoding.setEditable(true);
			addOption("Encoding :", m_encoding, row++);
		}
		// The date options are set on every format: HTMLPorter has no usable pattern before them.
		m_dateFormat = new JComboBox(new String[] { "dd mm yyyy", "mm dd yyyy", "yyyy mm dd" });
		m_dateFormat.setEditable(true);
		m_dateSeparator = new JComboBox(new String[] { ".", "/", "-" });
		m_dateSeparator.setEditable(true);
		m_timeFormat = new JComboBox(new String[] { "hh:mi:ss", "hh:mi:ss.ff", "hh:mi", "" });
		m_timeFormat.setEditable(true);
		if (porter.isText()) {
			addOption("Date format :", m_dateFormat, row++);
			addOption("Date separator :", m_dateSeparator, row++);
			addOption("Time format :", m_timeFormat, row++);
			if (!isImport) {
				m_blobsToOneFile = new JCheckBox("Save BLOBs to one file");
				addOption("", m_blobsToOneFile, row++);
			}
		}
		if (!isImport) {
			// 1-based rows; an empty field means from the first or to the last row
			m_fromRow = new NumberField(10, 0);
			addOption("From row :", m_fromRow, row++);
			m_toRow = new NumberField(10, 0);
			addOption("To row :", m_toRow, row++);
		}
		m_progress = new JProgressBar();
		addOption("Progress :", m_progress, row++);
		m_message = new JLabel(" ");
		addOption("", m_message, row++);
		m_container.add(m_options, BorderLayout.CENTER);

		ButtonPanel bpanel = new ButtonPanel(0, 10);
		m_btnOk = new JButton("Ok");
		m_btnCancel = new JButton("Cancel");
		bpanel.addButton(m_btnOk);
		bpanel.addButton(m_btnCancel);
		bpanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		m_container.add(bpanel, BorderLayout.SOUTH);
		m_btnOk.addActionListener(this);
		m_btnCancel.addActionListener(this);
		setDefaultButton(m_btnOk);

		pack();
	}

	/**
	 * The label goes in column 0, anchored west; the field goes in column 1 with weight 1, so
	 * extra width goes to the fields. An empty label still takes the cell.
	 */
	void addOption(String label, Component field, int row)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		m_options.add(new JLabel(label), gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		m_options.add(field, gbc);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Timer events share this listener and carry no action command unless one is set, so they
		// are told apart by source before the command is read.
		if (e.getSource() == m_timer) {
			OnTimer();
			return;
		}
		String command = e.getActionCommand();
		if (command.equals("Browse"))
			OnBrowse();
		else if (command.equals("Ok"))
			OnOk();
		else if (command.equals("Cancel")) {
			// A running transfer is stopped first; the dialog closes when it has ended. The task
			// keeps its current row, so the rows written so far are reported.
			if (m_timer != null)
				m_task.setStopped(true);
			else
				dispose();
		}
	}

	/**
	 * The chooser opens in the folder of the current path and shows directories plus files with
	 * the porter's extension.
	 */
	protected void OnBrowse()
	{
		final String ext = m_porter.getDefaultExtension();
		JFileChooser chooser = new JFileChooser(new File(m_file.getText()).getParent());
		// Implementing Extension lets the step below read the extension back from whichever filter
		// is chosen.
		class PorterFilter extends FileFilter implements Extension {
			public boolean accept(File f) {
				return f.isDirectory() || ext.equals(Utils.getExtension(f));
			}
			public String getDescription() {
				return new StringBuffer("*.").append(ext).toString();
			}
			public String getExtension() {
				return ext;
			}
		}
		chooser.setFileFilter(new PorterFilter());
		chooser.setSelectedFile(new File(m_file.getText()));
		// An import needs an existing file, so it gets an open dialog; an export gets a save
		// dialog.
		int ret = m_isImport ? chooser.showOpenDialog(this) : chooser.showSaveDialog(this);
		if (ret != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		// A saved file without extension gets the chosen filter's one.
		if (!m_isImport && Utils.getExtension(file) == null && chooser.getFileFilter() instanceof Extension)
			file = new File(new StringBuffer(file.getPath()).append(".")
				.append(((Extension)chooser.getFileFilter()).getExtension()).toString());
		m_file.setText(file.getPath());
	}

	protected void OnOk()
	{
		m_task = new LongTask();
		m_done = false;
		m_error = null;
		// Ok stays disabled so a second transfer cannot start while one runs; only an error
		// enables it again.
		m_btnOk.setEnabled(false);
		Thread thread = new Thread() {
			public void run() {
				try {
					m_rows = transfer(m_task);
				}
				catch (Exception e) {
					m_error = e;
				}
				// Set after m_rows or m_error, so the timer finds the result ready once it sees
				// the flag.
				m_done = true;
			}
		};
		// Assigned before the thread starts, so Cancel already sees a running transfer.
		m_timer = new Timer(200, this);
		thread.start();
		m_timer.start();
	}

	/**
	 * Shows the progress; when the transfer has ended, tells its result.
	 */
	void OnTimer()
	{
		// Progress is refreshed on every tick, including the final one.
		m_progress.setMaximum(m_task.getLengthOfTask());
		m_progress.setValue(m_task.getCurrent());
		m_message.setText(m_task.getMessage());
		if (!m_done)
			return;
		m_timer.stop();
		// Cleared so that a later Cancel closes the dialog directly.
		m_timer = null;
		if (m_error != null) {
			SqlUtils.handleException(this, m_error);
			m_btnOk.setEnabled(true);
			return;
		}
		String result = m_isImport ?
			new StringBuffer().append(m_rows).append(" rows imported.").toString() :
			new StringBuffer().append(m_rows).append(" rows exported.").toString();
		JOptionPane.showMessageDialog(this, result, getTitle(), JOptionPane.INFORMATION_MESSAGE);
		dispose();
	}

	/**
	 * Hands the options to the porter and runs the export or the import in the calling thread.
	 * Returns the number of rows written or inserted.
	 */
	int transfer(LongTask task) throws Exception
	{
		// Runs on the worker thread and reads the option fields there.
		String fileName = m_file.getText().trim();
		// Both formats are trimmed but the separator is not, so a space typed as separator is
		// kept.
		m_porter.setDataTimeFormat(((String)m_dateFormat.getSelectedItem()).trim(),
			(String)m_dateSeparator.getSelectedItem(), ((String)m_timeFormat.getSelectedItem()).trim());
		if (m_porter.isText()) {
			String delimiter = (String)m_delimiter.getSelectedItem();
			// Only the Tab entry is translated; any other text, chosen or typed, is passed on as
			// it stands.
			m_porter.setDelimiter(delimiter.equals(TAB) ? "\t" : delimiter);
			m_porter.setLimiter(m_limiter.getText());
			m_porter.setFirstLastDelimiter(m_firstDelimiter.isSelected(), m_lastDelimiter.isSelected());
			m_porter.setNullString(m_nullString.getText());
			m_porter.setEncoding((String)m_encoding.getSelectedItem());
			if (!m_isImport)
				m_porter.setSavingBlobToOneFile(m_blobsToOneFile.isSelected());
		}

		if (m_isImport) {
			// The statement is closed in finally whether the load succeeds or throws.
			PreparedStatementEx pstm = (PreparedStatementEx)m_connect.prepareStatement(getInsertString());
			try {
				return m_porter.loadFromInputStream(fileName, pstm, task);
			}
			finally {
				pstm.close();
			}
		}

		// A given result set may already have been read, so beforeFirst rewinds it; only the
		// statement made here is closed below.
		ResultSet rs = m_rs;
		String query = m_queryText;
		Statement stmt = null;
		if (rs == null) {
			query = new StringBuffer("select * from ").append(getQuotedTableName()).toString();
			stmt = m_connect.createStatement();
			rs = stmt.executeQuery(query);
		}
		else
			rs.beforeFirst();
		try {
			// The porters take 0-based rows, 0 meaning the first or the last row.
			int from = m_fromRow.getValue() == null ? 0 : m_fromRow.getValue().intValue() - 1;
			// From row 5 becomes 4 and to row 10 becomes 9. An entered 0 becomes -1, which
			// Math.max below turns back into 0, the same as an empty field.
			int to = m_toRow.getValue() == null ? 0 : m_toRow.getValue().intValue() - 1;
			// BLOB files are named after the data file, without its extension.
			String blobFile = fileName;
			// For example out/data.csv gives out/data; a name without an extension is used whole.
			if (Utils.getExtension(new File(fileName)) != null)
				blobFile = fileName.substring(0, fileName.lastIndexOf('.'));
			// XMLPorter reads the connection from the seventh argument.
			m_porter.saveToOutputStream(fileName, blobFile, rs, query, Math.max(from, 0), Math.max(to, 0), m_connect, task);
		}
		finally {
			if (stmt != null)
				stmt.close();
		}
		// The count is derived from the task's position: if the porter leaves current at 11, 10
		// rows are reported.
		return task.getCurrent() - 1;
	}

	/**
	 * Embedded double quotes are doubled, so owner SYS and table a"b give "SYS"."a""b".
	 */
	String getQuotedTableName()
	{
		return new StringBuffer("\"").append(m_owner.replace("\"", "\"\"")).append("\".\"")
			.append(m_table.replace("\"", "\"\"")).append("\"").toString();
	}

	/**
	 * INSERT with one parameter a column of the table.
	 */
	String getInsertString() throws Exception
	{
		// The owner and table are passed unquoted as metadata patterns, and "%" matches every
		// column.
		ResultSet columns = m_connect.getMetaData().getColumns("", m_owner, m_table, "%");
		StringBuffer sql = new StringBuffer("insert into ").append(getQuotedTableName()).append(" values(");
		int count = 0;
		// The first column adds "?" and each later one ",?"; three columns give insert into
		// "O"."T" values(?,?,?).
		while (columns.next())
			sql.append(count++ == 0 ? "?" : ",?");
		columns.close();
		return sql.append(")").toString();
	}
}
