package tech.renlefen.mgp.hello.activity;

/**
 * Game settings of the current room's game, kept under the short names the room code uses:
 * {@code AppConfig.g.b} is the relate id (the room the game belongs to).
 */
public class AppConfig {

    public static final AppConfig g = new AppConfig();

    public String b = "";
}
