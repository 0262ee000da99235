/*
 * Shows the note list with a toolbar, pull-to-refresh, paging on scroll, a swipe delete menu and a
 * side drawer for choosing notebooks or tags. initView reads the filter uuids from the arguments,
 * sets the toolbar style, builds the list and adapter, then the drawer pager. Drawer picks change
 * the fragment's filter fields and reload the adapter. Add, edit and search open other screens
 * with request codes, and a RESULT_OK reply reloads the adapter. Deleting goes through a confirm
 * dialog that removes the note's tag relations, then the note itself.
 */
package com.gartador.focus.ui.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.DisplayMetricsUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.dialog.AlertDialog;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.focus.R;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.model.note.NoteTag;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.note.NoteTagRelationService;
import com.gartador.focus.service.note.NoteTagService;
import com.gartador.focus.service.note.NotebookService;
import com.gartador.focus.ui.BaseFragment;
import com.gartador.focus.ui.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记列表界面
 */
public class NoteListFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in onCreate, which runs before onCreateView, so initView and the menu builder can
     * use it.
     */
    private FragmentActivity mActivity; // 当前关联的Activity

    private static final String ARG_NOTEBOOK_UUID = "notebookUuid";
    private static final String ARG_NOTE_TAG_UUID = "noteTagUuid";
    /**
     * Public so the hosting code can reuse the code for edit results.
     */
    public static final int REQUEST_EDIT = 11;
    private static final int REQUEST_MORE = 12;

    private NoteListAdapter mNoteListAdapter; // 列表适配器

    /**
     * Current filters; the drawer callbacks update them so new notes go into the notebook being
     * shown.
     */
    private String mNotebookUuid;
    private String mNoteTagUuid;
    @BindView(R.id.note_drawer_layout)
    protected DrawerLayout noteDrawerLayout;
    @BindView(R.id.srl_swipe_refresh)
    protected SwipeRefreshLayout mSwipeRefreshLayout; // 下拉刷新组件
    @BindView(R.id.rv_note_list)
    protected SwipeRecyclerView mNoteListView; // 列表组件
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.tl_left_nav)
    protected TabLayout tlLeftNav;
    @BindView(R.id.vp_nav_pager)
    protected ViewPager2 vpNavPager;

    @BindView(R.id.btn_add_note)
    protected AddFloatingActionButton mAddNoteButton;
    @BindView(R.id.ll_left_nav)
    protected LinearLayout llLeftNav;

    /**
     * 创建滑动菜单
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            int width = getResources().getDimensionPixelSize(R.dimen.default_swipe_menu_item_width);

            // The delete item is the only one added, so it sits at menu position 0, which the menu
            // click handler checks.
            SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity)
                    .setBackgroundColor(Color.RED)
                    .setText(R.string.delete)
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(height);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * The arguments bundle is what initView reads, so the fragment must be built through this
     * method.
     */
    public static NoteListFragment newInstance(String notebookUuid, String noteTagUuid) {
        NoteListFragment fragment = new NoteListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NOTEBOOK_UUID, notebookUuid);
        args.putString(ARG_NOTE_TAG_UUID, noteTagUuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_list, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the list untouched.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_EDIT:
            case REQUEST_MORE:
                if (mNoteListAdapter != null) {
                    mNoteListAdapter.reload();
                }
                break;
            // This request code restarts from the first page, dropping loaded pages, where the
            // other codes reload every page already shown.
            case 100:
                mNoteListAdapter.loadData();
                break;
            case 102:
                if (mNoteListAdapter != null) {
                    mNoteListAdapter.reload();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reload is synchronous, so the spinner can be turned off right after it.
     */
    @Override
    public void onRefresh() {
        mNoteListAdapter.reload();
        // 关闭下拉刷新
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // getArguments is expected to be non-null here, as set by newInstance.
        mNotebookUuid = getArguments().getString(ARG_NOTEBOOK_UUID);
        mNoteTagUuid = getArguments().getString(ARG_NOTE_TAG_UUID);

        // 根据是否从笔记本或标签进入，需要设置不同的视图样式和逻辑
        int style = 0;
        // The notebook check comes first, matching the adapter's precedence when both uuids are
        // given.
        if (!StringUtils.isNullOrEmpty(mNotebookUuid)) {
            style = 1;
            // 设置title
            Notebook notebook = NotebookService.newInstance().getByUuid(mNotebookUuid);
            // The looked-up notebook's name is used directly, so the uuid must refer to an
            // existing notebook.
            mToolbar.setTitle(notebook.getName());
        } else if (!StringUtils.isNullOrEmpty(mNoteTagUuid)) {
            style = 1;
            NoteTag noteTag = NoteTagService.newInstance().getByUuid(mNoteTagUuid);
            mToolbar.setTitle(noteTag.getName());
        } else {
            mToolbar.setTitle(R.string.note);
        }
        // Style 0 is the unfiltered top-level list with a drawer button; a filtered list gets a
        // back button instead.
        if (style == 0) {
            mToolbar.setNavigationIcon(R.drawable.ic_menu);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noteDrawerLayout.openDrawer(llLeftNav);
                }
            });
        } else {
            // 设置返回按钮
            mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 关闭当前页面
                    mActivity.setResult(Activity.RESULT_OK);
                    // RESULT_OK is set first so the caller's onActivityResult reloads its own
                    // list.
                    ActivityUtils.closeActivity(mActivity);
                }
            });
            // 恢复添加按钮的边距
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAddNoteButton.getLayoutParams();
            // The value is in dp and converted to pixels for the layout params.
            params.bottomMargin = DisplayMetricsUtils.dip2px(16);
            mAddNoteButton.setLayoutParams(params);
        }
        mToolbar.inflateMenu(R.menu.toolbar_note_list_fragment);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.action_search:
                        NoteSearchActivity.startActivityForResult(NoteListFragment.this, REQUEST_EDIT);
                        break;
                    default:
                        break;
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter is created here, before the drawer and add-button listeners that refer to it
        // can fire.
        initRecyclerView();

        /**添加按钮点击事件**/
        mAddNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null note uuid opens a new note; the current notebook uuid is passed along,
                // and may be null.
                NoteEditActivity.startActivityForResult(NoteListFragment.this, REQUEST_EDIT,
                        null, mNotebookUuid);
            }
        });

        initLeftViewPager();
    }

    private void initLeftViewPager() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        NotebookTreeFragment notebookTreeFragment = new NotebookTreeFragment();
        notebookTreeFragment.setOnItemClickListener(new RecyclerViewWrap.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String notebookUuid, int position) {
                // A notebook picked in the drawer replaces both filters, so any tag filter is
                // cleared. A note added next goes into this notebook.
                mNotebookUuid = notebookUuid;
                // Keeping the fragment fields in step with the adapter means the add button uses
                // the notebook just picked.
                mNoteTagUuid = null;
                mNoteListAdapter.loadData(notebookUuid, null);
                noteDrawerLayout.closeDrawer(Gravity.START);
            }
        });
        fragmentList.add(notebookTreeFragment);

        NoteTagFragment noteTagFragment = new NoteTagFragment();
        noteTagFragment.setOnItemClickListener(new RecyclerViewWrap.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String noteTagUuid, int position) {
                // A tag pick clears the notebook, since the adapter would otherwise let a notebook
                // filter override the tag.
                mNotebookUuid = null;
                mNoteTagUuid = noteTagUuid;
                mNoteListAdapter.loadData(null, noteTagUuid);
                noteDrawerLayout.closeDrawer(Gravity.START);
            }
        });
        fragmentList.add(noteTagFragment);

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getActivity(), fragmentList);
        vpNavPager.setAdapter(fragmentAdapter);
        vpNavPager.setCurrentItem(0);

        // Title order has to match the order fragments were added to fragmentList: notebooks at 0,
        // tags at 1.
        int[] tabTitles = new int[]{ R.string.notebook, R.string.note_tag };
        new TabLayoutMediator(tlLeftNav, vpNavPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(tabTitles[position]);
            }
        }).attach();
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mNoteListView.setLayoutManager(layoutManager);

        // 设置分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        mNoteListView.addItemDecoration(itemDecoration);

        // 设置滑动菜单
        mNoteListView.setSwipeMenuCreator(mSwipeMenuCreator);
        mNoteListView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
                menuBridge.closeMenu();

                // 左侧还是右侧菜单
                int direction = menuBridge.getDirection();
                // 菜单在Item中的Position
                int menuPosition = menuBridge.getPosition();

                // 若是右侧菜单，则删除该笔记
                if (SwipeRecyclerView.RIGHT_DIRECTION == direction) {
                    // 根据位置获取笔记实体
                    Note entity = mNoteListAdapter.getItem(position);
                    // 根据菜单位置判断操作
                    if (menuPosition == 0) {
                        // Only the first right-side item deletes; the note is taken from the
                        // adapter by the row position.
                        delete(entity);
                    }
                }
            }
        });

        // 添加滑动事件，实现滑动加载更多
        mNoteListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on each scroll event while the last row is visible; loadMore's short-page
                // check stops repeat fetches once the data runs out.
                if (layoutManager.findLastVisibleItemPosition() + 1 == mNoteListAdapter.getItemCount()) {
                    mNoteListAdapter.loadMore();
                }
            }
        });

        // Built with the filters read in initView, so its first page matches the toolbar title.
        mNoteListAdapter = new NoteListAdapter(mNotebookUuid, mNoteTagUuid);
        mNoteListAdapter.setOnItemClickListener(new RecyclerViewWrap.OnItemClickListener<Note>() {
            @Override
            public void onItemClick(View view, Note entity, int position) {
                // 跳转编辑页面，获取结果刷新
                NoteEditActivity.startActivityForResult(NoteListFragment.this, REQUEST_EDIT,
                        entity.getUuid(), null);
            }
        });
        mNoteListAdapter.setOnItemLongClickListenner(new RecyclerViewWrap.OnItemLongClickListener<Note>() {
            @Override
            public boolean onItemLongClick(View view, Note entity, int position) {
                // A long press opens the same delete menu as a swipe, and returning true consumes
                // the press.
                mNoteListView.smoothOpenRightMenu(position);
                return true;
            }
        });
        mNoteListView.setAdapter(mNoteListAdapter);
    }

    /**
     * 删除一个笔记
     *
     * @param noteEntity 笔记实体
     */
    private void delete(final Note noteEntity) {
        // The note title is put into the confirmation text.
        String message = getString(R.string.note_delete_tip, noteEntity.getTitle());
        // 删除确认弹框
        new AlertDialog()
                .setTitle(R.string.note_delete_title)
                .setMessage(message)
                .setCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).setOkButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tag relations are removed first, then removeItem deletes the note and corrects
                // the paging offset.
                NoteTagRelationService noteTagRelationService = NoteTagRelationService.newInstance();
                noteTagRelationService.deleteByNoteAndSync(noteEntity.getUuid());
                // 删除该笔记
                mNoteListAdapter.removeItem(noteEntity);
            }
        }).show(getActivity());
    }
}
