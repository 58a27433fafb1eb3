/*
 * Defines a single-method interface for receiving one string result.
 */
package app.util.callback;

public interface Callback {
	void onResult(String aResult);
}
