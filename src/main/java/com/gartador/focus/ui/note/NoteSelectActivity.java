/*
 * Lets the user pick a note from a searchable, paged list and hands its uuid and title back to the
 * caller as an activity result. Callers start it through startActivityForResult and read the
 * result Intent with the two static getters, which share the extra keys used when the result is
 * built. initView sets up the toolbar and the list. It also wires a right-side delete swipe menu,
 * paging triggered by scrolling, and a row click that returns the result, then loads all notes.
 * Submitting a query in the toolbar SearchView reloads the list with that keyword.
 */
package com.gartador.focus.ui.note;

import android.app.Activity;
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
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.focus.R;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.ui.BaseSwipeActivity;

public class NoteSelectActivity extends BaseSwipeActivity {

    /**
     * The same keys are written in the row click handler and read by getSelectedNoteUuid and
     * getSelectedNoteTitle.
     */
    private static final String ARG_NOTE_UUID = "note_uuid";
    private static final String ARG_NOTE_TITLE = "note_title";

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.rv_note_list)
    protected SwipeRecyclerView mNoteListView;

    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NoteSelectActivity.class), requestCode);
        // Applies the ActivityUtils show animation right after the new screen is launched.
        ActivityUtils.setAnimationToShow(activity);
    }

    public static String getSelectedNoteUuid(Intent data) {
        // Intent.getStringExtra returns null when the extra is absent, for example if no note was
        // picked.
        return data.getStringExtra(ARG_NOTE_UUID);
    }

    public static String getSelectedNoteTitle(Intent data) {
        return data.getStringExtra(ARG_NOTE_TITLE);
    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.default_swipe_menu_item_width);
            SwipeMenuItem deleteItem = new SwipeMenuItem(NoteSelectActivity.this)
                    .setBackgroundColor(Color.RED)
                    .setText(R.string.delete)
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private NoteSearchAdapter mNoteSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_select);
        // Must run before initView, because it fills mToolbar and mNoteListView, which initView
        // uses.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_search, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // The cast requires the menu item's action view to be the appcompat SearchView.
        androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView)searchMenuItem.getActionView();
        // Opens the search field at once instead of leaving it as a collapsed icon.
        searchView.onActionViewExpanded();
        searchView.setQueryHint(getString(R.string.note_search));
        LinearLayout searchFrame= searchView.findViewById(R.id.search_edit_frame);
        // Sets the left and right margins of the search edit frame to zero.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) searchFrame.getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        searchFrame.setLayoutParams(lp);
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting replaces the list with the first page of matches. Returning false
                // leaves the SearchView's default submit handling in place.
                mNoteSearchAdapter.loadData(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not reload; only a submit does.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void initView() {
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        setSupportActionBar(mToolbar);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mNoteListView.setLayoutManager(layoutManager);
        mNoteListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mNoteListView.setSwipeMenuCreator(mSwipeMenuCreator);
        // The only menu item is the delete on the right.
        mNoteListView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                // A row already removed has no position.
                if (adapterPosition < 0) return;
                // Maps the position back to its note; the adapter's removeItem deletes it through
                // the service and from the list.
                mNoteSearchAdapter.removeItem(mNoteSearchAdapter.getItem(adapterPosition));
            }
        });
        mNoteListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Triggers paging only when the row just past the last visible one equals the item
                // count. Example: 20 rows with row 19 visible gives 20 == 20, so loadMore runs.
                int nextVisibleItemPosition = layoutManager.findLastVisibleItemPosition() + 1;
                int itemCount = mNoteSearchAdapter.getItemCount();
                if (nextVisibleItemPosition == itemCount) {
                    mNoteSearchAdapter.loadMore();
                }
            }
        });
        // The menu and scroll listeners above read this field only when they fire, so creating the
        // adapter after them works.
        mNoteSearchAdapter = new NoteSearchAdapter();
        mNoteListView.setAdapter(mNoteSearchAdapter);
        mNoteSearchAdapter.setOnItemClickListener(new RecyclerViewWrap.OnItemClickListener<Note>() {
            @Override
            public void onItemClick(View view, Note note, int position) {
                Intent data = new Intent();
                data.putExtra(ARG_NOTE_UUID, note.getUuid());
                data.putExtra(ARG_NOTE_TITLE, note.getTitle());
                // Returns the picked note with RESULT_OK, then closes the screen through
                // ActivityUtils.
                setResult(RESULT_OK, data);
                ActivityUtils.closeActivity(NoteSelectActivity.this);
            }
        });

        // An empty keyword makes the adapter list all notes instead of searching.
        mNoteSearchAdapter.loadData("");
    }
}
