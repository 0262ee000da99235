/*
 * Search screen for work diary entries. Each query submitted in the toolbar's search field goes to
 * the adapter, and the results show in a swipe list whose rows have one right-side delete item.
 * Taps open the edit screen, and a long-press opens the delete menu. An OK result from a child
 * screen reloads the list, and a confirmed delete removes the row; both set this screen's result
 * to RESULT_OK. loadMore is requested when scrolling reaches the bottom.
 */
package com.gartador.focus.ui.goal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.DateUtils;
import com.gartador.core.widget.dialog.AlertDialog;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.focus.R;
import com.gartador.focus.model.goal.WorkDiary;
import com.gartador.focus.ui.BaseSwipeActivity;

public class WorkDiarySearchActivity extends BaseSwipeActivity {
    /**
     * Extra key read in initView to get the goal uuid that is handed to the adapter.
     */
    private static final String ARG_GOAL_UUID = "goal_uuid";
    /**
     * Request code for the edit screen opened by a row tap.
     */
    private static final int REQUEST_EDIT = 1;
    private static final int REQUEST_MORE = 2;

    private WorkDiaryListAdapter mWorkDiaryListAdapter;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.rv_work_diary_list)
    protected SwipeRecyclerView mWorkDiaryRecyclerView;

    /**
     * Builds one right-side item per row, delete, at menu index 0, which is the case the menu
     * click switch handles.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.default_swipe_menu_item_width);
            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(WorkDiarySearchActivity.this)
                        .setBackgroundColor(Color.RED)
                        .setText(R.string.delete)
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        }
    };

    /**
     * Starts the search from an activity and applies the show animation after the start call; the
     * result returns to that activity's onActivityResult.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, WorkDiarySearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
        ActivityUtils.setAnimationToShow(activity);
    }

    /**
     * Same as the activity variant, but it starts through the fragment, so the result is delivered
     * to the fragment's onActivityResult.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), WorkDiarySearchActivity.class);
        fragment.startActivityForResult(intent, requestCode);
        ActivityUtils.setAnimationToShow(fragment.getActivity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_diary_search);
        // Binding must come before initView, which uses mToolbar and mWorkDiaryRecyclerView.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit made from here reloads the results, and the goals tab that started the search reloads too.
        if (resultCode == RESULT_OK) {
            // The request code is not checked, so an OK result from any child screen reloads the
            // adapter.
            mWorkDiaryListAdapter.reload();
            setResult(RESULT_OK);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Expands the search field as soon as the menu is built, so typing can start without
        // tapping the icon first.
        searchView.onActionViewExpanded();
        searchView.setQueryHint(getString(R.string.work_diary_search));

        // 去掉搜索框的左右边距。
        LinearLayout layout = searchView.findViewById(R.id.search_edit_frame);
        // The cast assumes the frame is laid out with margin parameters.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        layout.setLayoutParams(params);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mWorkDiaryListAdapter.search(query);
                // Returning false lets the SearchView run its own default submit handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not search; only a submitted query reaches the adapter.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    private void initView() {
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        setSupportActionBar(mToolbar);

        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // adapter.
        final String goalUuid = getIntent().getStringExtra(ARG_GOAL_UUID);

        Context context = this;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mWorkDiaryRecyclerView.setLayoutManager(layoutManager);
        mWorkDiaryRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mWorkDiaryRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mWorkDiaryRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // Closing first puts the row back in place before any dialog opens.
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection();
                // The right side holds the only menu built here.
                if (SwipeRecyclerView.RIGHT_DIRECTION == direction) {
                    // A row already removed has no position.
                    if (adapterPosition < 0) {
                        return;
                    }
                    WorkDiary entity = mWorkDiaryListAdapter.getItem(adapterPosition);
                    int menuPosition = menuBridge.getPosition();
                    // Index 0 is the single delete item added by mSwipeMenuCreator.
                    switch (menuPosition) {
                        case 0:
                            delete(entity);
                            break;
                    }
                }
            }
        });

        // The first argument is the goal uuid read above. Unlike the tab list, no reload is
        // requested at setup; rows come from the adapter's search once a query is submitted.
        mWorkDiaryListAdapter = new WorkDiaryListAdapter(goalUuid, null);
        mWorkDiaryRecyclerView.setAdapter(mWorkDiaryListAdapter);
        mWorkDiaryListAdapter.setOnItemClickListener(new RecyclerViewWrap.OnItemClickListener<WorkDiary>() {
            @Override
            public void onItemClick(View itemView, WorkDiary entity, int position) {
                // Edits return to onActivityResult, which reloads the list and sets this screen's
                // result.
                WorkDiaryEditActivity.startActivityForResult(WorkDiarySearchActivity.this, REQUEST_EDIT, entity.getUuid());
            }
        });
        mWorkDiaryListAdapter.setOnItemLongClickListenner(new RecyclerViewWrap.OnItemLongClickListener<WorkDiary>() {
            @Override
            public boolean onItemLongClick(View itemView, WorkDiary entity, int position) {
                // Long-press shows the delete item a swipe would; returning true marks the long
                // click as handled.
                mWorkDiaryRecyclerView.smoothOpenRightMenu(position);
                return true;
            }
        });

        mWorkDiaryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 8 rows and index 7 the last one visible, 7 + 1 == 8, so the
                // adapter is asked for more.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = mWorkDiaryListAdapter.getItemCount();
                // 判断是否到了底部。
                if (lastVisibleItem + 1 == totalItemCount) {
                    mWorkDiaryListAdapter.loadMore();
                }
            }
        });
    }

    /**
     * Deletes only after confirmation. The adapter's removeItem deletes and syncs the entry, then
     * removes its row from the list.
     */
    private void delete(final WorkDiary entity) {
        // The message includes the entry's work date as formatted by DateUtils.
        String message = getString(R.string.work_diary_delete_tip, DateUtils.toDateString(entity.getWorkDate()));
        new AlertDialog().setTitle(R.string.work_diary_delete_title)
                .setMessage(message)
                .setCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setOkButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWorkDiaryListAdapter.removeItem(entity);
                        // Set after removal so the starting screen gets RESULT_OK even when
                        // nothing was edited.
                        setResult(RESULT_OK);
                    }
                }).show(this);
    }
}
