/* Stand-in for Umeng push's PushAgent (com.umeng.message), an outside service: the app only holds a field of this type. */
package com.umeng.message;

public class PushAgent {
}
