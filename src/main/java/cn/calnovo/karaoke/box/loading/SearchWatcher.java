/*
 * Turns text typed into a TextView into debounced search queries delivered to a listener on the
 * main thread. The constructor subscribes at once, so watching starts on construction and lasts
 * until dispose is called. The pipeline waits for typing to pause, drops a leading empty text,
 * converts the text to a String and hands it to the listener.
 */
package cn.calnovo.karaoke.box.loading;

import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class SearchWatcher {

    private TextView inputView;

    private Disposable subscription;

    /**
     * Allows at most one empty text to be dropped. The predicate turns this flag off on first use,
     * and skipWhile stops testing once it sees false.
     */
    private boolean skipEmpty = true;

    public interface SearchListener extends Consumer<String> {}


    /**
     * timeout is how long, in milliseconds, typing must pause before the text is emitted. For
     * example, with 300, typing "ab" quickly yields one query, "ab".
     */
    public SearchWatcher(TextView v, long timeout, SearchListener listener) {
        inputView = v;

        // stream of the input view's text changes
        subscription = rxbinding.widget.RxTextView.textChanges(inputView)
                .debounce(timeout, TimeUnit.MILLISECONDS)
                .skipWhile(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) throws Exception {
                        // skip only the first empty text
                        if (skipEmpty && charSequence.toString().length()<=0) {
                            skipEmpty = false;
                            return true;
                        }
                        return false;
                    }
                })
                .map(new Function<CharSequence, String>() {
                    @Override
                    public String apply(CharSequence charSequence) throws Exception {
                        return charSequence.toString();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
    }

    /**
     * Stops watching; the listener receives nothing after this.
     */
    public void dispose() {
        subscription.dispose();
    }


}
