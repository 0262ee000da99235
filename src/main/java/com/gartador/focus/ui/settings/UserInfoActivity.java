/*
 * Shows the signed-in user's profile and sends each change to the server: nickname, mobile, gender
 * and signature are saved from the toolbar menu, the avatar is picked, cropped and uploaded, and
 * the account can be removed. Every edit is applied to a copy of UserManager's current user, and
 * only after the server reports success does userSaved make that copy current and set RESULT_OK so
 * the caller knows to refresh. mGender carries the chosen gender from SelectActivity's result
 * until a save sends it. Each request first checks the network, and failures show as warning
 * snackbars.
 */
package com.gartador.focus.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.gartador.core.net.NetworkUtils;
import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.JsonUtils;
import com.gartador.core.utils.MediaActivityManager;
import com.gartador.core.utils.PermissionManager;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.dialog.AlertDialog;
import com.gartador.core.widget.SnackbarBuilder;
import com.gartador.focus.R;
import com.gartador.focus.common.CloudManager;
import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.databinding.ActivityUserInfoBinding;
import com.gartador.focus.ui.BaseSwipeActivity;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.app.UserServiceClient;
import com.gartador.focus.widget.select.SelectActivity;
import com.gartador.focus.widget.select.SelectItem;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 个人信息Activity：头像、昵称、手机、性别、签名，修改密码与注销账号
 */
public class UserInfoActivity extends BaseSwipeActivity {
    /**
     * Request code for the gender picker; onActivityResult tells it apart from the avatar picker's
     * MediaActivityManager.REQUEST_CODE_PICK_IMAGE.
     */
    private static final int REQUEST_GENDER = 1;
    /**
     * 性别名称，按User.gender取值：0保密，1男，2女
     */
    private static final int[] GENDER_NAMES = {R.string.gender_secret, R.string.gender_male, R.string.gender_female};

    /**
     * Set in onCreate before initView; every view and snackbar in this class is reached through
     * it.
     */
    private ActivityUserInfoBinding binding;
    /**
     * Index into GENDER_NAMES, written only by showGender; it reaches the user object only when
     * saveUser runs.
     */
    private int mGender;

    /**
     * Started for a result because the activity reports RESULT_OK after a save, an avatar upload
     * or an account removal.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UserInfoActivity.class), requestCode);
        ActivityUtils.setAnimationToShow(activity);
    }

    /**
     * 加载用户头像：先显示默认头像，再从网络取图
     */
    public static void loadHeadImage(final ImageView imageView, User user) {
        // The default goes in first, so an empty headImage or a failed download leaves it showing,
        // and a reused ImageView drops its previous picture.
        imageView.setImageResource(R.drawable.ic_head_default);
        final String headImage = user.getHeadImage();
        if (StringUtils.isNullOrEmpty(headImage)) {
            return;
        }
        // The download runs on the io scheduler and the bitmap is delivered on the main thread,
        // where the ImageView may be touched.
        Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // A value starting with "http" is used as a full address; anything else is treated
                // as a stored path and turned into one by CloudManager.
                String url = headImage.startsWith("http") ? headImage : CloudManager.getOldFullUserHeadFilePath(headImage);
                // Try-with-resources closes the response after the body has been decoded, so the
                // stream is still open while decodeStream reads it.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-success status and an undecodable body both give null, which becomes
                    // an IOException, because RxJava 2 does not allow a null item; both then end
                    // in the error consumer.
                    Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                    if (bitmap == null) {
                        throw new IOException(url);
                    }
                    return bitmap;
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    // Having an error consumer keeps a failed download from reaching RxJava's
                    // global error handler.
                    @Override
                    public void accept(Throwable t) {
                        // 取图失败时保留默认头像
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initView, which reads every view from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_info);
        initView();
    }

    private void initView() {
        // The toolbar is looked up by id from the root view rather than through a binding field.
        Toolbar toolbar = binding.getRoot().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.user_info_title);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.closeActivity(UserInfoActivity.this);
            }
        });
        toolbar.inflateMenu(R.menu.menu_user_info);
        // The listener ignores which item was clicked, so any item in menu_user_info triggers
        // saveUser.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                saveUser();
                return true;
            }
        });

        // The fields are filled once from the current user; later edits stay only in the views
        // until a save succeeds.
        User user = UserManager.getCurrentUser();
        loadHeadImage(binding.ivImage, user);
        binding.tietNickname.setText(user.getNickname());
        binding.tietMobile.setText(user.getMobile());
        binding.tietSignature.setText(user.getSignature());
        // A null gender shows as index 0, the secret option.
        showGender(user.getGender() == null ? 0 : user.getGender());

        binding.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAvatar();
            }
        });
        binding.tietGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<SelectItem> items = new ArrayList<>();
                for (int i = 0; i < GENDER_NAMES.length; i++) {
                    // Each item's id is its index, so the id SelectActivity returns indexes
                    // GENDER_NAMES directly: picking the second row gives id 1, shown as
                    // gender_male.
                    items.add(new SelectItem(i, getString(GENDER_NAMES[i])));
                }
                SelectActivity.startActivityForResult(UserInfoActivity.this, REQUEST_GENDER, items, R.string.gender);
            }
        });
        binding.btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasswordActivity.startActivity(UserInfoActivity.this);
            }
        });
        binding.btnRemoveUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal runs only from the dialog's OK button, so a single tap on the button
                // cannot delete the account.
                new AlertDialog()
                        .setTitle(R.string.remove_user)
                        .setMessage(getString(R.string.remove_user_tip))
                        .setCancelButton(null)
                        .setOkButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                removeUser();
                            }
                        }).show(UserInfoActivity.this);
            }
        });
    }

    private void showGender(int gender) {
        mGender = gender;
        // mGender and the shown text are set together so they cannot disagree; a value outside 0
        // to 2 would throw here.
        binding.tietGender.setText(GENDER_NAMES[gender]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both the gender and the avatar unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GENDER) {
            // The cast back to int is lossless because the ids were built from array indexes.
            showGender((int) SelectActivity.getSelectedItem(data).getId());
        } else if (requestCode == MediaActivityManager.REQUEST_CODE_PICK_IMAGE) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            // An empty result list uploads nothing.
            if (!medias.isEmpty()) {
                LocalMedia media = medias.get(0);
                // The compressed file wins over the cropped one, and the cropped one over the
                // original path.
                uploadAvatar(media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath());
            }
        }
    }

    private void pickAvatar() {
        // Camera and storage access are requested first; the picker opens only on grant, and
        // onDenied does nothing further here.
        PermissionManager.build(this)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setPermissionDeniedTip(R.string.avatar_permission_denied)
                .setOnPermissionResultHandler(new PermissionManager.OnPermissionResultHandler() {
                    @Override
                    public void onGranted() {
                        // The picked image comes back through onActivityResult under
                        // MediaActivityManager.REQUEST_CODE_PICK_IMAGE.
                        MediaActivityManager.getInstance(UserInfoActivity.this).openPhotoAndCrop(true, 1, 1);
                    }

                    @Override
                    public void onDenied() {
                    }
                }).requestPermissions();
    }

    private void uploadAvatar(String path) {
        if (!checkNetwork()) {
            return;
        }
        // On success the server's data string becomes the new headImage value.
        new UserServiceClient().uploadAvatar(new File(path)).enqueue(new RequestCallback<JsonResult<String>>() {
            @Override
            public void onSuccess(JsonResult<String> result) {
                if (result.isSuccess()) {
                    // The copy is updated and made current before the image is reloaded, so
                    // loadHeadImage reads the new value.
                    User user = copyCurrentUser();
                    user.setHeadImage(result.getData());
                    userSaved(user);
                    loadHeadImage(binding.ivImage, user);
                } else {
                    showMessage(result.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showMessage(t.getMessage());
            }
        });
    }

    private void saveUser() {
        String nickname = getText(binding.tietNickname);
        // The error is set or cleared on every save, so a corrected nickname drops the old
        // message.
        binding.tilNickname.setError(nickname.isEmpty() ? getString(R.string.nickname_not_empty) : null);
        // Validation comes before the network check, so an empty nickname shows its field error
        // rather than the network warning.
        if (nickname.isEmpty() || !checkNetwork()) {
            return;
        }
        // Edits go to a copy so a rejected or failed update leaves the current user untouched; it
        // is final because the callback uses it.
        final User user = copyCurrentUser();
        user.setNickname(nickname);
        user.setMobile(getText(binding.tietMobile));
        user.setGender(mGender);
        user.setSignature(getText(binding.tietSignature));
        new UserServiceClient().updateUser(user).enqueue(new RequestCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult result) {
                if (result.isSuccess()) {
                    // The current user is replaced only once the server accepts the update.
                    userSaved(user);
                    SnackbarBuilder.build(binding.getRoot(), R.string.user_info_saved).asSuccess().show();
                } else {
                    showMessage(result.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showMessage(t.getMessage());
            }
        });
    }

    /**
     * 注销账号：服务器删除后清除本地登录信息，返回RESULT_OK由个人中心回到引导页
     */
    private void removeUser() {
        if (!checkNetwork()) {
            return;
        }
        // The account is identified by the current username, not by the edited copy.
        new UserServiceClient().removeUser(UserManager.getCurrentUsername()).enqueue(new RequestCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult result) {
                if (result.isSuccess()) {
                    // Local login data is deleted before RESULT_OK is set and the screen closes,
                    // so the caller sees a signed-out state.
                    UserManager.deleteCurrentUser();
                    setResult(RESULT_OK);
                    ActivityUtils.closeActivity(UserInfoActivity.this);
                } else {
                    showMessage(result.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showMessage(t.getMessage());
            }
        });
    }

    private void userSaved(User user) {
        // Replaces the current user, then sets RESULT_OK; repeated saves keep the same result.
        UserManager.initCurrentUser(user);
        setResult(RESULT_OK);
    }

    /**
     * 当前用户的副本，保存成功前不改动当前用户
     */
    private User copyCurrentUser() {
        // Converting through the JSON mapper builds a new User from the current one's serialized
        // properties, so changes to it never reach the current user.
        return JsonUtils.getMapper().convertValue(UserManager.getCurrentUser(), User.class);
    }

    private boolean checkNetwork() {
        // Every request path calls this first and stops on false after the warning is shown.
        if (!NetworkUtils.singleton().isConnected()) {
            showMessage(getString(R.string.error_network_disconnect));
            return false;
        }
        return true;
    }

    private void showMessage(String message) {
        SnackbarBuilder.build(binding.getRoot(), message).asWarn().show();
    }

    private static String getText(EditText editText) {
        // Trimmed, so a nickname of only spaces counts as empty in saveUser.
        return editText.getText().toString().trim();
    }
}
