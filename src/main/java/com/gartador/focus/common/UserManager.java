/*
 * Keeps the signed-in user and their access token in static fields backed by SharedPreferences.
 * Each field is read from storage lazily on first use and written through on every set. Login
 * state is derived only from whether the stored token string is non-empty. Sign-in ends in
 * saveUserInfo, which persists the user, runs loadData on an IO thread and then opens
 * MainActivity. Logout calls the server and then clears the user, the token and the cookies
 * whatever the server answered.
 */
package com.gartador.focus.common;

import android.app.Activity;
import android.content.Intent;

import com.gartador.core.net.cookie.CookiesManager;
import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.SharedPreferencesManager;
import com.gartador.core.utils.StringUtils;
import com.gartador.focus.syncservice.AlarmNotificationSyncService;
import com.gartador.focus.syncservice.GoalSyncService;
import com.gartador.focus.syncservice.NoteSyncService;
import com.gartador.focus.syncservice.NoteTagRelationSyncService;
import com.gartador.focus.syncservice.NoteTagSyncService;
import com.gartador.focus.syncservice.NoteTemplateSyncService;
import com.gartador.focus.syncservice.NotebookSyncService;
import com.gartador.focus.syncservice.PlanSyncService;
import com.gartador.focus.syncservice.UserFocusPowerSyncService;
import com.gartador.focus.syncservice.WorkDiarySyncService;
import com.gartador.focus.ui.MainActivity;
import com.gartador.focus.ui.login.BaseSignInActivity;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.app.AuthenticationServiceClient;
import com.gartador.focus.wxapi.WxApiUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户管理类
 */
public final class UserManager {

    /**
     * 当前用户Key
     */
    private static final String KEY_CURRENT_USER="CURRENT_USER";
    /**
     * AccessToken键值
     */
    private static final String KEY_ACCESS_TOKEN="ACCESS_TOKEN";

    /**
     * Together with mAccessToken this caches what is stored in preferences; null means "not read
     * yet", so the next getter reloads from storage.
     */
    private static User mCurrentUser;
    private static FocusAccessToken mAccessToken;

    private UserManager(){
    }

    /**
     * 获取当前登录用户
     */
    public static User getCurrentUser(){
        if (mCurrentUser ==null) {
            mCurrentUser = SharedPreferencesManager.getInstance().getBean(KEY_CURRENT_USER, User.class);
            // An empty User stands in when nothing is stored, so getCurrentUser never returns null
            // and getCurrentUsername and getCurrentUserId can call into it directly. That empty
            // object stays cached until initCurrentUser or deleteCurrentUser replaces it.
            if(mCurrentUser==null) {
                mCurrentUser = new User();
            }
        }
        return mCurrentUser;
    }

    /**
     * 初始化当前登录用户
     */
    public static void initCurrentUser(User user){
        mCurrentUser=user;
        SharedPreferencesManager.getInstance().putBean(KEY_CURRENT_USER,user);
    }

    /**
     * 清除当前登录用户信息
     */
    public static void deleteCurrentUser(){
        // Memory and storage are both cleared; nulling the fields makes the next read go back to
        // preferences, find nothing and yield empty objects.
        mCurrentUser=null;
        SharedPreferencesManager.getInstance().remove(KEY_CURRENT_USER);

        mAccessToken =null;
        SharedPreferencesManager.getInstance().remove(KEY_ACCESS_TOKEN);
    }

    /**
     * 当前登录用户名
     */
    public static String getCurrentUsername()
    {
        return getCurrentUser().getUsername();
    }

    /**
     * 当前用户ID
     */
    public static Long getCurrentUserId(){
        return getCurrentUser().getId();
    }

    /**
     * 当前登录用户头像地址
     */
    public static String getCurrentUserHeadImageUrl(){
        User currentUser=getCurrentUser();
        // Only user type 1 gets its path rewritten. A head image such as "http..." is returned
        // unchanged, while any other value is turned into a full path by CloudManager. Every other
        // user type returns the stored value as is.
        if (currentUser.getUserType().intValue()== 1) { // App用户
            if (currentUser.getHeadImage().startsWith("http")) {
                return currentUser.getHeadImage();
            }
            return CloudManager.getOldFullUserHeadFilePath(currentUser.getHeadImage());
        } else {
            return currentUser.getHeadImage();
        }
    }

    /**
     * 设置access_token
     */
    public static void setAccessToken(FocusAccessToken accessToken){
        mAccessToken = accessToken;
        SharedPreferencesManager.getInstance().putBean(KEY_ACCESS_TOKEN,accessToken);
    }

    /**
     * 获取access_token
     */
    private static FocusAccessToken getAccessToken(){
        if (mAccessToken == null) {
            mAccessToken = SharedPreferencesManager.getInstance().getBean(KEY_ACCESS_TOKEN,FocusAccessToken.class);
            if (mAccessToken == null) {
                mAccessToken = new FocusAccessToken();
            }
        }
        return mAccessToken;
    }

    /**
     * 是否登录
     * @return Boolean
     */
    public static boolean isLogin(){
        // Called only to make sure mAccessToken is filled, which is why the next line can
        // dereference the field without a null check.
        getAccessToken();
        return !StringUtils.isNullOrEmpty(mAccessToken.getAccess_token());
    }

    /**
     * 获取access_token
     * @return access_token或null
     */
    public static String getToken() {
        getAccessToken();
        // An empty token string is reported as null, so callers only need a single null check.
        return !StringUtils.isNullOrEmpty(mAccessToken.getAccess_token()) ? mAccessToken.getAccess_token() : null;
    }

    /**
     * 退出
     */
    public static JsonResult logout(){
        // This default is returned only when the request throws; it is then marked as failed and
        // carries the exception's message.
        JsonResult result = new JsonResult<>();
        try {
            result=new AuthenticationServiceClient().logout().execute();
        } catch (Exception e) {
            result.setSuccess(false);
            result.setMessage(e.getMessage());
            e.printStackTrace();
            MyUncaughtExceptionHandler.getInstance().handleException(e);
        }
        // Local sign-out happens after the request in both outcomes, so a network failure still
        // leaves the device logged out.
        deleteCurrentUser();
        CookiesManager.getInstance().clearCookie();
        return result;
    }

    /**
     * 保存用户信息至本地SharedPreferences
     */
    public static void saveUserInfo(User user, final BaseSignInActivity activity){
        if (user!=null) {
            UserManager.initCurrentUser(user);
            // The loading tip is set on the calling thread before the background work starts.
            activity.setTipMessage(com.gartador.focus.R.string.loading_data);
            // A single dummy item is used to run loadData on an IO thread. The result is then
            // moved to the main thread, where MainActivity is opened and the sign-in screen
            // finished.
            Observable.just(new Object())
                    .map(new Function<Object, Integer>() {
                        @Override
                        public Integer apply(Object o) throws Exception {
                            UserManager.loadData(); // 获取用户数据
                            return com.gartador.focus.R.string.load_success;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer messageId) throws Exception {
                            MainActivity.startActivity(activity);
                            activity.finish();
                        }
                    });
        }
    }

    /**
     * 新手引导界面登录
     */
    public static void loginFromGuide(Activity activity, Class signInDestIntentClass){
        // A null destination means WeChat login: it is started and the guide screen is closed.
        // Otherwise the given sign-in screen opens on top of the guide with the transition
        // animation.
        if (signInDestIntentClass==null) { // 直接微信登录
            WxApiUtils.login(activity);
            activity.finish();
        } else {
            activity.startActivity(new Intent(activity,signInDestIntentClass));
            ActivityUtils.setAnimationToShow(activity); // 切换效果
        }
    }

    /**
     * 加载用户数据
     */
    public static boolean loadData(){
        // The non-short-circuit & runs every load, in the order written, even after one returns
        // false. For example, if PlanSyncService.load() returns false, the other eight later loads
        // still run and the method returns false. It returns true only if all ten loads succeed.
        return GoalSyncService.getInstance().load()
                &PlanSyncService.getInstance().load()
                &WorkDiarySyncService.getInstance().load()
                &NotebookSyncService.getInstance().load()
                &NoteSyncService.getInstance().load()
                &NoteTemplateSyncService.getInstance().load()
                &NoteTagSyncService.getInstance().load()
                &NoteTagRelationSyncService.getInstance().load()
                &AlarmNotificationSyncService.getInstance().load()
                &UserFocusPowerSyncService.getInstance().load();
    }
}
