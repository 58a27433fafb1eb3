/*
 * An Observable for a readable value: the source is hooked before the current value is read, so no
 * change in between is lost.
 */
package rxbinding.core;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class ValueObservable<T> extends Observable<T> {

  protected abstract void subscribeSource(Observer<? super T> observer);

  protected abstract T getValue();

  // Emits the current value right after subscribing.
  @Override
  protected final void subscribeActual(Observer<? super T> observer) {
    subscribeSource(observer);
    observer.onNext(getValue());
  }
}
