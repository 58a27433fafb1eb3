/*
 * Empty marker interface with no methods; implementers share only the type.
 */
package com.calnovo.sdk.view.dialog;

public interface DialogBase {
}
