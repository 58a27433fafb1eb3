/* Stand-in for the voice assistant's InputCallback (vendor.skill.sdk.local.client.callback): a spoken input and its JSON. */
package vendor.skill.sdk.local.client.callback;

public interface InputCallback {
    void onInput(String input, String json);
}
