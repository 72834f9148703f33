/*
 * Presents database audit settings as a six-column Swing table and turns new or deleted entries
 * into AUDIT statements. refresh reads raw audit byte strings from system tables: one global
 * string, one per table, one per user and table, and one per user. It decodes each byte through
 * the auditEvents or auditTableEvents layout into a row of name, enable, object, user, frequency
 * and when-success. New settings go through insertAt(Vector) and removals through deleteAt; each
 * runs a statement built by getAuditEvent and then reloads everything with refresh. Cells are
 * editable only while an insert row is pending (setInsertExist), and which fields may be edited
 * depends on the event group that findIndexEvent derives from the chosen name.
 */
package DradeLio.world.audit;

import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.util.DefaultTableModelEx;
import DradeLio.util.MutableTableModel;
import DradeLio.util.TableInserter;
import DradeLio.util.TableMap;
import DradeLio.util.TableSorterEx;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import jdbc.LinJdbc.ResultSetEx;

public class AuditTableModel extends DefaultTableModelEx implements MutableTableModel
{
	private static final boolean m_debug = false;

	protected DradeLioConnection m_connect;
	protected Explorer m_expl;
	protected Statement m_stmt; 
	protected ResultSetEx m_rs;
	/**
	 * Must be the JTable showing this model: refresh and isCellEditable cast it to JTable without
	 * a check.
	 */
	protected Component m_parent;
	/**
	 * Set by setInsertExist while a new row is being entered; when false, isCellEditable denies
	 * every cell and insertAt(Vector) runs nothing.
	 */
	protected boolean m_isInsertExist = false;
	protected AuditNode m_node;
	/**
	 * Positions of the values in each row vector built by refresh and read back by getAuditEvent
	 * and deleteAt; they must match the order of columns.
	 */
	protected static final int NAME_COLUMN = 0;
	protected static final int ENABLE_COLUMN = 1;
	protected static final int OBJECT_COLUMN = 2;
	protected static final int USER_COLUMN = 3;
	protected static final int FREQUENCY_COLUMN = 4;
	protected static final int WHEN_SUCCESS_COLUMN = 5;

	// audit flags
	static int AUDP_WHENSUCCESS=0x0001;
	static int AUDP_WHENFAILED=0x0002;
	/**
	 * The three frequency bits are tested in the order statement, session, access, so a byte with
	 * several of them set is read as the first one found; they map to auditFrequencees indexes 1,
	 * 0 and 2.
	 */
	static int AUDP_FORSTATEMENT=0x0004;
	static int AUDP_FORSESSION=0x0008;
	static int AUDP_FORACCESS=0x0010;
	static int AUDP_INCLUDE=0x0020;
	static int AUDP_EXCLUDE=0x0040;
	/**
	 * refresh shows a whole-byte global event only when this bit is set; for table and per-user
	 * rows its absence shows Enable as false instead.
	 */
	static int AUDP_FORALL=0x0080;

	// audit events with additional information
	static int AE_INC_OBJECT=0x0001;
	static int AE_INC_USER=0x0002;
	static int AE_DISABLE_COUNT=0x0004;
	static int AVIEW_ALL=0x0008;
	/**
	 * AVIEW_TABLES (0x18) and AVIEW_USERS (0x28) both contain the AVIEW_ALL bit 0x08 plus one more
	 * bit.
	 */
	static int AVIEW_TABLES=0x0018;
	static int AVIEW_USERS=0x0028;

	/**
	 * Locates one event in a raw audit byte string: nByteOffset picks the byte, and a nonzero
	 * nBitOffset n picks the single bit 1<<(n-1) in it. For example, Startup at byte 11, bit 1 is
	 * mask 0x01, and SET RECORD SIZE at bit 8 is mask 0x80. nFlags holds a combination of the AE_
	 * and AVIEW_ values.
	 */
	class AuditEventInfo
	{
		public String Name;
		public int nByteOffset;
		public int nBitOffset;
		public int nFlags;

		AuditEventInfo( String name, int nByte, int nBit, int nF )
		{
			Name=name;
			nByteOffset=nByte;
			nBitOffset=nBit;
			nFlags=nF;
		}
	};

	// event info
	// if nBitOffset is 0 the whole byte holds the event flags, otherwise the event is a single bit of the byte
	AuditEventInfo[] auditEvents=
	{
		new AuditEventInfo( "Create table", 0, 0,
			AVIEW_TABLES|AE_INC_USER ),	// CREATE "TABLE" =
		new AuditEventInfo( "Create view", 1, 0,
			AVIEW_ALL|AE_INC_USER ),	// CREATE "VIEW" =
		new AuditEventInfo( "Create synonym", 2, 0,
			AVIEW_ALL|AE_INC_USER ),	// CREATE "SYNONYM" =
		new AuditEventInfo( "Create procedure", 3, 0,
			AVIEW_ALL|AE_INC_USER ),	// CREATE "PROCEDURE" =
		new AuditEventInfo( "Create trigger", 4, 0,
			AVIEW_ALL|AE_INC_USER ),	// CREATE "TRIGGER" =
		new AuditEventInfo( "Drop table", 5, 0,
			AVIEW_TABLES|AE_INC_USER ),	// DROP "TABLE" =
		new AuditEventInfo( "Drop view", 6, 0,
			AVIEW_ALL|AE_INC_USER ),	// DROP "VIEW" =
		new AuditEventInfo( "Drop synonym", 7, 0,
			AVIEW_ALL|AE_INC_USER ),	// DROP "SYNONYM" =
		new AuditEventInfo( "Drop procedure", 8, 0,
			AVIEW_ALL|AE_INC_USER ),	// DROP "PROCEDURE" =
		new AuditEventInfo( "Drop trigger", 9, 0,
			AVIEW_ALL|AE_INC_USER ),	// DROP "TRIGGER" =
		new AuditEventInfo( "Alter procedure", 10, 0,
			AVIEW_ALL|AE_INC_USER ),	// ALTER "PROCEDURE"
		new AuditEventInfo( "Startup", 11, 1,
			AVIEW_ALL|AE_DISABLE_COUNT ),	// Startup
		new AuditEventInfo( "Shutdown", 11, 2,
			AVIEW_ALL|AE_DISABLE_COUNT ),	// Shutdown
		new AuditEventInfo( "Restart", 11, 3,
			AVIEW_ALL|AE_DISABLE_COUNT ),	// Restart
		new AuditEventInfo( "Linter error", 11, 4,
			AVIEW_ALL|AE_DISABLE_COUNT ),	// Trap
		new AuditEventInfo( "Audit start", 11, 5,
			AVIEW_ALL|AE_DISABLE_COUNT ),	// Audit start
		new AuditEventInfo( "Audit stop", 11, 6,
			AVIEW_ALL|AE_DISABLE_COUNT ),	// Audit stop
		new AuditEventInfo( "SET NAMES", 11, 7, 0 ),	// SET "NAMES"
		new AuditEventInfo( "SET RECORD SIZE", 11, 8, 0 ),	// SET "RECORD_SIZE"
		new AuditEventInfo( "Create user", 12, 0,
			AVIEW_USERS|AE_INC_USER ),	// CREATE "USER" =
		new AuditEventInfo( "Drop user", 13, 0,
			AVIEW_USERS|AE_INC_USER ),	// DROP "USER" =
		new AuditEventInfo( "Alter user", 14, 0,
			AVIEW_USERS|AE_INC_USER ),	// ALTER "USER" =
		new AuditEventInfo( "Alter password", 15, 0,
			AVIEW_USERS|AE_INC_USER ),	// ALTER "PASSWORD" =
		new AuditEventInfo( "Create role", 16, 0,
			AVIEW_ALL|AE_INC_USER ),	// CREATE "ROLE" =
		new AuditEventInfo( "Drop role", 17, 0,
			AVIEW_ALL|AE_INC_USER ),	// DROP "ROLE" =
		new AuditEventInfo( "Create group", 18, 0,
			AVIEW_ALL|AE_INC_USER ),	// CREATE "GROUP" =
		new AuditEventInfo( "Alter group", 19, 0,
			AVIEW_ALL|AE_INC_USER ),	// ALTER "GROUP" =
		new AuditEventInfo( "Create level", 20, 0,
			AVIEW_ALL|AE_INC_USER ),	// CREATE "LEVEL" =
		new AuditEventInfo( "Alter level", 21, 0,
			AVIEW_ALL|AE_INC_USER ),	// ALTER "LEVEL" =
		new AuditEventInfo( "Grant role", 22, 0,
			AVIEW_USERS|AE_INC_USER ),	// GRANT "ROLE"
		new AuditEventInfo( "Revoke role", 23, 0,
			AVIEW_USERS|AE_INC_USER ),	// REVOKE "ROLE"
		new AuditEventInfo( "Grant access", 24, 0,
			AVIEW_USERS|AE_INC_USER ),	// GRANT "ACCESS"
		new AuditEventInfo( "Revoke access", 25, 0,
			AVIEW_USERS|AE_INC_USER ),	// REVOKE "ACCESS"
		new AuditEventInfo( "Insert", 26, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// INSERT
		new AuditEventInfo( "Update", 27, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// UPDATE
		new AuditEventInfo( "Select", 28, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// SELECT
		new AuditEventInfo( "Delete", 29, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// DELETE
		new AuditEventInfo( "Insert in procedure", 30, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// INSERTProc
		new AuditEventInfo( "Update in procedure", 31, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// UPDATEProc
		new AuditEventInfo( "Select in procedure", 32, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// SELECTProc
		new AuditEventInfo( "Delete in procedure", 33, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// DELETEProc
		new AuditEventInfo( "Delete in references", 34, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// DELETEReference
		new AuditEventInfo( "Update in references", 35, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// UPDATEReference
		new AuditEventInfo( "Create index", 36, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// CREATE "INDEX" ON
		new AuditEventInfo( "Drop index", 37, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// DROP "INDEX" ON
		new AuditEventInfo( "Alter file", 38, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// ALTER "FILE"
		new AuditEventInfo( "Alter column", 39, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// ALTER "COLUMN"
		new AuditEventInfo( "Rename table", 40, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// RENAME "TABLE"
		new AuditEventInfo( "Rebuild table", 41, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// REBUILD "TABLE"
		new AuditEventInfo( "Press table", 42, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// PRESS "TABLE"
		new AuditEventInfo( "Lock table", 43, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// LOCK "TABLE"
		new AuditEventInfo( "Unlock table", 44, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// UNLOCK "TABLE"
		new AuditEventInfo( "Grant table", 45, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// GRANT "TABLE"
		new AuditEventInfo( "Revoke table", 46, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// REVOKE "TABLE"
		new AuditEventInfo( "Access denied", 47, 0, 
			AVIEW_ALL|AE_INC_USER ),	// Access denied
		new AuditEventInfo( "Connect", 48, 0, 
			AVIEW_ALL|AE_INC_USER ),	// Connect
		new AuditEventInfo( "Disconnect", 49, 0, 
			AVIEW_ALL|AE_INC_USER ),	// Disconnect
		new AuditEventInfo( "Open cursor", 50, 0,
			AVIEW_ALL|AE_INC_USER ),	// Open cursor
		new AuditEventInfo( "Close cursor", 51, 0,
			AVIEW_ALL|AE_INC_USER ),	// Close cursor
		new AuditEventInfo( "Commit", 52, 0,
			AVIEW_ALL|AE_INC_USER ),	// Commit
		new AuditEventInfo( "Rollback", 53, 0,
			AVIEW_ALL|AE_INC_USER ),	// Rollback
		new AuditEventInfo( "EXECUTE PROCEDURE", 54, 0, 0 ),	// EXECUTE "PROCEDURE"
		new AuditEventInfo( "EXECUTE TRIGGER", 55, 0, 0 ),	// EXECUTE "TRIGGER"
		new AuditEventInfo( "CREATE CHARACTER SET", 56, 0, 0 ),	// CREATE "CHARACTER_SET"
		new AuditEventInfo( "DROP CHARACTER SET", 57, 0, 0 ),	// DROP "CHARACTER_SET"
		new AuditEventInfo( "CREATE TRANSLATION", 58, 0, 0 ),	// CREATE "TRANSLATION"
		new AuditEventInfo( "DROP TRANSLATION", 59, 0, 0 ),	// DROP "TRANSLATION"
		new AuditEventInfo( "CREATE SEQUENCE", 60, 0, 0 ),	// CREATE "SEQUENCE"
		new AuditEventInfo( "DROP SEQUENCE", 61, 0, 0 ),	// DROP "SEQUENCE"
		new AuditEventInfo( "SET NAMES", 62, 0, 0 ),	// SET "NAMES"
		new AuditEventInfo( "CREATE ALIAS", 63, 0, 0 ),	// CREATE "ALIAS"
		new AuditEventInfo( "DROP ALIAS", 64, 0, 0 ),	// DROP "ALIAS"
		new AuditEventInfo( "TRUNCATE TABLE", 65, 0, 0 ),	// TRUNCATE "TABLE"
	};

	// events for tables
	AuditEventInfo[] auditTableEvents=
	{
		new AuditEventInfo( "Insert", 0, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// INSERT
		new AuditEventInfo( "Update", 1, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// UPDATE
		new AuditEventInfo( "Select", 2, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// SELECT
		new AuditEventInfo( "Delete", 3, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// DELETE
		new AuditEventInfo( "Insert in procedure", 4, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// INSERTProc
		new AuditEventInfo( "Update in procedure", 5, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// UPDATEProc
		new AuditEventInfo( "Select in procedure", 6, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// SELECTProc
		new AuditEventInfo( "Delete in procedure", 7, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// DELETEProc
		new AuditEventInfo( "Delete in references", 8, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// DELETEReference
		new AuditEventInfo( "Update in references", 9, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// UPDATEReference
		new AuditEventInfo( "Create index", 10, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// CREATE "INDEX" ON
		new AuditEventInfo( "Drop index", 11, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// DROP "INDEX" ON
		new AuditEventInfo( "Alter file", 12, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// ALTER "FILE"
		new AuditEventInfo( "Alter column", 13, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// ALTER "COLUMN"
		new AuditEventInfo( "Rename table", 14, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// RENAME "TABLE"
		new AuditEventInfo( "Rebuild table", 15, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// REBUILD "TABLE"
		new AuditEventInfo( "Press table", 16, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// PRESS "TABLE"
		new AuditEventInfo( "Lock table", 17, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// LOCK "TABLE"
		new AuditEventInfo( "Unlock table", 18, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// UNLOCK "TABLE"
		new AuditEventInfo( "Grant table", 19, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// GRANT "TABLE"
		new AuditEventInfo( "Revoke table", 20, 0,
			AVIEW_TABLES|AE_INC_OBJECT|AE_INC_USER ),	// REVOKE "TABLE"
	};

	/**
	 * Header texts; their order must match the *_COLUMN constants and the six values pushed per
	 * row in refresh.
	 */
	Object[] columns={ "Name"    , "Enable" , "Object", "User", "Frequency", "When success" };

	/**
	 * Display texts for the Frequency column; the position is the frequency code used in refresh
	 * (0 session, 1 statement, 2 always) and matches freqs by index in getAuditEvent.
	 */
	public static Object[] auditFrequencees = { "one by session", "one by SQL operation", "always" };

	/**
	 * Global settings: the first 240 bytes of the audit row, indexed by auditEvents byte offsets
	 * (0 to 65).
	 */
	private String m_queryGlobal="select getraw(USERTEXT,0,240) from SYSTEM.$$$AUDIT where ROWID=1";
	/**
	 * Yields each table as a quoted "owner"."table" name plus 24 bytes read from offset 54,
	 * indexed by auditTableEvents byte offsets (0 to 20).
	 */
	private String m_queryTable="select '\"' || $$$S34 || '\".\"' || $$$S13 || '\"', GetRaw( $$$S14,54,24 ) From SYSTEM.$$$SYSRL, SYSTEM.$$$USR where $$$S12 = $$$S31 and $$$S32 = 0 and $$$S11 <> 0 and GetByte($$$s14,6)=0;";

	// user table
	private String m_queryTableUser="select Usr.$$$S34 as \"User\",\"Owner\".$$$S34 as \"TableOwner\",$$$S13 as \"TableName\",'\"' || \"Owner\".$$$S34 || '\".\"' || $$$S13 || '\"',SOMETHING as \"tTableAudit\" from SYSTEM.$$$RELATION, SYSTEM.$$$SYSRL,SYSTEM.$$$USR as \"Owner\", SYSTEM.$$$USR as Usr where   Usr.$$$S32 = 0 and $$$S12 = \"Owner\".$$$S31 and \"Owner\".$$$S32 = 0 and $$$S11 <> 0 and OBJ_TYPE1=1/*user*/ and OBJ_TYPE2=8/*table*/ and OBJ_ID1=Usr.$$$S31 and OBJ_ID2=$$$S11;";

	// user audit identity
	private String m_queryUser="SELECT $$$S34, GETRAW($$$S35, 160, 66) FROM SYSTEM.$$$USR WHERE $$$S32 = 0";

	/**
	 * Upper bounds of event groups by position in auditEvents. findIndexEvent(int) counts how many
	 * of these a position reaches, giving a changedEvent row from 0 (positions 0-10) through 6
	 * (position 72).
	 */
	int[] typeEvent = { 11, 19, 33, 54, 63, 72 };
	// per event group: whether Object, User, Frequency and When success may be edited
	boolean[][] changedEvent = 
	{ 
		{ false, true, true, true },
		{ false, false, false, false },
		{ false, true, true, true },
		{ true, true, true, true },
		{ false, true, true, true },
		{ false, false, true, true },
		{ true, true, true, true },
	};
	

	/**
	 * AUDIT keywords for the BY clause, matched to auditFrequencees by index.
	 */
	String[] freqs = { "SESSION", "STATEMENT", "ACCESS" };
/////////////////////////////////////////////////////////////////

	public AuditTableModel( Explorer expl, DradeLioConnection c, AuditNode node, Component parent ) throws SQLException
	{
		super();
		m_expl=expl;
		m_node=node;
		m_connect=c;
		m_parent=parent;

		// Columns must exist before refresh inserts its six-value rows.
		for( int i = 0; i < columns.length; i++ )
			addColumn( columns[i] );
		// Data is loaded here, so a database error surfaces as the constructor's SQLException.
		refresh();
	}

	/**
	 * Rebuilds all rows from the database, then restores the previous selection. Rows come in a
	 * fixed order: global events, table events, per-user table events, then per-user global
	 * events, each placed at the running index i.
	 */
	public void refresh() throws SQLException
	{
		// Read before clearing, since removing the rows changes the table's selection.
		int nSelected = ( ( JTable ) m_parent ).getSelectedRow();
		getDataVector().removeAllElements();
		fireTableDataChanged();
		// When auditing is not started, the table stays empty and the create and delete actions
		// are disabled below.
		boolean startAudit = SqlUtils.isAuditStart( m_connect );
		if( startAudit )
		{
			Statement stmt = null;
			try
			{
				stmt = m_connect.createStatement();
				ResultSet rs = stmt.executeQuery( m_queryGlobal );
				byte[] events = null;
				// Only the last row returned is kept; the query targets a single ROWID.
				while( rs.next() )
					events = rs.getBytes(1);
				rs.close();

				int i = 0;	//index in table view
				for( int nIndex = 0; nIndex < auditEvents.length; nIndex++ )
				{
					byte got = events[auditEvents[nIndex].nByteOffset];
					boolean include = true;
					int frequency = -1;
					// Whole-byte event: shown only with the FORALL bit, and frequency stays -1,
					// shown as empty, when no frequency bit is set. Example: 0x85 gives frequency
					// 1, "one by SQL operation", and When success true.
					if( auditEvents[nIndex].nBitOffset==0 )
					{
						if( ( got & AUDP_FORALL )==0 )
							continue;
						if( ( got & AUDP_FORSTATEMENT )!=0 )
							frequency = 1;
						else if( ( got & AUDP_FORSESSION )!=0 )
							frequency = 0;
						else if( ( got & AUDP_FORACCESS )!=0 )
							frequency = 2;
					}
					else if( ( got & ( 1<<( auditEvents[nIndex].nBitOffset-1 ) ) )==0 )
						continue;
					// Bit 0 of the byte is read as the success flag for both whole-byte and
					// single-bit events.
					boolean when = ( ( got & AUDP_WHENSUCCESS )!=0 );
					Vector vt = new Vector();

					vt.addElement( auditEvents[nIndex].Name );
					// Global rows always show Enable as true because events without FORALL were
					// skipped; Object and User stay empty.
					vt.addElement( new Boolean( include ) );
					vt.addElement( "" );
					vt.addElement( "" );
					vt.addElement( ( frequency < 0 ) ? "":auditFrequencees[frequency] );
					vt.addElement( new Boolean( when ) );
					insertRow( i, vt );
					i++;
				}

				// Each table yields one row per nonzero event byte; a byte without FORALL still
				// appears, with Enable false.
				rs = stmt.executeQuery( m_queryTable );
				while( rs.next() )
				{
					byte[] tbl_events = rs.getBytes(2);
					for( int nIndex = 0; nIndex < auditTableEvents.length; nIndex++ )
					{
						byte got = tbl_events[auditTableEvents[nIndex].nByteOffset];
						boolean include = true;
						if( got!=0 )
						{
							if( ( got & AUDP_FORALL )==0 )
								include = false;
							// Frequency defaults to 0, so a byte with no frequency bit shows "one
							// by session".
							int frequency = 0;
							boolean when = ( ( got & AUDP_WHENSUCCESS )!=0 );
							if( ( got & AUDP_FORSTATEMENT )!=0 )
								frequency = 1;
							else if( ( got & AUDP_FORSESSION )!=0 )
								frequency = 0;
							else if( ( got & AUDP_FORACCESS )!=0 )
								frequency = 2;
							
							Vector vt = new Vector();
							vt.addElement( auditTableEvents[nIndex].Name );
							vt.addElement( new Boolean( include ) );
							// Object is the quoted owner and table name from the query's first
							// column.
							vt.addElement( rs.getString(1) );
							vt.addElement( "" );
							vt.addElement( auditFrequencees[frequency] );
							vt.addElement( new Boolean( when ) );
							insertRow( i, vt );
							i++;
						}
					}
				}
				rs.close();

				// Same decoding as the table pass, but Object comes from column 4 (quoted owner
				// and table) and User from column 1.
				rs= stmt.executeQuery( m_queryTableUser );
				while( rs.next() )
				{       
					byte[] tbl_events = rs.getBytes(5);
					for( int nIndex = 0; nIndex < auditTableEvents.length; nIndex++ )
					{

						byte got = tbl_events[auditTableEvents[nIndex].nByteOffset];
						boolean include = true;
						if( got!=0 )
						{
							if( ( got & AUDP_FORALL )==0 )
								include = false;
							int frequency = 0;
							boolean when = ( ( got & AUDP_WHENSUCCESS )!=0 );
							if( ( got & AUDP_FORSTATEMENT )!=0 )
								frequency = 1;
							else if( ( got & AUDP_FORSESSION )!=0 )
								frequency = 0;
							else if( ( got & AUDP_FORACCESS )!=0 )
								frequency = 2;
							Vector vt = new Vector();
							vt.addElement( auditTableEvents[nIndex].Name );
							vt.addElement( new Boolean( include ) );
							vt.addElement( rs.getString(4) );
							vt.addElement( rs.getString(1) );
							vt.addElement( auditFrequencees[frequency] );
							vt.addElement( new Boolean( when ) );
							insertRow( i, vt );
							i++; 
						}
					}    
				}
				rs.close();

				// Per-user copies of the global layout: 66 bytes per user, enough for byte offsets
				// up to 65.
				rs= stmt.executeQuery( m_queryUser );
				while( rs.next() )
				{
					//add to global (custom user events)
					byte[] user_events = rs.getBytes(2);
					for( int nIndex = 0; nIndex < auditEvents.length; nIndex++ )
					{
						byte got = user_events[auditEvents[nIndex].nByteOffset];
						boolean include = true;
						int frequency = 0;
						if( auditEvents[nIndex].nBitOffset==0 )
						{
							// A zero byte means no setting for that user; a nonzero byte without
							// FORALL appears with Enable false, whereas the global pass skips such
							// bytes.
							if( got==0 )
								continue;
							if( ( got & AUDP_FORALL )==0 )
								include = false;

							if( ( got & AUDP_FORSTATEMENT )!=0 )
								frequency = 1;
							else if( ( got & AUDP_FORSESSION )!=0 )
								frequency = 0;
							else if( ( got & AUDP_FORACCESS )!=0 )
								frequency = 2;
						}
						else if( ( got & ( 1<<( auditEvents[nIndex].nBitOffset-1 ) ) )==0 )
							continue;
						boolean when = ( ( got & AUDP_WHENSUCCESS )!=0 );
						Vector vt = new Vector();

						vt.addElement( auditEvents[nIndex].Name );
						vt.addElement( new Boolean( include ) );
						vt.addElement( "" );
						vt.addElement( rs.getString(1) );
						vt.addElement( auditFrequencees[frequency] );
						vt.addElement( new Boolean( when ) );
						insertRow( i, vt );
						i++; 
					}
				}
				rs.close();
			}
			catch( SQLException e )
			{
				throw e;
			}
			finally
			{
				// Closing the statement also closes its current result set, on success and on
				// error alike; the SQLException itself is passed on to the caller.
				if( stmt != null )
					stmt.close();
			}
		}
		else
			fireTableDataChanged();

		// Both actions follow the audit state, so they are off whenever refresh found auditing
		// stopped.
		m_node.setActionEnabled( "Create new event", startAudit );
		m_node.setActionEnabled( "Delete event", startAudit );

		// Restores the old selection clamped to the new row count. With row 5 selected and 3 rows
		// left, row 2 is selected; with no rows, nSelected becomes -1 and nothing is selected.
		if( nSelected >= 0 || getRowCount() > 0 )
		{
			if( nSelected >= getRowCount() )
				nSelected = getRowCount() - 1;  
			if( nSelected >= 0 )
				( (JTable)m_parent ).setRowSelectionInterval( nSelected, nSelected );
		}
	}

	private static Class booleanClass;
	private static Class stringClass;
	/**
	 * Boolean for Enable and When success, so the JTable shows check boxes, and String for the
	 * rest; each Class object is looked up once and cached in the static fields.
	 */
	public Class getColumnClass( int col )
	{
		if( col == ENABLE_COLUMN || col == WHEN_SUCCESS_COLUMN )
		{
			if( booleanClass != null )
				return booleanClass;
			return booleanClass = classForName( "java.lang.Boolean" ); 
		}
		else
		{
			if( stringClass != null )
				return stringClass;
			return stringClass = classForName( "java.lang.String" ); 
		}
	}

	/**
	 * Ignores nRow: while an insert row is pending, every row gets the same answer, taken from the
	 * pending row's event name; otherwise nothing is editable.
	 */
	public boolean isCellEditable( int nRow, int nCol )
	{
		if( m_isInsertExist )
		{
			if( nCol == 0 )	// event name
				return true;
			// Reaches the pending row through the parent table's model chain, which must be a
			// TableMap wrapping a TableInserter.
			int nInsert = ( ( TableInserter ) ( ( TableMap ) ( ( JTable ) m_parent ).getModel() ).getModel() ).getInsertRow();
			Object event_name = ( ( TableMap ) ( ( JTable ) m_parent ).getModel() ).getModel().getValueAt(nInsert, 0);
			if( event_name != null && !event_name.equals( "" ) )
			{
				// Columns 2 to 5 map to changedEvent entries 0 to 3, while Enable (column 1) is
				// always editable. For example, Startup falls in group 1, where none of columns 2
				// to 5 can be edited.
				int num = findIndexEvent( ( String )event_name );
				if(nCol > 1 )
					return changedEvent[num][nCol-2];
				else return true;
			}
			else
				return false;
		}
		else
			return false;
	}

	public Object getValueAt( int nRow, int nCol )
	{
		return super.getValueAt( nRow, nCol );
	}

	/**
	 * Does nothing, so values typed into cells are never stored in this model's rows.
	 */
	public void setValueAt( Object oValue, int nRow, int nCol )
	{
	}

	/**
	 * Names of all auditEvents in array order, including both SET NAMES entries.
	 */
	public Vector getAuditEvents()
	{
		Vector vc = new Vector();
		for( int nIndex = 0; nIndex < auditEvents.length; nIndex++ )
			vc.addElement( auditEvents[nIndex].Name );
		return vc;
	}

	/**
	 * Insertion by row index is not supported; this always returns false.
	 */
	public boolean insertAt( int nRow )
	{
		return false;
	}

	/**
	 * Returns true without running anything when no insert is pending. Otherwise it runs the AUDIT
	 * statement for the pending row and clears the pending flag before refresh, so cells become
	 * read-only again. On SQLException it reports the error, leaves the flag set and returns
	 * false.
	 */
	public boolean insertAt( Vector vt )
	{
		if( !m_isInsertExist )
			return true;
		String sEvent = getAuditEvent( vt, false );
		if( sEvent==null )
		{
			JOptionPane.showMessageDialog( m_expl, "A event name required.",
										"Linter Administrator", JOptionPane.INFORMATION_MESSAGE );
			return false;
		}
		try
		{
			SqlUtils.executeQuery( m_connect, sEvent );
			if( m_parent != null && m_parent instanceof JTable )
			{
				JTable table = ( JTable ) m_parent;
				if( table.getModel() instanceof TableSorterEx )
				{
					TableSorterEx sorter = ( TableSorterEx ) table.getModel();
					sorter.setSortingInTableChanged( true );
				}
			}
			setInsertExist( false );
			refresh();
			return true;
		}
		catch( SQLException e )
		{
			SqlUtils.handleException( m_expl, e );
		}
		return false;
	}

	/**
	 * Collects the six column values of row nRow, runs them as an AUDIT CLEAR statement, then
	 * reloads. For example, a global Startup row gives "AUDIT CLEAR Startup". On SQLException the
	 * error is reported and false is returned.
	 */
	public boolean deleteAt( int nRow )
	{
		try
		{
			Vector vt = new Vector();
			for( int nIndex = 0; nIndex < 6; nIndex++ )
				vt.addElement( getValueAt(nRow, nIndex) );
			String sEvent = getAuditEvent( vt, true );
			SqlUtils.executeQuery( m_connect, sEvent );
			refresh();
			return true;
		}
		catch( SQLException e )
		{
			SqlUtils.handleException( m_expl, e );
		}
		return false;
	}

	public void setInsertExist( boolean bInsertExist )
	{
		m_isInsertExist = bInsertExist;
	}

	/**
	 * Defaults for a new insert row: Enable and When success start checked, and the other cells
	 * start empty.
	 */
	public Object getInsertEmptyValueAt( int nColumn )
	{
		switch( nColumn )
		{
			case ENABLE_COLUMN:
			case WHEN_SUCCESS_COLUMN:
				return Boolean.TRUE;
			default:
				return null;
		}
	}
	/**
	 * Same list as getAuditEvents: every event name in array order.
	 */
	public Vector getAuditEventInfo()
	{
		Vector vc = new Vector();
		for( int nIndex = 0; nIndex < auditEvents.length; nIndex++ )
			vc.addElement( auditEvents[nIndex].Name );
		return vc;
	}
	/**
	 * Returns the changedEvent group of the first auditEvents entry whose name equals sEvent; the
	 * name must be one of the entries. For example, "Insert" is position 33, reaching bounds 11,
	 * 19 and 33, so group 3; "SET NAMES" resolves to its first entry, position 17, group 1.
	 */
	int findIndexEvent( String sEvent )
	{
		int nRes = 0;
		while(!sEvent.equals( auditEvents[nRes].Name ))
			nRes++;
		return findIndexEvent(nRes);
	}

	/**
	 * Counts the leading typeEvent bounds not above number: 10 gives 0, 11 gives 1, and 72 gives
	 * 6.
	 */
	int findIndexEvent( int number )
	{
		int i=0;
		while( i < typeEvent.length && number >= typeEvent[i] )
			i++;
		return i;
	}

	/**
	 * Builds an AUDIT statement from a row vector, or returns null when the name is empty. append
	 * true gives AUDIT CLEAR; otherwise ENABLE or DISABLE follows the Enable value. ON, FOR, BY
	 * and WHEN clauses are added only where the event's changedEvent group allows them. Example:
	 * Insert, enabled, object "S"."T", user U, always, not success gives AUDIT ENABLE Insert ON
	 * "S"."T" FOR "U" BY ACCESS WHEN NOT SUCCESS.
	 */
	String getAuditEvent( Vector vt, boolean append )
	{
		if( vt.elementAt( NAME_COLUMN ) == null || vt.elementAt( NAME_COLUMN ).equals( "" ) )
			return null;
		String sEvent = new String( "AUDIT " );
		sEvent += (  append ? ( "CLEAR" ) : ( ( vt.elementAt( ENABLE_COLUMN ) != null &&  // Enable
												vt.elementAt( ENABLE_COLUMN ).equals( Boolean.TRUE ) ) ?
												( "ENABLE" ) : ( "DISABLE" ) ) );
		sEvent += " ";

		// The event name goes in unquoted, exactly as shown in the Name column.
		sEvent += vt.elementAt( NAME_COLUMN ).toString();  // The First Column

		int index = findIndexEvent( vt.elementAt( NAME_COLUMN ).toString() );
		if( changedEvent[index][0] ) {
			if( vt.elementAt( OBJECT_COLUMN ) != null &&
				!( vt.elementAt( OBJECT_COLUMN ).equals( "" ) ) )
					sEvent += " ON " + vt.elementAt( OBJECT_COLUMN ).toString();
		}

		if( changedEvent[index][1] ) {
			if( vt.elementAt( USER_COLUMN ) != null &&
				!( vt.elementAt( USER_COLUMN ).equals( "" ) ) )
					sEvent += " FOR \"" + vt.elementAt( USER_COLUMN ).toString() + "\"";
		}
		if( changedEvent[index][2] ) {
			if( vt.elementAt( FREQUENCY_COLUMN ) != null )
			{
				int num = 0;
				// Maps the display text back to its index; an empty or unknown text leaves num at
				// 3, past freqs, so no BY clause is added.
				while( num < auditFrequencees.length && !auditFrequencees[num].equals( vt.elementAt(FREQUENCY_COLUMN).toString() ) )
						num++;
				if(num < freqs.length)
					sEvent += " BY " + freqs[num];
			}
		}

		if( changedEvent[index][3] ) {
			if( vt.elementAt( WHEN_SUCCESS_COLUMN ) != null )
			{
				// Only Boolean.FALSE adds NOT; any other value yields WHEN followed by SUCCESS.
				sEvent += " WHEN " + (( vt.elementAt( WHEN_SUCCESS_COLUMN ).equals( Boolean.FALSE ) ) ? ( "NOT" ) : ( "" ) ) + " SUCCESS";
			}
		}
		return sEvent;
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, so getColumnClass needs no checked
	 * exception.
	 */
	static Class classForName( String name )
	{
		try
		{
			return Class.forName( name );
		}	
		catch ( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
