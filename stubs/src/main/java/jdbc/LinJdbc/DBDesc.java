/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

public class DBDesc {
	/** 0x02 demo version, 0x04 licence expired. */
	public int WReserv1;
}
