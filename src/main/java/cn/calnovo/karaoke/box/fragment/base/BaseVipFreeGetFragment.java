/*
 * Free VIP trial page: clicking the content frame opens a dialog whose submit calls the activation
 * API. On success it asks MainService for user info, tagged "USER_GET_COMPLETED_PAYMENT"; the
 * EventUserInfo replies arrive on the main thread through EventBus. Event types 18 and 19 retry
 * the request after 1.5 s, and type 20 shows a success notice and leaves the page. The progress
 * dialog opened at activation stays up across these steps until an event or an API error dismisses
 * it. The background comes from the fragment arguments, with a default drawable when no URL is
 * given.
 */
package cn.calnovo.karaoke.box.fragment.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.databinding.FragmentVipFreegetBinding;
import cn.calnovo.karaoke.box.dialog.FreeVipContenter;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calnovo.ui.dialog.UniversalDialog;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseVipFreeGetFragment extends BaseFragment<FragmentVipFreegetBinding> {


    /**
     * 展示免费体验VIP信息框
     */
    private void showFreeVipDialog()
    {
        // The width is 767 mm converted to pixels. The dialog lives in the child fragment manager,
        // and its submit button starts activateFreeVip.
        new UniversalDialog.Builder(getChildFragmentManager()).setWidth(AutoSizeUtils.mm2px(requireContext(), 767))
                                                              .setNoPadding()
                                                              .setBackground(getContext().getResources()
                                                                                         .getDrawable(R.drawable.bg_dialog_feevip))
                                                              .setContentProvider(new FreeVipContenter(
                                                                      new FreeVipContenter.SubmitListener() {
                                                                          @Override
                                                                          public void onSubmit()
                                                                          {
                                                                              activateFreeVip();
                                                                          }
                                                                      }))
                                                              .build()
                                                              .showDialog();
    }

    /**
     * 设置监听器
     */

    private void setupClickListener()
    {
        // Installed in onDelayedResume, so each delayed resume replaces the previous listener.
        getBinding().contentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onRootClick(v);

            }
        });

    }

    /**
     * Service start failures are caught and logged. The extra tag is the value eventUserInfo
     * matches, so only replies to this request reach its first branch.
     */
    public void requestUserInfo()
    {
        try
        {
            Intent intent = new Intent(getContext(), MainService.class);

            intent.setAction("ACTION_GETUSER");
            intent.putExtra("extra", "USER_GET_COMPLETED_PAYMENT");
            getBaseActivity().startService(intent);
        }
        catch (Exception e)
        {
            Logger.e(e.toString());
        }

    }

    public void scheduleUserInfoRefresh()
    {
        // A single tick after 1500 ms. observeOn puts onNext, and so the service request, on the
        // io scheduler. Completion and error callbacks do nothing.
        Observable.timer(1500L, TimeUnit.MILLISECONDS).compose(bindLifecycle()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onComplete()
            {

            }

            @Override
            public void onError(Throwable e)
            {

            }

            @Override
            public void onNext(Long value)
            {
                requestUserInfo();
            }

            @Override
            public void onSubscribe(Disposable d)
            {

            }

        });
    }

    @Override
    protected FragmentVipFreegetBinding createBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup)
    {
        return FragmentVipFreegetBinding.inflate(layoutInflater,viewGroup,false);
    }

    public void onRootClick(View rootView)
    {


        // Either the root id or the content frame itself opens the dialog; other views do nothing.
        if (rootView.getId() == R.id.fragment_vip_freeget_root || rootView == getBinding().contentFrame)
        {
            showFreeVipDialog();
        }
    }

    @Override
    public boolean isEventBusEnabled()
    {
        return true;
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState)
    {
        super.onDelayedResume(savedInstanceState);
        setupClickListener();


        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // PARAM_BGIMG takes precedence, then img_url. With no arguments the background is not
            // touched.
            String url = (String) bundle.get("PARAM_BGIMG");
            if (url == null)
            {
                url = (String) bundle.get("img_url");
            }


            if (url == null)
            {
                getBinding().contentFrame.setBackgroundResource(R.drawable.backdefult_free_defult);
            }
            Glide.with(this).load(url).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition)
                {

                    // Runs only once Glide has a drawable, and replaces the default background set
                    // above.
                    getBinding().contentFrame.setBackground(resource);


                }
            });
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventUserInfo(EventUserInfo eventuserinfo)
    {
        // Events carrying other action tags fall through both branches and are ignored.
        if ("USER_GET_COMPLETED_PAYMENT".equals(eventuserinfo.mActionFrom))
        {
            switch (eventuserinfo.mEventType)
            {
                default:
                    return;
                // Types 18 and 19 re-request after 1.5 s, so polling continues until a different
                // type arrives.
                case 18:
                case 19:
                    scheduleUserInfoRefresh();
                    return;
                case 20:
                    dismissProgressDialog();
                    postEvent(getString(R.string.activation_succed));
                    onPageLeave();
                    return;


            }
        }
        else if ("USER_LOGINTHIRD_SUC_GET_COMPLETED_ACTIVE".equals(eventuserinfo.mActionFrom))
        {

            // Types 17 and 18 only close the progress dialog; the fall-through into default has no
            // effect.
            switch (eventuserinfo.mEventType)
            {
                case 17:
                case 18:
                    dismissProgressDialog();
                default:
                    break;
            }


            return;
        }
    }

    @Override
    protected View getDefaultFocusView()
    {
        return getBinding().contentFrame;
    }

    public void activateFreeVip()
    {
        // The dialog is not closed on success here; it stays up until eventUserInfo sees type 20.
        showProgressDialogWith(getString(R.string.activation_ing),true,false,null,null);
        // The returned disposable is kept in disposables together with the fragment's other
        // subscriptions.
        disposables.add(ApiManager.getInstance().activateUser(new ApiCallback<String>() {
            @Override
            public void onSuccess(String t) {


                requestUserInfo();
                return;
            }

            @Override
            public void onError(ApiException e)
            {
                super.onError(e);
                dismissProgressDialog();
                String errorText = e.getMessage();
                // The server message is shown when present; an empty or null message falls back to
                // the generic failure string.
                String errorMessage = TextUtils.isEmpty(errorText) ? getString(R.string.free_get_vip_get_vip_fail) : errorText;
                postEvent(errorMessage);
            }

        }));
    }
}
