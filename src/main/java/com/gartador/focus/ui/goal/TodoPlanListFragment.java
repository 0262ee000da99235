/*
 * Hosts the list of unfinished plans in a SwipeRecyclerView, where each row has a right swipe menu
 * with a details item and a delete item. Tapping a row opens its work diary and long-pressing
 * opens its swipe menu. Details opens the plan editor, and delete asks for confirmation before the
 * adapter deletes the plan. Screens started for a result trigger a full reload when they return
 * RESULT_OK. The adapter is created in initView, called from onCreateView, so refreshData needs
 * the view to exist first.
 */
package com.gartador.focus.ui.goal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.gartador.core.widget.dialog.AlertDialog;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.focus.R;
import com.gartador.focus.model.goal.Plan;
import com.gartador.focus.ui.BaseFragment;

//未完成的目标计划
public class TodoPlanListFragment extends BaseFragment implements GoalMainFragment.MainFragmentInteractive {
    /**
     * Request codes for the editor and work diary screens, checked again in onActivityResult.
     */
    private static final int REQUEST_CODE_EDIT_PLAN = 1;
    private static final int REQUEST_CODE_WORK_DIARY_LIST = 2;

    @BindView(R.id.rv_plan_list)
    protected SwipeRecyclerView mPlanListRecyclerView;

    private TodoPlanListAdapter mPlanListAdapter;

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Both items share one width from the swipe menu dimension and fill the full row
            // height.
            int width = getResources().getDimensionPixelSize(R.dimen.default_swipe_menu_item_width);
            Activity context = getActivity();

            SwipeMenuItem detailItem = new SwipeMenuItem(context)
                    .setBackgroundColorResource(R.color.colorPrimary)
                    .setText(R.string.details)
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The order in which items are added sets their menu positions: details is 0 and
            // delete is 1, matching the cases in the menu click listener.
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
    };

    public static TodoPlanListFragment newInstance() {
        return new TodoPlanListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_todo_plan_list, container, false);
        // Binding must come before initView, which uses mPlanListRecyclerView.
        ButterKnife.bind(this, view);

        initView();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing, so no reload happens.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Besides the two codes declared here, the literal codes 100 and 102 also trigger a
        // refresh; any other code is ignored.
        if (requestCode == REQUEST_CODE_EDIT_PLAN || requestCode == REQUEST_CODE_WORK_DIARY_LIST
                || requestCode == 100
                || requestCode == 102) {
            refreshData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void refreshData() {
        mPlanListAdapter.reload();
    }

    private void initView() {
        final Activity activity = getActivity();
        mPlanListRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mPlanListRecyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        mPlanListRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mPlanListRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu is closed first, so the row slides back whichever item was tapped.
                menuBridge.closeMenu();

                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单
                // mSwipeMenuCreator builds only a right menu, so clicks from the left direction do
                // nothing.
                if (SwipeRecyclerView.RIGHT_DIRECTION == direction) {
                    final Plan item = mPlanListAdapter.getItem(adapterPosition);
                    switch(menuBridge.getPosition()) {
                        case 0:
                            // Details opens the plan editor for this plan's uuid; an OK result
                            // from it reloads the list.
                            PlanEditActivity.startActivityForResult(activity, REQUEST_CODE_EDIT_PLAN,
                                    item.getUuid(), null);
                            break;
                        case 1:
                            deletePlan(item);
                            break;
                    }
                }
            }
        });

        mPlanListAdapter = new TodoPlanListAdapter(getActivity());
        mPlanListAdapter.setOnItemClickListener(new RecyclerViewWrap.OnItemClickListener<Plan>() {
            @Override
            public void onItemClick(View v, Plan entity, int position) {
                // A row tap passes both the goal uuid and the plan uuid to the work diary list.
                WorkDiaryListActivity.startActivityForResult(activity,
                        REQUEST_CODE_WORK_DIARY_LIST, entity.getGoalUuid(), entity.getUuid());
            }
        });
        mPlanListAdapter.setOnItemLongClickListenner(new RecyclerViewWrap.OnItemLongClickListener<Plan>() {
            @Override
            public boolean onItemLongClick(View v, Plan entity, int position) {
                // A long press opens the same right menu that swiping shows, and returning true
                // consumes the press.
                mPlanListRecyclerView.smoothOpenRightMenu(position);
                return true;
            }
        });
        // The adapter is attached last, after its click listeners are set, because rows pick up
        // listeners only when they are bound.
        mPlanListRecyclerView.setAdapter(mPlanListAdapter);
    }

    /**
     * Asks for confirmation before deleting; the plan name fills in the message text.
     */
    private void deletePlan(final Plan entity) {
        new AlertDialog()
                .setTitle(R.string.plan_delete_title)
                .setMessage(getString(R.string.plan_delete_tip, entity.getPlanName()))
                .setCancelButton(new View.OnClickListener() {
                    // Cancel leaves the plan untouched.
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setOkButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming deletes and syncs the plan through the adapter, which also
                        // removes its row.
                        mPlanListAdapter.removeItem(entity);
                    }
                })
                .show(getActivity());
    }
}
