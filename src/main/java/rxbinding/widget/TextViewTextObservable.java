/*
 * Observes a TextView's text. Each subscription creates one watcher, hands it to the observer as
 * its Disposable, and then registers it on the view. The base class then emits the current text.
 * Later edits are emitted from onTextChanged. Disposing removes the watcher through
 * MainThreadDisposable's onDispose.
 */
package rxbinding.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

import rxbinding.core.ValueObservable;

final class TextViewTextObservable extends ValueObservable<CharSequence> {
    private final TextView textView;

    TextViewTextObservable(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void subscribeSource(Observer<? super CharSequence> observer) {
        TextViewTextWatcher listener = new TextViewTextWatcher(textView, observer);
        // The observer gets the Disposable before the watcher is registered, so it can dispose
        // before any event arrives.
        observer.onSubscribe(listener);
        textView.addTextChangedListener(listener);
    }

    @Override
    protected CharSequence getValue() {
        return textView.getText();
    }

    final static class TextViewTextWatcher
            extends MainThreadDisposable implements TextWatcher {
        private final TextView view;
        private final Observer<? super CharSequence> observer;

        TextViewTextWatcher(TextView view, Observer<? super CharSequence> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        protected void onDispose() {
            view.removeTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Blocks events that arrive after disposal but before the watcher has been removed.
            if (!isDisposed()) {
                observer.onNext(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
