// The game pieces' config holder: the shared config whose room id the classic-room game manager
// sets.
package tech.renlefen.mgp.hello.activity;

public class AppConfig {

    /**
     * The one config the game pieces read.
     */
    public static final AppConfig g = new AppConfig();

    /**
     * Id of the room the games are played in.
     */
    public String b;
}
