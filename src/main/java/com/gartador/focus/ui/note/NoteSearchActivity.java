/*
 * Searches notes by the submitted query and shows the matches in a swipe list. Tapping a row opens
 * the note editor, a long press or swipe shows a delete action, and scrolling to the end loads
 * more rows. Whenever an edit comes back OK or a delete is confirmed, the activity sets RESULT_OK
 * so the list that launched it can refresh. The adapter is built in initView during onCreate,
 * before the options menu sets up the search listener that uses it.
 */
package com.gartador.focus.ui.note;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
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
import com.gartador.core.widget.dialog.AlertDialog;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.focus.R;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.service.note.NoteTagRelationService;
import com.gartador.focus.ui.BaseSwipeActivity;

public class NoteSearchActivity extends BaseSwipeActivity {
    /**
     * Request code passed to the editor. onActivityResult does not check it and reacts to any
     * RESULT_OK.
     */
    private static final int REQUEST_EDIT = 1;
    private static final int REQUEST_MORE = 2;
    private NoteSearchAdapter mNoteSearchAdapter;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.rv_note_list)
    protected SwipeRecyclerView mNoteListView;

    /**
     * The result is delivered to the launching fragment, not to its activity.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), NoteSearchActivity.class);
        fragment.startActivityForResult(intent, requestCode);
        ActivityUtils.setAnimationToShow(fragment.getActivity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_search);
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit made from here reloads the results, and the list that started the search reloads too.
        if (resultCode == RESULT_OK) {
            mNoteSearchAdapter.reload();
            setResult(RESULT_OK);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_search, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Expanding at once shows the search field open without the user tapping the search icon.
        searchView.onActionViewExpanded();
        searchView.setQueryHint(getString(R.string.note_search));

        // Setting the edit frame's left and right margins to zero lets the query field use the
        // toolbar's full width.
        LinearLayout linearLayout = searchView.findViewById(R.id.search_edit_frame);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        linearLayout.setLayoutParams(params);

        searchView
                .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override public boolean onQueryTextSubmit(String query) {
                        // A search runs only on submit; typing alone loads nothing. Returning
                        // false leaves the search view's default submit handling in place.
                        mNoteSearchAdapter.loadData(query);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        return false;
                    }
                });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each row gets one red delete item in its right menu. Its index 0 is the case the menu click
     * listener handles.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.default_swipe_menu_item_width);

            rightMenu.addMenuItem(new SwipeMenuItem(NoteSearchActivity.this)
                    .setBackgroundColor(Color.RED)
                    .setText(R.string.delete)
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };

    /**
     * 初始化View和绑定数据
     */
    private void initView() {
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        setSupportActionBar(mToolbar);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mNoteListView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mNoteListView.addItemDecoration(itemDecoration);
        mNoteListView.setSwipeMenuCreator(mSwipeMenuCreator);
        mNoteListView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
                menuBridge.closeMenu();
                // Only index 0 of the right-side menu does anything, which deletes the note at
                // that row.
                int direction = menuBridge.getDirection();

                if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                    Note note = mNoteSearchAdapter.getItem(position);
                    switch (menuBridge.getPosition()) {
                        case 0:
                            delete(note);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        mNoteListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adding one turns the last visible position into a count. With 20 items and
                // position 19 visible, this gives 20, which equals the item count, so the next
                // page is requested.
                int lastItem = layoutManager.findLastVisibleItemPosition() + 1;
                if (lastItem == mNoteSearchAdapter.getItemCount()) {
                    mNoteSearchAdapter.loadMore();
                }
            }
        });

        // The adapter is created after the listeners that refer to it, which is fine because those
        // only run on later user actions.
        mNoteSearchAdapter = new NoteSearchAdapter();
        mNoteListView.setAdapter(mNoteSearchAdapter);

        // 列表的单击事件
        mNoteSearchAdapter.setOnItemClickListener(new RecyclerViewWrap.OnItemClickListener<Note>() {
            @Override
            public void onItemClick(View v, Note note, int position) {
                // Opening the editor with REQUEST_EDIT means its result comes back through
                // onActivityResult, which reloads the search.
                NoteEditActivity.startActivityForResult(NoteSearchActivity.this, REQUEST_EDIT, note.getUuid());
            }
        });

        // 列表的长按事件
        mNoteSearchAdapter.setOnItemLongClickListenner(new RecyclerViewWrap.OnItemLongClickListener<Note>() {
            @Override
            public boolean onItemLongClick(View v, Note note, int position) {
                // A long press opens the same right menu a swipe does, and returning true consumes
                // the event so no click follows.
                mNoteListView.smoothOpenRightMenu(position);
                return true;
            }
        });
    }

    /**
     * 删除
     */
    private void delete(final Note note) {
        // The note's title is placed into the confirmation message.
        String message = getString(R.string.note_delete_tip, note.getTitle());
        new AlertDialog()
                .setTitle(R.string.note_delete_title)
                .setMessage(message)
                .setCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setOkButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 标签和记录的关联记录
                        NoteTagRelationService noteTagRelationService = NoteTagRelationService.newInstance();
                        // The note's tag relations are deleted and synced, then the row is removed
                        // from the adapter.
                        noteTagRelationService.deleteByNoteAndSync(note.getUuid());

                        // 列表删除记录
                        mNoteSearchAdapter.removeItem(note);
                        // Setting RESULT_OK tells the launching list to refresh after it returns.
                        setResult(RESULT_OK);
                    }
                })
                .show(this);
    }
}
