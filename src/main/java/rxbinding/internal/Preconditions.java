/*
 * Throws a NullPointerException carrying the caller's message when the object is null.
 */
package rxbinding.internal;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class Preconditions {

  public static void checkNotNull(Object obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
  }
}
