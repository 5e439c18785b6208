package quavadex.ProgramFiles;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "eduapplet.rdseduapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "RDS_706";
  public static final int VERSION_CODE = 86;
  public static final String VERSION_NAME = "20.6.5";
}
