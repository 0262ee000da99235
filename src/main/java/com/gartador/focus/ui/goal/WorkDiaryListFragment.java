/*
 * Shows work diary entries in a scrolling list where each row has a right-side swipe menu with a
 * details item and a delete item. onCreateView binds the layout and builds the list, and the one
 * adapter it creates is shared by the scroll, tap and menu listeners and by refreshData. Taps and
 * the details item open the edit screen with request code 1. An OK result for that code, or for
 * codes 100 and 102, reloads the adapter. Delete asks for confirmation in a dialog before handing
 * the entry to the adapter.
 */
package com.gartador.focus.ui.goal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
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
import com.gartador.core.utils.DateUtils;
import com.gartador.core.widget.dialog.AlertDialog;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.focus.R;
import com.gartador.focus.model.goal.WorkDiary;
import com.gartador.focus.ui.BaseFragment;

public class WorkDiaryListFragment extends BaseFragment implements GoalMainFragment.MainFragmentInteractive {
    /**
     * Request code for the edit screen; onActivityResult matches it to know that an edit came
     * back.
     */
    private static final int REQUEST_CODE_EDIT_WORK_DIARY = 1;

    /**
     * Created in initWorkDiaryListRecyclerView and used by the list's listeners and by
     * refreshData, so neither refreshData nor onActivityResult may run before onCreateView.
     */
    private WorkDiaryListAdapter mWorkDiaryListAdapter;

    @BindView(R.id.rv_work_diary_list)
    protected SwipeRecyclerView workDiaryRecyclerView;

    /**
     * Builds the same two right-side items for every row and ignores position: details at menu
     * index 0 and delete at index 1, the order the menu click switch relies on.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            FragmentActivity context = getActivity();
            int width = getResources().getDimensionPixelSize(R.dimen.default_swipe_menu_item_width);
            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            {
                SwipeMenuItem detailItem = new SwipeMenuItem(context)
                        .setBackgroundColorResource(R.color.colorPrimary)
                        .setText(R.string.details)
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(detailItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(context)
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

    public static WorkDiaryListFragment newInstance() {
        return new WorkDiaryListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_diary_list, container, false);
        // Binding must come before initWorkDiaryListRecyclerView, which reads
        // workDiaryRecyclerView.
        ButterKnife.bind(this, view);

        initWorkDiaryListRecyclerView();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results leave the list as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_EDIT_WORK_DIARY:
            // Results for request codes 100 and 102 fall through to the same reload as a returned
            // edit.
            case 100:
            case 102:
                refreshData();
                break;
        }
    }

    @Override
    public void refreshData() {
        // Implements the interface's refresh by asking the adapter to reload;
        // mWorkDiaryListAdapter must already exist.
        mWorkDiaryListAdapter.reload();
    }

    private void initWorkDiaryListRecyclerView() {
        FragmentActivity context = getActivity();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        workDiaryRecyclerView.setLayoutManager(layoutManager);
        workDiaryRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        workDiaryRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        workDiaryRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // Closing first puts the row back in place whether the tap deletes, opens details
                // or does nothing.
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection();
                // Only taps from the right-side menu are handled. The left menu is never filled.
                if (SwipeRecyclerView.RIGHT_DIRECTION == direction) {
                    // A negative position, such as NO_POSITION (-1), means the row is no longer in
                    // the adapter, so there is nothing to act on.
                    if (adapterPosition < 0) {
                        return;
                    }
                    WorkDiary entity = mWorkDiaryListAdapter.getItem(adapterPosition);
                    int menuPosition = menuBridge.getPosition();
                    // Index 1 is delete and 0 is details, matching the order the items were added
                    // in mSwipeMenuCreator.
                    switch (menuPosition) {
                        case 1:
                            deleteWorkDiary(entity);
                            break;
                        case 0:
                            // Opens the edit screen for this entry by its uuid, as a row tap does;
                            // the result comes back to onActivityResult.
                            WorkDiaryEditActivity.startActivityForResult(WorkDiaryListFragment.this, REQUEST_CODE_EDIT_WORK_DIARY, entity.getUuid());
                            break;
                    }
                }
            }
        });

        workDiaryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 rows the bottom is reached when the last visible index is 19,
                // since 19 + 1 == 20. An empty list gives -1 + 1 == 0, which also calls loadMore.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = mWorkDiaryListAdapter.getItemCount();
                // 判断是否到了底部。
                if (lastVisibleItem + 1 == totalItemCount) {
                    mWorkDiaryListAdapter.loadMore();
                }
            }
        });

        // Both constructor arguments are null here, while the search screen passes its goal uuid
        // extra as the first one.
        mWorkDiaryListAdapter = new WorkDiaryListAdapter(null, null);
        mWorkDiaryListAdapter.setOnItemClickListener(new RecyclerViewWrap.OnItemClickListener<WorkDiary>() {
            @Override
            public void onItemClick(View itemView, WorkDiary entity, int position) {
                WorkDiaryEditActivity.startActivityForResult(WorkDiaryListFragment.this, REQUEST_CODE_EDIT_WORK_DIARY, entity.getUuid());
            }
        });
        mWorkDiaryListAdapter.setOnItemLongClickListenner(new RecyclerViewWrap.OnItemLongClickListener<WorkDiary>() {
            @Override
            public boolean onItemLongClick(View itemView, WorkDiary entity, int position) {
                // Long-press opens the same right-side menu a swipe would; returning true marks
                // the long click as handled.
                workDiaryRecyclerView.smoothOpenRightMenu(position);
                return true;
            }
        });

        mWorkDiaryListAdapter.reload();
        workDiaryRecyclerView.setAdapter(mWorkDiaryListAdapter);
    }

    /**
     * Shows a confirmation dialog whose message includes the entry's work date. Only the OK button
     * removes the entry through the adapter, and cancel removes nothing.
     */
    private void deleteWorkDiary(final WorkDiary entity) {
        new AlertDialog().setTitle(R.string.work_diary_delete_title)
                .setMessage(getString(R.string.work_diary_delete_tip, DateUtils.toDateString(entity.getWorkDate())))
                .setCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setOkButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWorkDiaryListAdapter.removeItem(entity);
                    }
                }).show(getActivity());
    }
}
