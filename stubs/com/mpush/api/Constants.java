/* Stand-in for MPush's Constants (com.mpush.api), an outside push service: the charset of message bodies. */
package com.mpush.api;

import java.nio.charset.Charset;

public interface Constants {
    Charset UTF_8 = Charset.forName("UTF-8");
}
