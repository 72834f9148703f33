/*
 * Fetches and holds the catalog description of one table: row counters, storage extents, access
 * levels, public and per-user permissions, comment, synonyms, columns, foreign-key references and
 * triggers. The three-argument constructor sends a request naming the owner and table over the
 * connection's DBClient and passes this object to receiveMsg. Read then pulls every value through
 * that same client in one fixed sequence and hands each repeated entry to the matching descriptor
 * class. The private read helpers share dbc and must run in the order read calls them, since the
 * reply carries no tags.
 */
package DradeLio.reader.table;

import java.io.DataInputStream;
import java.sql.SQLException;
import java.util.Vector;

import jdbc.LinJdbc.DBClient;
import jdbc.LinJdbc.DBClientReader;
import jdbc.LinJdbc.DBConnect;

public class TableDesc implements DBClientReader {
    /**
     * The same client sends the request and decodes the reply. The no-argument constructor leaves
     * it null, so it must be set before read is called.
     */
    public DBClient   dbc;
    public String OwnerName = new String("");
    public String TableName = new String("");
    public int MaxROWID;
    public int LastROWID;
    public int RowCount;
    public short PCTFIL;
    public short RowLength;
    public short IndexCount;
    public byte RAL;
    public byte WAL;
    public String Comments = new String("");

    public int SynonymCount;
    public int ReferenceCount;
    public int TriggerCount;
    public int SubjectCount;

    public Permission PublicPermission = new Permission();
    
    /**
     * Each extent group always has exactly this many entries on the wire, whatever ASCount,
     * DTCount and BLCount say.
     */
    public static final int MaxExtentCount = 3;
    public short ASCount;
    public short DTCount;
    public short BLCount;
    public ExtentDesc[] ASExtent = new ExtentDesc[MaxExtentCount];
    public ExtentDesc[] DTExtent = new ExtentDesc[MaxExtentCount];
    public ExtentDesc[] BLExtent = new ExtentDesc[MaxExtentCount];
    /**
     * Columns and references are Vectors that read appends to, so reading twice into one instance
     * accumulates entries. Synonyms, triggers and permissions are arrays that are replaced on each
     * read and stay null when their count is zero.
     */
    public Vector columns = new Vector();
    public SynonymDesc[] synonym;
    public Vector reference = new Vector();
    public TriggerDesc[] trigger;
    public UserPermission[] perm;

    public TableDesc() {}

    public TableDesc(DBConnect dbcnct, String owner, String table_nm) 
    throws SQLException
    {
      dbc = dbcnct.dbclnt;
      OwnerName = owner;
      TableName = table_nm;
      // The payload size is a two-byte length prefix plus the characters of each name. For owner
      // SYS and table T1 that is 2+3+2+2 = 9.
      int MsgLength = 2 + /* OwnerName length   */ 
                      OwnerName.length() + /* OwnerName        */
                      2 + /* TableName length   */ 
                      TableName.length(); /* TableName        */

      short counter = 0;
      // Holding the client's lock across send and receive keeps another thread from interleaving
      // its own request or consuming this reply.
      synchronized(dbc)
      {
        // The header carries type 1001 and the computed payload length. The two names follow, each
        // prefixed by its length as a short.
        dbc.sendMsg((short)1001,
                     (short)0, counter
                     ,"" 
                     ,MsgLength);

        dbc.sendShort((short)OwnerName.length());
        dbc.sendStr(OwnerName);
        dbc.sendShort((short)TableName.length());
        dbc.sendStr(TableName);
        dbc.receiveMsg(this);
      }       
    }

    private void readExtents() throws SQLException {
      DBClient dbClient = dbc;
      ASCount = dbClient.readShort();
      DTCount = dbClient.readShort();
      BLCount = dbClient.readShort();
      // All three slots of each group are read even when the count is smaller, which keeps the
      // stream aligned for the RAL and WAL bytes that follow.
      for(int cn = 0; cn < MaxExtentCount; cn++)
      {
        ASExtent[cn] = new ExtentDesc();
        ASExtent[cn].read(dbClient);
      }
      for(int cn = 0; cn < MaxExtentCount; cn++)
      {
        DTExtent[cn] = new ExtentDesc();
        DTExtent[cn].read(dbClient);
      }
      for(int cn = 0; cn < MaxExtentCount; cn++)
      {
        BLExtent[cn] = new ExtentDesc();
        BLExtent[cn].read(dbClient);
      }
    }

    private void readColumns() throws SQLException {
      DBClient dbClient = dbc;
      // The column count is not stored; getColCount reports columns.size() instead. A zero or
      // negative count reads nothing.
      short colCount = dbClient.readShort();
      if (colCount > 0)
      {
        for(int cn = 0; cn < colCount; cn++)
        {
          ColumnDesc colDsc = new ColumnDesc();
          colDsc.read(dbClient);
          columns.addElement(colDsc);
        }
      }
    }

    private void readReferences() throws SQLException {
      DBClient dbClient = dbc;
      ReferenceCount = dbClient.readShort();
      if (ReferenceCount > 0) 
      {
        for(int cn=0; cn < ReferenceCount; cn++)
        {
          ReferenceDesc refDsc = new ReferenceDesc();
          refDsc.read(dbClient);
          reference.addElement(refDsc);
        }  
      }
    }    
    
    private void readSynonyms() throws SQLException {
      DBClient dbClient = dbc;
      SynonymCount = dbClient.readShort();
      if (SynonymCount > 0) 
      {
        synonym = new SynonymDesc[SynonymCount];
        for(int cn=0;cn<SynonymCount;cn++)
        {
          synonym[cn] = new SynonymDesc();
          synonym[cn].read(dbClient);
        }  
      }
    }
    
    private void readTriggers() throws SQLException {
      DBClient dbClient = dbc;
      TriggerCount = dbClient.readShort();
      if (TriggerCount > 0) 
      {
        trigger = new TriggerDesc[TriggerCount];
        for(int cn=0; cn < TriggerCount; cn++)
        {
          trigger[cn] = new TriggerDesc();
          trigger[cn].read(dbClient);
        }  
      }
    }

    private void readUserPermissions() throws SQLException {
      DBClient dbClient = dbc;
      SubjectCount = dbClient.readShort();
      if (SubjectCount > 0) 
      {
        perm = new UserPermission[SubjectCount];
        for(int cn = 0; cn < SubjectCount; cn++)
        {
          perm[cn] = new UserPermission();
          perm[cn].read(dbClient);
        }  
      }
    }

    /**
     * Entry point as a DBClientReader. It ignores its three parameters, takes every value from
     * dbc, and returns the client's statusOper once the triggers are read.
     */
    public int read(short MsgType, DataInputStream dataInputStream, int DataOffset) 
      throws SQLException {
        DBClient dbClient = dbc;        
        MaxROWID  = dbClient.readInt();
        LastROWID = dbClient.readInt(); 
        RowCount  = dbClient.readInt();        
        PCTFIL    = dbClient.readShort(); 
        RowLength = dbClient.readShort(); 
        IndexCount= dbClient.readShort(); 
        
        // Extents sit between IndexCount and the RAL and WAL bytes, so this call must stay at this
        // point in the sequence.
        this.readExtents();

        RAL       = (byte)dbClient.readByte();     
        WAL       = (byte)dbClient.readByte();
        
        PublicPermission.read(dbClient);

        // a single 0x01 character stands for an empty comment
        Comments = dbClient.readVarChar();
        // Only an exact one-character string is cleared; any longer comment is kept unchanged.
        if(Comments.length() == 1 && Comments.charAt(0) == 0x01) {
          Comments = "";
        }

        // The sections arrive in this order: synonyms, user permissions, columns, references,
        // triggers. This differs from the order in which dump prints their counts.
        this.readSynonyms();        
        this.readUserPermissions();        
        this.readColumns();        
        this.readReferences();        
        this.readTriggers();           
        
        return dbClient.statusOper;
    }

    public void dump() {
        System.out.println("MaxRowID  = "+MaxROWID);
        System.out.println("LastRowID = "+LastROWID);
        System.out.println("RowCount  = "+RowCount);
        System.out.println("PCTFIL    = "+PCTFIL);
        System.out.println("RowLength = "+RowLength);
        System.out.println("IndexCount= "+IndexCount);
        System.out.println("ASCount   = "+ASCount);
        System.out.println("DTCount   = "+DTCount);
        System.out.println("BLCount   = "+BLCount);
        System.out.println("RAL       = "+RAL);
        System.out.println("WAL       = "+WAL);
        System.out.println("Comments  = \""+Comments+"\"");
        System.out.println("getColCount()      = "+getColCount());
        System.out.println("SubjectCount  = "+SubjectCount);
        System.out.println("SynonymCount  = "+SynonymCount);
        System.out.println("ReferenceCount= "+ReferenceCount);
        System.out.println("TriggerCount  = "+TriggerCount);
        System.out.println("SubjectCount  = "+SubjectCount);
        // These loops print only headings. Extents, synonyms, triggers and permissions are bounded
        // by the stored counts, and columns by getColCount.
        for(int ex_cn=0;ex_cn<ASCount;ex_cn++)
          System.out.println("dump ASExtent["+ex_cn+"]");
        for(int ex_cn=0;ex_cn<DTCount;ex_cn++)
          System.out.println("dump DTExtent["+ex_cn+"]");
        for(int ex_cn=0;ex_cn<BLCount;ex_cn++)
          System.out.println("dump BLExtent["+ex_cn+"]");
        for(int col_cn=0;col_cn<getColCount();col_cn++)
          System.out.println("--------------- dump column["+col_cn+"] ----------");
        for(int syn_cn=0;syn_cn<SynonymCount;syn_cn++)
          System.out.println("--------------- dump synonym["+syn_cn+"] ---------");
        for(int ref_cn=0;ref_cn<ReferenceCount;ref_cn++) {
          System.out.println("--------------- dump reference["+ref_cn+"] ---------");
          ReferenceDesc refDsc = (ReferenceDesc)reference.elementAt(ref_cn);
        }
        for(int trg_cn=0;trg_cn<TriggerCount;trg_cn++)        
          System.out.println("--------------- dump trigger["+trg_cn+"] ---------");
        for(int sj_cn=0;sj_cn<SubjectCount;sj_cn++)        
          System.out.println("--------------- dump perm["+sj_cn+"] ---------");
          
    }

    /**
     * Positions are zero-based in the order the columns arrived. An index outside 0 to
     * getColCount()-1 makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
     */
    public ColumnDesc getColumn(int col_cn) {
        return (ColumnDesc)columns.elementAt(col_cn);
    }
    public int getColCount() {
      return columns.size();    
    }
}
