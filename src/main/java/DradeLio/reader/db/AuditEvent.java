package DradeLio.reader.db;

    /**
     * Describes one auditable event and where its setting sits in an audit block: byte offset, bit
     * offset and flags.
     */
    public class AuditEvent{
	public static final byte AE_INC_OBJECT=1;
	public static final byte AE_INC_USER=2;
	public static final byte AE_DISABLE_COUNT=4;
	public static final byte AUDP_WHENSUCCESS=1;//    «аудит выполнений операции
	public static final byte AUDP_WHENFAILED=2;//     «аудит ошибок операции
	public static final byte AUDP_FORSTATEMENT=4;//    «аудит операции по оператору
	public static final byte AUDP_FORSESSION=8;//     «аудит операции по сеансу
	public static final byte AUDP_FORACCESS=0x10;//     «аудит операции по доступу
	public static final byte AUDP_INCLUDE=0x20;//     те пользователи
	public static final byte AUDP_EXCLUDE=0x40;//     кроме пользователей
	/**
	 * Needs a cast because 0x80 exceeds the byte range; its value is negative as a byte.
	 */
	public static final byte AUDP_FORALL=(byte)0x80;//      аудировать всех
        int EventID;
        String EventName="";
	short nByteOffset;
	short nBitOffset;
	short nFlags;
	long DescribeID;
	public AuditEvent(){}
        /**
         * Arguments are narrowed to short, so values above 32767 wrap.
         */
        public AuditEvent(int Event,String Name,int ByteOffset,int BitOffset,int Flags){
            EventID=Event;
            EventName=Name;
            nByteOffset=(short)ByteOffset;
            nBitOffset=(short)BitOffset;
            nFlags=(short)Flags;

        }
    };
