/* Stand-in for the voice assistant's SkillEngine (vendor.skill.sdk.local.engine), an outside device service: starts nothing, keeps no scene. */
package vendor.skill.sdk.local.engine;

public class SkillEngine {
    private static final SkillEngine INSTANCE = new SkillEngine();

    public static SkillEngine getInstance() {
        return INSTANCE;
    }

    public void start() {
    }

    public void setScene(String scene) {
    }
}
