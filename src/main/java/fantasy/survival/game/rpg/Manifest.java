/*
 * Constant names of the app's custom push-related permissions, each built from the package name
 * plus a permission suffix.
 */
package fantasy.survival.game.rpg;

public final class Manifest
{
     public static final class permission
     {
          public static final String PROCESS_PUSH_MSG="fantasy.survival.game.rpg.permission.PROCESS_PUSH_MSG";

          public static final String PUSH_PROVIDER = "fantasy.survival.game.rpg.permission.PUSH_PROVIDER";

          public static final String PUSH_WRITE_PROVIDER = "fantasy.survival.game.rpg.permission.PUSH_WRITE_PROVIDER";
     }
}
