/*
 * Shows a caller-supplied list of SelectItem entries and returns the tapped one as the activity
 * result. A caller starts it through one of the startActivityForResult helpers, which put a
 * toolbar title resource id and the item list into the intent. initView reads both back, fills the
 * RecyclerView through SelectAdapter, and on a tap stores the item with RESULT_OK and closes. The
 * caller reads the choice in onActivityResult with getSelectedItem. The toolbar back icon closes
 * without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.gartador.focus.widget.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartador.core.utils.ActivityUtils;
import com.gartador.focus.R;
import com.gartador.focus.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 选择项活动<br>
 * 使用选择范围内的项填充RecyclerView
 *
 * @see BaseActivity
 */

public class SelectActivity extends BaseActivity {

    /* 请求数据参数 */
    private static final String PARAMETER_TITLE_RES_ID = "titleResId";
    /**
     * The two parameter keys are shared by both start helpers and initView, so a change here must
     * stay the same on both sides.
     */
    private static final String PARAMETER_DATA = "data";

    /* Intent参数 */
    private static final String INTENT_EXTRA_KEY = "SelectItem";

    /* 视图属性 */
    @BindView(R.id.rv_data_list)
    protected RecyclerView mDataListView;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    /**
     * Launching from an activity routes the result to that activity's onActivityResult with the
     * same requestCode. ActivityUtils.setAnimationToShow is called on the launcher after the start
     * request.
     */
    public static void startActivityForResult(Activity activity, int requestCode, ArrayList<SelectItem> data, int titleResId) {
        Intent intent = new Intent(activity, SelectActivity.class);
        intent.putExtra(PARAMETER_TITLE_RES_ID, titleResId);
        intent.putExtra(PARAMETER_DATA, data);
        activity.startActivityForResult(intent, requestCode);
        ActivityUtils.setAnimationToShow(activity);
    }

    /**
     * Launching through the fragment routes the result to the fragment's onActivityResult.
     * fragment.getActivity() supplies the intent context and the animation target, so the fragment
     * must be attached when this runs, or getActivity returns null.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, ArrayList<SelectItem> data, int titleResId) {
        Intent intent = new Intent(fragment.getActivity(), SelectActivity.class);
        intent.putExtra(PARAMETER_TITLE_RES_ID, titleResId);
        intent.putExtra(PARAMETER_DATA, data);
        fragment.startActivityForResult(intent, requestCode);
        ActivityUtils.setAnimationToShow(fragment.getActivity());
    }

    /**
     * Pass the result intent from onActivityResult. It is null when the screen closed without a
     * result, so check for RESULT_OK first; the extra is read under the same key the tap handler
     * writes.
     */
    public static SelectItem getSelectedItem(Intent data) {
        return data.getParcelableExtra(INTENT_EXTRA_KEY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select);
        // bind must follow setContentView so the ids resolve; it fills mDataListView and mToolbar
        // before initView uses them.
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // Both start helpers always put a title, so the 0 default applies only when the activity
        // is started some other way.
        int titleResId = getIntent().getIntExtra(PARAMETER_TITLE_RES_ID, 0);
        mToolbar.setTitle(titleResId);
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.closeActivity(SelectActivity.this);
            }
        });
        // The list is handed to the adapter unchanged: its order is the display order, and an
        // index into it is the position reported on tap.
        ArrayList<SelectItem> data = getIntent().getParcelableArrayListExtra(PARAMETER_DATA);

        mDataListView.setLayoutManager(new LinearLayoutManager(this));
        mDataListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        SelectAdapter adapter = new SelectAdapter(data);
        adapter.setOnItemClickListener(new SelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SelectItem selectItem, int position) {
                // The result intent carries only the tapped item. setResult must run before
                // closeActivity so the result is in place when the activity finishes.
                Intent data = new Intent();
                data.putExtra(INTENT_EXTRA_KEY, selectItem);
                setResult(RESULT_OK, data);
                ActivityUtils.closeActivity(SelectActivity.this);
            }
        });
        mDataListView.setAdapter(adapter);
    }
}
