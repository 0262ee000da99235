/*
 * Personal-center tab that shows the signed-in account header above a list of settings entries;
 * the header holds the avatar, the nickname, and either a focus-power rank or the signature.
 * onCreateView inflates and binds the layout, then builds the list and fills the header. The
 * header is filled again after a RESULT_OK reply to a handled request code, and on a resume while
 * mIsAfterWxLogin is set. List taps arrive through onItemClick and either open the matching screen
 * or start logout. Logout calls the server off the main thread and keeps its Disposable so that
 * onDestroyView can cancel it.
 */
package com.gartador.focus.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartador.core.net.NetworkUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.core.widget.SnackbarBuilder;
import com.gartador.focus.R;
import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.model.UserFocusPower;
import com.gartador.focus.ui.BaseFragment;
import com.gartador.focus.ui.GuideActivity;
import com.gartador.focus.ui.MainActivity;
import com.gartador.focus.ui.SplashActivity;
import com.gartador.focus.ui.web.WebActivity;
import com.gartador.focus.webservice.JsonResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人中心界面
 */
public class MineFragment extends BaseFragment implements RecyclerViewWrap.OnItemClickListener<SettingItem> {

    /**
     * Request code for UserInfoActivity. A RESULT_OK reply reloads the account header, or opens
     * the guide once the account is gone.
     */
    public static final int REQUEST_EDIT_USER_INFO = 301;

    @BindView(R.id.rv_setting_list)
    protected RecyclerView rvSettingList;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.iv_head)
    protected ImageView mHeadView;
    @BindView(R.id.tv_name)
    protected TextView mNameView;
    @BindView(R.id.tv_my_focus_power)
    protected TextView mMyFocusPowerView;
    @BindView(R.id.rl_user_info)
    protected ConstraintLayout mUserInfoLayout;

    /**
     * Checked and cleared in onResume; while it is true, the next resume reloads the header.
     */
    private boolean mIsAfterWxLogin = false;
    /**
     * Host activity captured in onCreate; used as the divider's context and to start the guide
     * screen.
     */
    private MainActivity mActivity = null;
    private Disposable mLogoutDisposable;

    public MineFragment() {
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires MainActivity as the host; any other host throws ClassCastException
        // here.
        mActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come before initView and initAccount, since both dereference the bound
        // views.
        ButterKnife.bind(this, view);
        initView();
        initAccount();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // Request 101 takes the same path as REQUEST_EDIT_USER_INFO. Request 100 reloads without a
        // check here; if the user is signed out, initAccount returns early and nothing changes.
        switch (requestCode) {
            case 101:
            case REQUEST_EDIT_USER_INFO:
                // 登录返回：已登录则刷新，否则回到引导页
                if(UserManager.isLogin()) {
                    initAccount();
                } else {
                    GuideActivity.startActivity(mActivity);
                }
                break;
            case 100:
                initAccount();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mIsAfterWxLogin) {
            initAccount();
        }
        // Cleared on every resume, so each time the flag is raised the header reloads only once.
        mIsAfterWxLogin = false;
    }

    private void initView() {
        mToolbar.setTitle(R.string.title_mine);
        rvSettingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSettingList.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        SettingAdapter adapter = new SettingAdapter();
        // The list must be loaded before setAdapter, because getItemCount reads the list this call
        // creates.
        adapter.initSettingData();
        rvSettingList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void initAccount() {
        // When signed out or with no stored user, the header keeps what the layout shows and gets
        // no click listener.
        if (!UserManager.isLogin()) {
            return;
        }
        User user = UserManager.getCurrentUser();
        if(user == null) {
            return;
        }
        UserInfoActivity.loadHeadImage(mHeadView, user);
        mNameView.setText(user.getNickname());
        UserFocusPower focusPower = UserFocusPower.getMyFocusPower();
        // The rank is shown only when the user has at least one note or work diary; otherwise the
        // line falls back to the signature. Example: 0 notes and 0 diaries with an empty signature
        // hides the line, while 3 notes and 0 diaries shows my_focus_power formatted with
        // getRank().
        if(focusPower == null || (focusPower.getNoteCount() + focusPower.getWorkDiaryCount()) == 0) {
            mMyFocusPowerView.setVisibility(StringUtils.isNullOrEmpty(user.getSignature()) ? View.GONE : View.VISIBLE);
            mMyFocusPowerView.setText(user.getSignature());
        }else {
            mMyFocusPowerView.setVisibility(View.VISIBLE);
            mMyFocusPowerView.setText(getResources().getString(R.string.my_focus_power, focusPower.getRank()));
        }
        // setOnClickListener replaces any earlier listener, so repeated calls to initAccount don't
        // stack handlers.
        mUserInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startActivityForResult(getActivity(), REQUEST_EDIT_USER_INFO);
            }
        });
    }

    @Override
    public void onItemClick(View view, SettingItem item, int position) {
        // Codes are matched by string value against the SettingItem constants. About-list codes
        // and any unknown code fall through to default and do nothing.
        switch (item.getCode()) {
            case SettingItem.CODE_SIGN_OUT:
                logout();
                break;
            case SettingItem.CODE_WX_MP:
                String url = "http://mp.weixin.qq.com/mp/homepage?__biz=YOUR_BIZ_ID&hid=1&sn=YOUR_SN&scene=18#wechat_redirect";
                WebActivity.startActivity(getActivity(), url);
                break;
            case SettingItem.CODE_INVITE:
                InvitationActivity.startActivity(this);
                break;
            case SettingItem.CODE_FEEDBACK:
                FeedbackActivity.startActivity(this);
                break;
            case SettingItem.CODE_ABOUT:
                AboutActivity.startActivity(this);
                break;
            default:
                break;
        }
    }

    protected void logout() {
        // Logout needs the server, so without a connection it shows a warning and
        // UserManager.logout is never called.
        if (!NetworkUtils.singleton().isConnected()) {
            SnackbarBuilder.build(mUserInfoLayout, R.string.sign_out_no_network)
                    .asWarn()
                    .show();
            return;
        }
        // The fragment is only a seed value. map runs UserManager.logout() on an io thread through
        // subscribeOn, and observeOn brings the result back to the main thread so the consumers
        // can touch views and start activities.
        mLogoutDisposable = Observable.just(this)
                .map(new Function<MineFragment, JsonResult>() {
                    @Override
                    public JsonResult apply(MineFragment fragment) throws Exception {
                        return UserManager.logout();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult>() {
                    @Override
                    public void accept(JsonResult jsonResult) throws Exception {
                        if (jsonResult.isSuccess()) {
                            // On success the splash screen starts and the host activity finishes,
                            // so the user leaves the whole main screen, not just this tab.
                            SplashActivity.startActivity(getActivity());
                            getActivity().finish();
                        } else {
                            // On failure the server's message is shown and the screen stays as it
                            // is.
                            SnackbarBuilder.build(mUserInfoLayout, jsonResult.getMessage())
                                    .asWarn()
                                    .show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        // No reply: an error status leaves the result null.
                        SnackbarBuilder.build(mUserInfoLayout, R.string.error_no_response)
                                .asWarn()
                                .show();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // A reply that comes after the tab's views are gone has nowhere to go.
        if (mLogoutDisposable != null) {
            // Disposing a stream that has already finished is harmless, so no completion check is
            // needed.
            mLogoutDisposable.dispose();
        }
        super.onDestroyView();
    }
}
