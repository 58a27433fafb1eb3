/* Stand-in for the voice assistant's SkillClient (vendor.skill.sdk.local.client), an outside device service: no assistant is reached, so no command or input ever arrives. */
package vendor.skill.sdk.local.client;

import java.util.List;

import vendor.skill.sdk.local.client.callback.CommandCallback;
import vendor.skill.sdk.local.client.callback.InputCallback;

public class SkillClient {
    public SkillClient(String name, String hostPort) {
    }

    public void sendCommand(String command) {
    }

    public void subscribeCommands(List<String> commands, CommandCallback callback) {
    }

    public void subscribeInputs(List<String> inputs, InputCallback callback) {
    }
}
