package ch.tourdata.elnevan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ch.tourdata.chauffeurapp.sommer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ChauffeurApp_SO";
  public static final int VERSION_CODE = 309;
  public static final String VERSION_NAME = "3.009";
}
