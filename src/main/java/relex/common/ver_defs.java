package relex.common;

//************************************************************************
//*                                                                     **
//* Version Manager                                                     **
//*                                                                     **
//************************************************************************

//************************************************************************
public interface ver_defs
{
    boolean	COPYRIGHT_US=false;
    String	DATE_BUILD = "20050705-18-09";
    /**
     * Interface fields are implicitly public static final, so these are compile-time constants
     * inlined into users.
     */
    int	VER_MAJOR     = 5;
    int	VER_MINOR     = 9;
    int	VER_BUILD     = 0;
    int	VER_SUBBUILD  = 0;

    /* 
     * The following defines indicate the platforms and tasking type 
     * for which this version of the code was compiled
     */
    public static final String
    	OS_BUILD = "LINUX",
    	INTERTASK_BUILD = "(Socket)";
}
