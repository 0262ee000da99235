/*
 * Runs a drawer-driven screen that switches among three child pages (current goals, to-do plans,
 * work diary) inside one container: each page is added once, and afterwards pages are only hidden
 * and shown. The selected page index is kept in SharedPreferencesManager. initToolbar reads it for
 * the title and onViewCreated shows that page. showSubFragment and hideSubFragment compare against
 * the stored index before writing the new one, so it must be read before it is overwritten.
 * Buttons and menus start activities for a result, and an OK result with a recognized code makes
 * every created child page refresh through MainFragmentInteractive.
 */
package com.gartador.focus.ui.goal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.navigation.NavigationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartador.core.utils.SharedPreferencesManager;
import com.gartador.core.widget.dialog.AlertDialog;
import com.gartador.focus.R;
import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.model.UserFocusPower;
import com.gartador.focus.service.goal.GoalService;
import com.gartador.focus.ui.BaseFragment;
import com.gartador.focus.ui.settings.UserInfoActivity;

import java.util.HashMap;

/**
 * 目标主页面Fragment
 */
public class GoalMainFragment extends BaseFragment {

    /**
     * Request code used by the goal list and work diary search launches; an OK result refreshes
     * all pages.
     */
    public static final int REQUEST_MORE = 1;

    /**
     * Request code used when adding a goal, plan or work diary entry.
     */
    private static final int REQUEST_EDIT = 2;

    private static final int CURRENT_GOAL_FRAGMENT = 0;

    private static final int TODO_PLAN_LIST = 1;

    private static final int WORK_DIARY_LIST = 2;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.btn_add_actions_menu)
    protected FloatingActionsMenu mAddActionsMenu;

    @BindView(R.id.btn_add_work_diary)
    protected FloatingActionButton mAddWorkDiaryButton;

    @BindView(R.id.btn_add_plan)
    protected FloatingActionButton mAddPlanButton;

    @BindView(R.id.btn_add_goal)
    protected FloatingActionButton mAddGoalButton;

    @BindView(R.id.goal_left_navigation)
    protected NavigationView navLeftNavigationView;

    @BindView(R.id.goal_drawer_layout)
    protected DrawerLayout goalDrawLayout;

    @BindView(R.id.sub_fragment_container)
    protected FrameLayout subFragmentContainer;

    /**
     * Used only to check that at least one current goal exists before a plan or diary entry may be
     * added.
     */
    private GoalService mGoalService = GoalService.newInstance();

    /**
     * Maps page index to the child page created or recovered in this instance. Entries are never
     * removed, so a page is created once and later only hidden or shown.
     */
    private HashMap<Integer, BaseFragment> fragmentMap = new HashMap<>();

    /**
     * onActivityResult casts every page in fragmentMap to this type, so each child page class must
     * implement it or a ClassCastException follows.
     */
    public interface MainFragmentInteractive {
        void refreshData();
    }

    public static GoalMainFragment newInstance() {
        GoalMainFragment fragment = new GoalMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_goal_main, container, false);
        // Must run before initView, which uses the bound fields; ButterKnife fills them through
        // GoalMainFragment_ViewBinding.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no page refreshes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Besides the two named constants, the literal codes 100 and 102 also trigger a refresh.
        if (requestCode == REQUEST_MORE || requestCode == REQUEST_EDIT
                || requestCode == 100
                || requestCode == 102) {
            // Hidden pages are refreshed too, so switching to them later shows current data.
            for (Integer key : fragmentMap.keySet()) {
                ((MainFragmentInteractive)fragmentMap.get(key)).refreshData();
            }
        }
    }

    private void initView() {
        initToolbar();
        navLeftNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.current_goal_list:
                        mToolbar.setTitle(R.string.current_goal);
                        showSubFragment(CURRENT_GOAL_FRAGMENT);
                        break;
                    case R.id.todo_plan_list:
                        mToolbar.setTitle(R.string.todo_plan);
                        showSubFragment(TODO_PLAN_LIST);
                        break;
                    case R.id.work_diary_list:
                        mToolbar.setTitle(R.string.work_diary);
                        showSubFragment(WORK_DIARY_LIST);
                        break;
                    default:
                        break;
                }
                navLeftNavigationView.setCheckedItem(menuItem.getItemId());
                // Returning false leaves the highlight to the explicit setCheckedItem call above.
                return false;
            }
        });

        mAddWorkDiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A diary entry needs an existing current goal. With none, only a tip dialog is
                // shown; the menu collapses in both cases.
                if (mGoalService.listCurrentGoals().size() == 0) {
                    new AlertDialog()
                            .setMessage(R.string.goal_select_first_tip)
                            .show(getActivity());
                } else {
                    WorkDiaryEditActivity.startActivityForResult(GoalMainFragment.this, REQUEST_EDIT);
                }
                mAddActionsMenu.collapse();
            }
        });

        mAddPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as for diary entries: a plan also needs at least one current goal.
                if (mGoalService.listCurrentGoals().size() == 0) {
                    new AlertDialog()
                            .setMessage(R.string.goal_select_first_tip)
                            .show(getActivity());
                } else {
                    PlanEditActivity.startActivityForResult(GoalMainFragment.this, REQUEST_EDIT);
                }
                mAddActionsMenu.collapse();
            }
        });

        mAddGoalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoalEditActivity.startActivityForResult(GoalMainFragment.this, REQUEST_EDIT, null);
                mAddActionsMenu.collapse();
            }
        });

        initNavigationHead();
    }

    private void initToolbar() {
        Integer currentMainFragment = SharedPreferencesManager.getInstance().getCurrentMainFragment();
        int titleId = R.string.current_goal;
        if (currentMainFragment == TODO_PLAN_LIST) {
            titleId = R.string.todo_plan;
        } else if (currentMainFragment == WORK_DIARY_LIST) {
            titleId = R.string.work_diary;
        }
        mToolbar.setTitle(titleId);
        mToolbar.setNavigationIcon(R.drawable.ic_menu);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goalDrawLayout.openDrawer(navLeftNavigationView);
            }
        });

        // Only the goal list item is handled; it opens GoalListActivity with REQUEST_MORE, so an
        // OK result refreshes all pages.
        mToolbar.inflateMenu(R.menu.toolbar_current_goal_fragment);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_goal_list:
                        GoalListActivity.startActivityForResult(GoalMainFragment.this, REQUEST_MORE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the navigation view and drawer exist when the last stored
        // page is shown again.
        showSubFragment(SharedPreferencesManager.getInstance().getCurrentMainFragment());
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
    public void onResume() {
        super.onResume();
        // The drawer is enabled only while the fragment is resumed and disabled again in onPause.
        enableDrawer(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        enableDrawer(false);
    }

    /**
     * Setting the navigation view's layout gravity to START makes it the start-edge drawer;
     * NO_GRAVITY takes that edge away.
     */
    private void enableDrawer(boolean enabled) {
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams)
                navLeftNavigationView.getLayoutParams();
        layoutParams.gravity = enabled ? GravityCompat.START : Gravity.NO_GRAVITY;
        // Reassigning the params makes the changed gravity take effect.
        navLeftNavigationView.setLayoutParams(layoutParams);
    }

    private void initNavigationHead() {
        // The layout must provide a header at index 0 that contains the avatar, name and toolbar
        // ids.
        View headerView = navLeftNavigationView.getHeaderView(0);
        final RoundedImageView ivHead = headerView.findViewById(R.id.iv_head);
        final TextView tvName = headerView.findViewById(R.id.tv_name);
        final Toolbar navToolbar = headerView.findViewById(R.id.nav_toolbar);

        navToolbar.inflateMenu(R.menu.toolbar_goal_left_navigation);
        navToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_search:
                        WorkDiarySearchActivity.startActivityForResult(GoalMainFragment.this, REQUEST_MORE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Without a logged-in, non-null user, the header keeps its layout defaults and the avatar
        // gets no click handler.
        if (UserManager.isLogin()) {
            User user = UserManager.getCurrentUser();
            if (user != null) {
                UserInfoActivity.loadHeadImage(ivHead, user);
                tvName.setText(user.getNickname());
                UserFocusPower.getMyFocusPower();
                //点击头像事件处理
                ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoActivity.startActivityForResult(getActivity(), 101);
                    }
                });
            }
        }
    }

    private void showSubFragment(Integer newIndex) {
        // A page restored with this fragment is found again by its tag instead of added twice.
        BaseFragment restored = (BaseFragment) getChildFragmentManager().findFragmentByTag(String.valueOf(newIndex));
        // After recreation fragmentMap starts empty while the child manager restores its
        // fragments, so the tag lookup keeps a page from being added twice.
        if (restored != null) {
            fragmentMap.put(newIndex, restored);
        }
        // Must come before setCurrentMainFragment, because hideSubFragment reads the previously
        // stored index.
        hideSubFragment(newIndex);

        if (fragmentMap.containsKey(newIndex)) {
            // Nothing is shown when the page is already the stored current one, e.g. when
            // onViewCreated restores it.
            if (SharedPreferencesManager.getInstance().getCurrentMainFragment() != newIndex.intValue()) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.show(fragmentMap.get(newIndex));
                transaction.commit();
            }
        } else {
            BaseFragment fragment;
            // Unboxes newIndex; any index other than 0 or 1 builds the work diary page.
            switch (newIndex) {
                case CURRENT_GOAL_FRAGMENT:
                    navLeftNavigationView.setCheckedItem(R.id.current_goal_list);
                    fragment = CurrentGoalFragment.newInstance();
                    break;
                case TODO_PLAN_LIST:
                    navLeftNavigationView.setCheckedItem(R.id.todo_plan_list);
                    fragment = TodoPlanListFragment.newInstance();
                    break;
                default:
                    navLeftNavigationView.setCheckedItem(R.id.work_diary_list);
                    fragment = WorkDiaryListFragment.newInstance();
            }

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The tag must match the String.valueOf lookup above, or a restored page would be
            // added a second time.
            transaction.add(R.id.sub_fragment_container, fragment, String.valueOf(newIndex));
            transaction.commit();

            // The map is updated at once, although commit runs later, so the next call already
            // sees this page.
            fragmentMap.put(newIndex, fragment);
        }
        SharedPreferencesManager.getInstance().setCurrentMainFragment(newIndex);
        //隐藏布局
        goalDrawLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Hides the page at the stored index. A page missing from fragmentMap, or the same index as
     * the new one, is left untouched.
     */
    private void hideSubFragment(Integer newIndex) {
        Integer oldIndex = SharedPreferencesManager.getInstance().getCurrentMainFragment();
        if (oldIndex == newIndex) return;
        BaseFragment currentFragment = fragmentMap.get(oldIndex);
        if (currentFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.hide(currentFragment);
            transaction.commit();
        }

    }
}
