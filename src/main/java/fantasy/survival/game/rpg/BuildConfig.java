package fantasy.survival.game.rpg;

public final class BuildConfig {
  public static final String APPLICATION_ID = "fantasy.survival.game.rpg";

  public static final int VERSION_CODE = 803000809;

  public static final String VERSION_NAME = "8.3.0";

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";
}
