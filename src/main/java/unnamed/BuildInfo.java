package unnamed;

/*
 * Build and copyright information.
 */
public final class BuildInfo {
	public static final String buildInfo = "Build: " + Settings.version + "\n" + 
										   "Copyright 2008 Brightpath, a division of Acme Holdings, Inc.";
}
