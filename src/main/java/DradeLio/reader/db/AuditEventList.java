/*
 * Defines audit flag, option and event-code constants, plus two static tables that give each event
 * a display name, a byte and bit position, and flags. g_pAuditEvents holds server, user and object
 * events at byte offsets 0 to 53; g_pAuditTableEvents repeats the per-table events at offsets
 * lowered by 26. Both arrays are built once when the class initialises, from AuditEvent objects
 * whose constructor narrows offsets and flags to short.
 */
package DradeLio.reader.db;

    /**
     * The first eleven constants repeat the names and values declared in AuditEvent, so changing
     * one copy without the other leaves the two classes disagreeing.
     */
    public class AuditEventList{
	/**
	 * Flag bits, combined with | in the tables: AE_INC_OBJECT|AE_INC_USER is 1|2 = 3.
	 */
	public static final byte AE_INC_OBJECT=1;
	public static final byte AE_INC_USER=2;
	/**
	 * In the tables, only the six entries at byte 11 carry this flag.
	 */
	public static final byte AE_DISABLE_COUNT=4;
	/**
	 * Each option is a single bit from 1 through 0x80, so the eight together fill one byte and any
	 * mix can be tested with &.
	 */
	public static final byte AUDP_WHENSUCCESS=1;//    «аудит выполнений операции
	public static final byte AUDP_WHENFAILED=2;//     «аудит ошибок операции
	public static final byte AUDP_FORSTATEMENT=4;//    «аудит операции по оператору
	public static final byte AUDP_FORSESSION=8;//     «аудит операции по сеансу
	public static final byte AUDP_FORACCESS=0x10;//     «аудит операции по доступу
	public static final byte AUDP_INCLUDE=0x20;//     те пользователи
	public static final byte AUDP_EXCLUDE=0x40;//     кроме пользователей
	/**
	 * 0x80 is 128, above the byte maximum of 127, so the cast stores -128; widening it to int
	 * keeps -128 unless it is masked with 0xFF.
	 */
	public static final byte AUDP_FORALL=(byte)0x80;//      аудировать всех

// —писок событий, которые можно аудировать
    public static final byte AE_CONNECT=1;
    /**
     * Event codes run from AE_CONNECT = 1 to 67 without gaps. They reuse the flag numbers above,
     * so AE_CONNECT and AE_INC_OBJECT are both 1 and the two kinds must not be mixed.
     */
    public static final byte AE_DISCONNECT=2;
    public static final byte AE_STARTUP=3;
    public static final byte AE_SHUTDOWN=4;
    public static final byte AE_RESTART=5;
    public static final byte AE_SYSERR=6;
    public static final byte AE_AUDITSTART=7;     // Start auditing
    public static final byte AE_AUDITSTOP=8;      // Stop auditing
    public static final byte AE_CREATETABLE=9;
    public static final byte AE_CREATEVIEW=10;
    public static final byte AE_CREATEPROCEDURE=11;
    /**
     * The tables list codes 12 to 15 as INSERT, UPDATE, SELECT, DELETE, so byte order differs from
     * code order: SELECT (12) is at byte 28 while INSERT (13) is at byte 26.
     */
    public static final byte AE_SELECT=12;
    public static final byte AE_INSERT=13;
    public static final byte AE_UPDATE=14;
    public static final byte AE_DELETE=15;
    public static final byte AE_DROPTABLE=16;
    public static final byte AE_DROPVIEW=17;
    public static final byte AE_DROPSYNONYM=18;
    public static final byte AE_DROPPROCEDURE=19;
    public static final byte AE_DROPTRIGGER=20;
    public static final byte AE_CREATEUSER=21;
    public static final byte AE_DROPUSER=22;
    public static final byte AE_ALTERUSER=23;
    public static final byte AE_ALTERPASSWORD=24;
    public static final byte AE_CREATEROLE=25;
    public static final byte AE_DROPROLE=26;
    public static final byte AE_CREATEGROUP=27;
    public static final byte AE_ALTERGROUP=28;
    public static final byte AE_CREATELEVEL=29;
    public static final byte AE_ALTERLEVEL=30;
    public static final byte AE_GRANTROLE=31;
    public static final byte AE_REVOKEROLE=32;
    public static final byte AE_GRANTACCESS=33;
    public static final byte AE_REVOKEACCESS=34;
    public static final byte AE_INSERTBYPROCEDURE=35;// Event from stored procedure
    public static final byte AE_DELETEBYPROCEDURE=36;// Event from stored procedure
    public static final byte AE_UPDATEBYPROCEDURE=37;// Event from stored procedure
    public static final byte AE_SELECTBYPROCEDURE=38;// Event from stored procedure
    public static final byte AE_DELETEBYREFERENCE=39;// Event from reference
    public static final byte AE_UPDATEBYREFERENCE=40; // Event from reference
    public static final byte AE_CREATEINDEX=41;
    public static final byte AE_DROPINDEX=42;
    /**
     * PRESSTABLE (43) comes before REBUILDTABLE (44) here but after it in the tables, at byte 42
     * against 41.
     */
    public static final byte AE_PRESSTABLE=43;
    public static final byte AE_REBUILDTABLE=44;
    public static final byte AE_ALTERFILE=45;
    /**
     * Codes 46, 47, 53, 56 to 64 and 67 have no entry in either table, so they have no byte or bit
     * position.
     */
    public static final byte AE_GRANT=46;
    public static final byte AE_REVOKE=47;
    public static final byte AE_LOCKTABLE=48;
    public static final byte AE_UNLOCKTABLE=49;
    public static final byte AE_COMMIT=50;
    public static final byte AE_ROLLBACK=51;
    /**
     * Despite its high code, AE_CREATESYNONYM sits at byte 2 beside the other create events.
     */
    public static final byte AE_CREATESYNONYM=52;
    public static final byte AE_USERMESSAGE=53;
    public static final byte AE_OPENCURSOR=54;
    public static final byte AE_CLOSECURSOR=55;
    public static final byte AE_ADDCOLUMN=56;
    public static final byte AE_ALTERTABLE=57;
    public static final byte AE_AUDITCOMMAND=58;
    public static final byte AE_CREATESTATION=59;
    public static final byte AE_ALTERSTATION=60;
    public static final byte AE_DROPSTATION=61;
    public static final byte AE_CREATEDEVICE=62;
    public static final byte AE_ALTERDEVICE=63;
    public static final byte AE_DROPDEVICE=64;
    public static final byte AE_ALTERPROCEDURE=65;
    public static final byte AE_CREATETRIGGER=66;
    /**
     * This is the highest code; a new one has no position until an entry for it is added to the
     * tables below.
     */
    public static final byte AE_ALTERTRIGGER=67;

    /**
     * Entries are sorted by byte offset, not by code, so the index is not the code: AE_CREATETABLE
     * (9) is entry 0 at byte 0, and finding an event by code means scanning EventID. Most entries
     * use bit 0 of their own byte, but the six AE_DISABLE_COUNT entries share byte 11 at bits 1 to
     * 6. Bytes 39, 40 and 45 to 47 are unused, and the largest offset, 53, is below
     * tUserAudit_size of 56.
     */
    public static AuditEvent [] g_pAuditEvents={
	    new AuditEvent(AE_CREATETABLE,"CREATE TABLE",0,0,AE_INC_USER),
	    new AuditEvent(AE_CREATEVIEW,"CREATE VIEW",1,0,AE_INC_USER),
	    new AuditEvent(AE_CREATESYNONYM,"CREATE SYNONYM",2,0,AE_INC_USER),
	    new AuditEvent(AE_CREATEPROCEDURE,"CREATE PROCEDURE",3,0,AE_INC_USER),
	    new AuditEvent(AE_CREATETRIGGER,"CREATE TRIGGER",4,0,AE_INC_USER),

	    new AuditEvent(AE_DROPTABLE,"DROP TABLE",5,0,AE_INC_USER),
	    new AuditEvent(AE_DROPVIEW,"DROP VIEW",6,0,AE_INC_USER),
	    new AuditEvent(AE_DROPSYNONYM,"DROP SYNONYM",7,0,AE_INC_USER),
	    new AuditEvent(AE_DROPPROCEDURE,"DROP PROCEDURE",8,0,AE_INC_USER),
	    new AuditEvent(AE_DROPTRIGGER,"DROP TRIGGER",9,0,AE_INC_USER),
	    new AuditEvent(AE_ALTERPROCEDURE,"ALTER PROCEDURE",10,0,AE_INC_USER),

	    new AuditEvent(AE_STARTUP,"STARTUP",11,1,AE_DISABLE_COUNT),
	    new AuditEvent(AE_SHUTDOWN,"SHUTDOWN",11,2,AE_DISABLE_COUNT),
	    new AuditEvent(AE_RESTART,"RESTART",11,3,AE_DISABLE_COUNT),
	    new AuditEvent(AE_SYSERR,"LINTER ERROR",11,4,AE_DISABLE_COUNT),
	    new AuditEvent(AE_AUDITSTART,"AUDIT START",11,5,AE_DISABLE_COUNT),
	    new AuditEvent(AE_AUDITSTOP,"AUDIT STOP",11,6,AE_DISABLE_COUNT),

	    new AuditEvent(AE_CREATEUSER,"CREATE USER",12,0,AE_INC_USER),
	    new AuditEvent(AE_DROPUSER,	"DROP USER",13,0,AE_INC_USER),
	    new AuditEvent(AE_ALTERUSER,"ALTER USER",14,0,AE_INC_USER),
	    new AuditEvent(AE_ALTERPASSWORD,"ALTER PASSWORD",15,0,AE_INC_USER),
	    new AuditEvent(AE_CREATEROLE,"CREATE ROLE",16,0,AE_INC_USER),
	    new AuditEvent(AE_DROPROLE,	"DROP ROLE",17,0,AE_INC_USER),
	    new AuditEvent(AE_CREATEGROUP,"CREATE GROUP",18,0,AE_INC_USER),
	    new AuditEvent(AE_ALTERGROUP,"ALTER GROUP",19,0,AE_INC_USER),
	    new AuditEvent(AE_CREATELEVEL,"CREATE LEVEL",20,0,AE_INC_USER),
	    new AuditEvent(AE_ALTERLEVEL,"ALTER LEVEL",21,0,AE_INC_USER),
	    new AuditEvent(AE_GRANTROLE,"GRANT ROLE",22,0,AE_INC_USER),
	    new AuditEvent(AE_REVOKEROLE,"REVOKE ROLE",23,0,AE_INC_USER),
	    new AuditEvent(AE_GRANTACCESS,"GRANT ACCESS",24,0,AE_INC_USER),
	    new AuditEvent(AE_REVOKEACCESS,"REVOKE ACCESS",25,0,AE_INC_USER),

	    new AuditEvent(AE_INSERT,"INSERT",26,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_UPDATE,"UPDATE",27,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_SELECT,"SELECT",28,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_DELETE,"DELETE",29,0,AE_INC_OBJECT|AE_INC_USER),

	    new AuditEvent(AE_INSERTBYPROCEDURE,"INSERT IN PROCEDURE",30,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_UPDATEBYPROCEDURE,"UPDATE IN PROCEDURE",31,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_SELECTBYPROCEDURE,"SELECT IN PROCEDURE",32,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_DELETEBYPROCEDURE,"DELETE IN PROCEDURE",33,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_DELETEBYREFERENCE,"DELETE IN REFERENCES",34,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_UPDATEBYREFERENCE,"UPDATE IN REFERENCES",35,0,AE_INC_OBJECT|AE_INC_USER),

	    new AuditEvent(AE_CREATEINDEX,"CREATE INDEX",36,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_DROPINDEX,"DROP INDEX",37,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_ALTERFILE,"ALTER FILE",38,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_REBUILDTABLE,"REBUILD TABLE",41,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_PRESSTABLE,"PRESS TABLE",42,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_LOCKTABLE,"LOCK TABLE",43,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_UNLOCKTABLE,"UNLOCK TABLE",44,0,AE_INC_OBJECT|AE_INC_USER),

	    new AuditEvent(AE_CONNECT,	"CONNECT",48,0,AE_INC_USER),
	    new AuditEvent(AE_DISCONNECT,	"DISCONNECT",49,0,AE_INC_USER),

	    new AuditEvent(AE_OPENCURSOR,	"OPEN CURSOR",50,0,AE_INC_USER),
	    new AuditEvent(AE_CLOSECURSOR,	"CLOSE CURSOR",51,0,AE_INC_USER),

	    new AuditEvent(AE_COMMIT,	"COMMIT",52,0,AE_INC_USER),
	    new AuditEvent(AE_ROLLBACK,	"ROLLBACK",53,0,AE_INC_USER),

    };

    /**
     * Holds the per-table events with every offset 26 lower than in g_pAuditEvents: INSERT moves
     * from byte 26 to 0 and UNLOCK TABLE from 44 to 18. The two reference events at bytes 34 and
     * 35 there are left out, so bytes 8, 9, 13 and 14 are unused here. The largest offset, 18, is
     * below tTableAudit_size of 24, and every entry carries flags 3.
     */
    public static AuditEvent [] g_pAuditTableEvents={
	    new AuditEvent(AE_INSERT,"INSERT",0,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_UPDATE,"UPDATE",1,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_SELECT,"SELECT",2,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_DELETE,"DELETE",3,0,AE_INC_OBJECT|AE_INC_USER),

	    new AuditEvent(AE_INSERTBYPROCEDURE,"INSERT IN PROCEDURE",4,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_UPDATEBYPROCEDURE,"UPDATE IN PROCEDURE",5,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_SELECTBYPROCEDURE,"SELECT IN PROCEDURE",6,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_DELETEBYPROCEDURE,"DELETE IN PROCEDURE",7,0,AE_INC_OBJECT|AE_INC_USER),

	    new AuditEvent(AE_CREATEINDEX,"CREATE INDEX",10,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_DROPINDEX,"DROP INDEX",11,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_ALTERFILE,"ALTER FILE",12,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_REBUILDTABLE,"REBUILD TABLE",15,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_PRESSTABLE,"PRESS TABLE",16,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_LOCKTABLE,"LOCK TABLE",17,0,AE_INC_OBJECT|AE_INC_USER),
	    new AuditEvent(AE_UNLOCKTABLE,"UNLOCK TABLE",18,0,AE_INC_OBJECT|AE_INC_USER),
    };
};
