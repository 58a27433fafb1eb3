/* Stand-in for the voice assistant's CommandCallback (vendor.skill.sdk.local.client.callback): a command and its JSON. */
package vendor.skill.sdk.local.client.callback;

public interface CommandCallback {
    void onCommand(String command, String json);
}
