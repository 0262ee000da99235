package com.gartador.focus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gartador.core.widget.ToastBuilder;
import com.gartador.focus.R;
import com.gartador.focus.common.CloudManager;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.databinding.ActivityGuideBinding;
import com.gartador.focus.ui.login.QQSignInActivity;
import com.gartador.focus.ui.login.SignInActivity;
import com.gartador.focus.ui.login.WeiboSignInActivity;
import com.gartador.focus.ui.web.WebActivity;

/**
 * The guide: its pictures, then the ways to sign in, open once the user agrees to the service agreement and the
 * privacy policy.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private static final int[] GUIDE_IMAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    private ActivityGuideBinding binding;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_guide);
        initGuideImages();
        binding.btnSignIn.setOnClickListener(this);
        binding.rivWxlogin.setOnClickListener(this);
        binding.rivQqlogin.setOnClickListener(this);
        binding.rivWeiboLogin.setOnClickListener(this);
        binding.tvServiceAgreement.setOnClickListener(this);
        binding.tvPrivacy.setOnClickListener(this);
    }

    private void initGuideImages() {
        binding.vpGuideImages.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return GUIDE_IMAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(GUIDE_IMAGES[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        int size = getResources().getDimensionPixelSize(R.dimen.guide_indicator_size);
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setBackgroundResource(R.drawable.guide_indicator);
            binding.llIndicators.addView(dot, params);
        }
        binding.vpGuideImages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < binding.llIndicators.getChildCount(); i++) {
                    binding.llIndicators.getChildAt(i).setSelected(i == position);
                }
            }
        });
        binding.llIndicators.getChildAt(0).setSelected(true);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tvServiceAgreement) {
            WebActivity.startActivity(this, CloudManager.getFullPath("serviceAgreement"));
            return;
        }
        if (v == binding.tvPrivacy) {
            WebActivity.startActivity(this, CloudManager.getFullPath("privacy"));
            return;
        }
        if (!binding.chkAgree.isChecked()) {
            ToastBuilder.build(this).show(R.string.guide_agree_first);
            return;
        }
        if (v == binding.btnSignIn) {
            UserManager.loginFromGuide(this, SignInActivity.class);
        } else if (v == binding.rivWxlogin) {
            UserManager.loginFromGuide(this, null);
        } else if (v == binding.rivQqlogin) {
            UserManager.loginFromGuide(this, QQSignInActivity.class);
        } else if (v == binding.rivWeiboLogin) {
            UserManager.loginFromGuide(this, WeiboSignInActivity.class);
        }
    }
}
