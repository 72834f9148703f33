package relex.common;

//----------------------------------------------------------------------------
public class Version
{
    /* Copyright Info */
    public static final String COPYRIGHT_BUILD_US =
	"Copyright (C) 2000-2002 BorealisUS, Inc. All rights reserved.\n"
	+"Copyright (C) 1995-2001 Borealis, Inc. All rights reserved.";
    public static final String COPYRIGHT_BUILD =
	"Copyright (C) 1995-2002 Borealis, Inc. All rights reserved.";
    /* String aliases/indices */
    public static final int	VERSION_STRING = 0;
    public static final int	COPYRIGHT_STRING = 1;
    public static final int	BRIEF_VERSION = 2;

    //------------------------------------------------------------------------
    public static final String getVersion(int info_type)
    {
	String version_text;
	version_text=new String();
	if (info_type==VERSION_STRING) {
	    version_text = new StringBuffer(String.valueOf((ver_defs.COPYRIGHT_US?
						      "BorealisUS(DM)":"Linter SQL"))).append(" v. ").append(ver_defs.VER_MAJOR).append(".").append(ver_defs.VER_MINOR).append(".").append(ver_defs.VER_BUILD).append(".").append(ver_defs.VER_SUBBUILD).append(" for ").append(ver_defs.OS_BUILD).append(" ").append(ver_defs.INTERTASK_BUILD).toString();
	} else if (info_type==BRIEF_VERSION) {
	    version_text = new StringBuffer(String.valueOf(ver_defs.VER_MAJOR)).append(".").append(ver_defs.VER_MINOR).append(".").append(ver_defs.VER_BUILD).append(".").append(ver_defs.VER_SUBBUILD).toString();
	} else {
	    version_text=(ver_defs.COPYRIGHT_US?COPYRIGHT_BUILD_US:COPYRIGHT_BUILD);
	}
	return version_text;
    }
}
