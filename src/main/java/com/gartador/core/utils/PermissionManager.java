/*
 * Requests Android runtime permissions in two ways: through a configurable instance built with
 * build(), setPermissions and an optional tip and result handler, or through static helpers that
 * call the platform directly. On the instance path, requestPermissionsWithRationale asks
 * RxPermissions whether a rationale is due and, if so, shows an AlertDialog whose OK button
 * continues into requestPermissions, which reports the outcome to OnPermissionResultHandler. The
 * static helpers show the same kind of dialog before ActivityCompat or Fragment
 * requestPermissions, and the outcome arrives in the caller's onRequestPermissionsResult under the
 * given request code. Dialogs are shown through a FragmentActivity, so the activity passed in must
 * be one.
 */
package com.gartador.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gartador.core.widget.dialog.AlertDialog;
import com.gartador.core.widget.rxpermissions.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * <b>功能描述：</b>请求权限管理器 <br/>
 */
public final class PermissionManager {
    public static final int REQUEST_CODE_STORAGE = 4;

    /**
     * Obtained once per manager from the activity given to build().
     */
    private RxPermissions mRxPermission;
    private Activity mActivity;

    /**
     * Must be set through setPermissions before either request method runs; the instance methods
     * pass it unchecked to RxPermissions.
     */
    private String[] mPermissions;
    /**
     * Zero, the default, means no denial dialog; only a positive resource id shows one.
     */
    private int mPermissionDeniedTipResId = 0;
    /**
     * Optional; with none set, a denial is shown to the user only through the tip dialog, if
     * configured.
     */
    private OnPermissionResultHandler mResultHandler;

    private PermissionManager(Activity activity) {
        mActivity = activity;
        mRxPermission = RxPermissions.getInstance(activity);
    }

    public static PermissionManager build(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager setPermissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public PermissionManager setPermissionDeniedTip(int resId) {
        mPermissionDeniedTipResId = resId;
        return this;
    }

    public PermissionManager setOnPermissionResultHandler(OnPermissionResultHandler resultHandler) {
        mResultHandler = resultHandler;
        return this;
    }

    /**
     * When RxPermissions reports true, the rationale dialog appears and the request starts only if
     * the user taps OK; otherwise the request starts at once. If OK is never tapped, no request is
     * made and the handler hears nothing.
     */
    public void requestPermissionsWithRationale(final String rationale) {
        mRxPermission.shouldShowRequestPermissionRationale(mActivity, mPermissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isDenied) {
                        if (isDenied) {
                            new AlertDialog()
                                    .setMessage(rationale)
                                    .setCancelButton(null)
                                    .setOkButton(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestPermissions();
                                        }
                                    }).show((FragmentActivity) mActivity);
                        } else {
                            requestPermissions();
                        }
                    }
                });
    }

    /**
     * Resolves resId through the application-wide ResourceManager, then runs the String overload.
     */
    public void requestPermissionsWithRationale(int resId) {
        requestPermissionsWithRationale(ResourceManager.singleton().getString(resId));
    }

    public void requestPermissions() {
        // Results are moved to the main thread because the handler and the denial dialog touch the
        // UI.
        mRxPermission.request(mPermissions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isGranted) {
                        if (isGranted) {
                            if (mResultHandler != null) {
                                mResultHandler.onGranted();
                            }
                        } else {
                            // On denial the tip dialog is shown first and onDenied is called after
                            // it; each of the two is optional and independent of the other.
                            if (mPermissionDeniedTipResId > 0) {
                                new AlertDialog()
                                        .setMessage(mPermissionDeniedTipResId)
                                        .setCancelButton(null)
                                        .show((FragmentActivity) mActivity);
                            }
                            if (mResultHandler != null) {
                                mResultHandler.onDenied();
                            }
                        }
                    }
                });
    }

    public interface OnPermissionResultHandler {
        void onGranted();

        void onDenied();
    }

    /**
     * 是否含有指定权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission not granted; each is checked against the given context
        // through ContextCompat.
        for (String permission : permissions) {
            // An empty list returns true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requireResId, int requestCode, final String... permissions) {
        // Resolves the text with the activity's own resources, so strings specific to its
        // configuration apply.
        String requireText = activity.getString(requireResId);
        requestPermissions(activity, requireText, requestCode, permissions);
    }

    /**
     * 请求权限
     */
    public static void requestPermissions(Activity activity, String requireText, int requestCode, final String... permissions) {
        boolean shouldRationale = false;
        // The OR short-circuits, so once one permission needs a rationale the rest are not
        // queried; one is enough to show the dialog for the whole group.
        for (String perm : permissions) {
            shouldRationale = shouldRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }

        if (shouldRationale) {
            new AlertDialog()
                    .setMessage(requireText)
                    .setCancelButton(null)
                    .setOkButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request code comes back in the activity's
                            // onRequestPermissionsResult; if OK is not tapped, no request is made.
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    })
                    .show((FragmentActivity) activity);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }

    }

    /**
     * Same flow as the Activity overload, but the rationale check and the request run on the
     * fragment, so results reach the fragment's onRequestPermissionsResult; the message goes to
     * the dialog as a resource id.
     */
    public static void requestPermissions(final Fragment fragment, int requireResId, int requestCode, final String... permissions) {
        boolean shouldRationale = false;
        for (String perm : permissions) {
            shouldRationale = shouldRationale || fragment.shouldShowRequestPermissionRationale(perm);
        }

        if (shouldRationale) {
            new AlertDialog()
                    .setMessage(requireResId)
                    .setCancelButton(null)
                    .setOkButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.requestPermissions(permissions, requestCode);
                        }
                    })
                    .show(fragment.getActivity());
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}
