/*
 * Shows the About screen: the app name, the launcher icon, the version name and a list of entries
 * filled by SettingAdapter.initAboutData. The activity is itself the list's click listener, and
 * onItemClick dispatches on each item's code to open a web page or run a version check.
 */
package com.gartador.focus.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.AppUtils;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.focus.R;
import com.gartador.focus.common.AppVersionManager;
import com.gartador.focus.common.CloudManager;
import com.gartador.focus.databinding.ActivityAboutBinding;
import com.gartador.focus.ui.BaseSwipeActivity;
import com.gartador.focus.ui.web.WebActivity;

/**
 * 关于Activity
 */
public class AboutActivity extends BaseSwipeActivity implements RecyclerViewWrap.OnItemClickListener<SettingItem> {
    /**
     * Set by DataBindingUtil in onCreate; initView reads it.
     */
    private ActivityAboutBinding binding;
    protected Toolbar mToolbar;

    /**
     * The intent uses the fragment's activity as its context but is started through the fragment.
     */
    public static void startActivity(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), AboutActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_about);
        // The toolbar is looked up through the binding root by id rather than taken from a
        // generated binding field.
        mToolbar = binding.getRoot().findViewById(R.id.toolbar);

        // Runs after binding and mToolbar are assigned, because initView uses both.
        initView();
    }

    private void initView() {
        binding.tvAppName.setText(getString(R.string.app_name));
        binding.ivImage.setImageResource(R.mipmap.ic_launcher);


        binding.rvSettingList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSettingList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        SettingAdapter adapter = new SettingAdapter();
        adapter.initAboutData();
        // Clicks come back to onItemClick on this activity.
        adapter.setOnItemClickListener(this);
        binding.rvSettingList.setAdapter(adapter);

        binding.tvVersionName.setText(AppUtils.getVersionName());

        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.closeActivity(AboutActivity.this);
            }
        });
        mToolbar.setTitle(R.string.about_title);
    }

    /**
     * Dispatches on the item's code string; a code not listed in the switch does nothing.
     */
    @Override
    public void onItemClick(View itemView, SettingItem data, int position) {
        String code = data.getCode();
        switch (code) {
            case SettingItem.CODE_OFFICIAL_SITE://官方网站
                WebActivity.startActivity(this, "https://app.example/");
                break;
            case SettingItem.CODE_UPDATE_VERSION://更新版本
                // Delegates the version check to AppVersionManager with this activity as context.
                AppVersionManager.newInstance(this).checkNewVersion();
                break;
            case SettingItem.CODE_PRIVACY://隐私政策
                // Privacy, service agreement and about-us pages are built by
                // CloudManager.getFullPath from a page key.
                WebActivity.startActivity(this, CloudManager.getFullPath("privacy"));
                break;
            case SettingItem.CODE_SERVICE_AGREEMENT://服务协议
                WebActivity.startActivity(this, CloudManager.getFullPath("serviceAgreement"));
                break;
            case SettingItem.CODE_ABOUT_AS://关于我们
                WebActivity.startActivity(this, CloudManager.getFullPath("aboutUs"));
                break;
        }
    }
}
