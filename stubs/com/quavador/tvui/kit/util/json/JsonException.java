/* Replacement for the tvui kit's JsonException (outside code): the checked error of JsonObject. */
package com.quavador.tvui.kit.util.json;

public class JsonException extends Exception {
    public JsonException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
