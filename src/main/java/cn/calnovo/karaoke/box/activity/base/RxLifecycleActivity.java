/*
 * Reports the activity's lifecycle as a stream of ActivityEvent values on a BehaviorSubject, with
 * one event sent from each of the six lifecycle callbacks. The start-side events (create, start,
 * resume) are sent after the superclass call. The end-side events (pause, stop, destroy) are sent
 * before it, so a listener sees each phase while the activity is still in that state.
 */
package cn.calnovo.karaoke.box.activity.base;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.calnovo.activity.CubeFragmentActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.subjects.BehaviorSubject;

public abstract class RxLifecycleActivity extends CubeFragmentActivity {

    /**
     * A BehaviorSubject keeps the latest event, so a late subscriber first receives the current
     * phase.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();


    /**
     * Subclasses must call super in these overrides, or the matching event is never sent.
     */
    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @CallSuper
    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @CallSuper
    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }


}
