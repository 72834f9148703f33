/*
 * A fixed table of the SQL data types known to the program, each a DataTypeInfo, with lookups by
 * table position, by name, by internal type id and by java.sql.Types code. The searches scan the
 * table in order and return the first match or null, so entries that share a key resolve to the
 * earlier one.
 */
package DradeLio.util;

import java.sql.Types;

public class DataTypeEnum
{
	/**
	 * When set, every lookup is traced to the console.
	 */
	private final static boolean m_debug = false;
	
	/**
	 * Constructor order: name, Types code, internal id, auto-increment flag, maximum precision and
	 * scale, default precision and scale, size. "date" and "timestamp" share id 4, and "int" and
	 * "integer" share Types.INTEGER.
	 */
	static final DataTypeInfo type[] =
	{
		new DataTypeInfo( "blob",				Types.LONGVARBINARY,  7,		false,	0, 0,	0, 0,	0 ),
		new DataTypeInfo( "boolean",			Types.BIT,			  13,	false,	0, 0,	0, 0,	1 ),
		new DataTypeInfo( "byte",				Types.BINARY,		  6,	false,	4000, 0,	100, 0,	0 ),
		new DataTypeInfo( "varbyte",			Types.VARBINARY,	  12,	false,	4000, 0,	100, 0, 0 ),
		new DataTypeInfo( "char",				Types.CHAR,			  1,	false,	4000, 0,	100, 0, 0 ),
		new DataTypeInfo( "varchar",			Types.VARCHAR,		  11,	false,	4000, 0,	100, 0, 0 ),
		new DataTypeInfo( "date",				Types.DATE,			  4,	false,	0, 0,	0, 0, 16 ),
		new DataTypeInfo( "decimal",			Types.DECIMAL,		  5,	false,	30, 10,	30, 10, 0 ),
		new DataTypeInfo( "numeric",			Types.NUMERIC,		  5,	false,	30, 10,	30, 10, 0 ),
		new DataTypeInfo( "double",				Types.DOUBLE,		  9,	false,	0, 0,	0, 0, 8 ),
		new DataTypeInfo( "int",				Types.INTEGER,		  2,	true,	0, 0,	0, 0, 4 ),
		new DataTypeInfo( "integer",			Types.INTEGER,		  2,	true,	0, 0,	0, 0, 4 ),
		new DataTypeInfo( "bigint",				Types.BIGINT,		  10,	true,	0, 0,	0, 0, 8 ),
		new DataTypeInfo( "real",				Types.FLOAT,		  3,	false,	0, 0,	0, 0, 4 ),
		new DataTypeInfo( "smallint",			Types.SMALLINT,		  8,	true,	0, 0,	0, 0, 2 ),
		new DataTypeInfo( "nchar",				16,					  16,	false,	4000, 0,	100, 0, 0 ),
		new DataTypeInfo( "nchar varying",		17,					  17,	false,	4000, 0,	100, 0, 0 ),
		new DataTypeInfo( "extfile",			18,					  18,	false,	0, 0,	0, 0 , 0),
		new DataTypeInfo( "timestamp",			Types.TIMESTAMP,	  4,	false,	0, 0,	0, 0, 16 )
	};
	
	static final int typeCount = type.length;
	
	public int getCount()
	{
		return typeCount-1;
	}
	
	/**
	 * There is no range check: an id outside 0 to typeCount-1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public DataTypeInfo getType( int id )
	{
		if( m_debug ) System.out.println( "DataTypeInfo.getType( "+id+" ): "+type[id] );
		return type[id];
	}
	
	/**
	 * Names compare case-sensitively, so "INT" finds nothing.
	 */
	public DataTypeInfo getType( String name )
	{
		if( m_debug ) System.out.println( "DataTypeInfo.getType( "+name+" )" );
		
		for( int i = 0;i < typeCount;i++ )
			if( type[i].typeName.equals( name ) )
				return type[i];
		
		if( m_debug ) System.out.println( "error: unknown type" );		
		return null;
	}

	// find DataTypeInfo by TypeId
	public DataTypeInfo findType( int typeId )
	{
		if( m_debug ) System.out.println( "DataTypeInfo.findType( "+typeId+" )" );
		
		// findType(4) returns the "date" entry, never "timestamp", because the scan stops at the
		// first match.
		for( int i = 0;i < typeCount;i++ )
			if( type[i].typeId == typeId )
				return type[i];
		
		if( m_debug ) System.out.println( "error: cann't find DataTypeInfo" );
		return null;
	}
	// find DataTypeInfo by SqlType
	public DataTypeInfo findSqlType( int sqlType )
	{
		if( m_debug ) System.out.println( "DataTypeInfo.findType( "+sqlType+" )" );
		
		// findSqlType(Types.INTEGER) returns "int", the earlier of the two entries.
		for( int i = 0;i < typeCount;i++ )
			if( type[i].sqlType == sqlType )
				return type[i];
		
		if( m_debug ) System.out.println( "error: cann't find DataTypeInfo" );
		return null;
	}
	
		    
}
