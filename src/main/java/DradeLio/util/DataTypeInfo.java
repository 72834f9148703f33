/*
 * Plain public record for one row of DataTypeEnum's table, filled once by the constructor in
 * argument order: name, java.sql.Types code, internal id, auto-increment flag, maximum and default
 * precision and scale, and size.
 */
package DradeLio.util;

public class DataTypeInfo
{
	public String typeName;
	public int sqlType;
	public int typeId;
	public boolean isAutoinc;
	public int precisionMax;
	public int scaleMax;
	public int precisionDef;
	public int scaleDef;
	public int typeSize;
	
	public DataTypeInfo( String typeName_,int sqlType_,int typeId_,boolean isAutoinc_, int precisionMax_,int scaleMax_,int precisionDef_,int scaleDef_,int typeSize_ )
	{
		typeName = typeName_;
		sqlType = sqlType_;
		typeId = typeId_;
		isAutoinc = isAutoinc_;
		precisionMax = precisionMax_;
		scaleMax = scaleMax_;
		precisionDef = precisionDef_;
		scaleDef = scaleDef_;
		typeSize = typeSize_;
	}
}
