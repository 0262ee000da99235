/*
 * Lists goals in a RecyclerView by pulling pages of PAGE_SIZE from GoalService into mGoals, which
 * the anonymous adapter reads directly. The scroll listener appends the next page when the last
 * row is visible. Tapping a row opens GoalEditActivity for a result. A RESULT_OK from the editor
 * is passed on to the caller, and the list is rebuilt from offset 0. The adapter must exist before
 * the first loadGoals call, because loadGoals notifies it.
 */
package com.gartador.focus.ui.goal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartador.core.utils.ActivityUtils;
import com.gartador.focus.R;
import com.gartador.focus.model.goal.Goal;
import com.gartador.focus.service.goal.GoalService;
import com.gartador.focus.ui.BaseSwipeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * All goals, topped first, then by last focus, a page at a time. A tap opens the goal editor;
 * after an edit the list reloads and the caller gets RESULT_OK.
 */
public class GoalListActivity extends BaseSwipeActivity {
    /**
     * Lets onActivityResult pick out results that come back from the goal editor.
     */
    private static final int REQUEST_EDIT_GOAL = 1;
    /**
     * Sets how many goals are fetched per query. The scroll test also uses it: a size that is a
     * multiple of 20 is read as a full page, so another page may follow.
     */
    private static final int PAGE_SIZE = 20;

    private GoalService mGoalService = GoalService.newInstance();
    /**
     * Backs the adapter. loadGoals appends to it and onActivityResult clears it, so its order is
     * the order in which pages arrived.
     */
    private List<Goal> mGoals = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    /**
     * Starts from a fragment, so the result goes to that fragment's onActivityResult. The show
     * animation is then applied to the hosting activity.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), GoalListActivity.class), requestCode);
        ActivityUtils.setAnimationToShow(fragment.getActivity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.goal_list);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        setSupportActionBar(toolbar);

        final RecyclerView recyclerView = findViewById(R.id.rv_goal_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Uses the platform two-line row. RecyclerView.ViewHolder is abstract, so an empty
                // anonymous subclass is created.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The goal is captured as final, so the click opens the goal bound here rather
                // than reading a position later.
                final Goal goal = mGoals.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(goal.getGoalName());
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(goal.getDescription());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The editor's result comes back to onActivityResult under
                        // REQUEST_EDIT_GOAL.
                        GoalEditActivity.startActivityForResult(GoalListActivity.this, REQUEST_EDIT_GOAL, goal.getUuid());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mGoals.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // At the end of a full page the next page is appended.
                if (layoutManager.findLastVisibleItemPosition() + 1 == mGoals.size() && mGoals.size() % PAGE_SIZE == 0) {
                    // The offset is the current size, so the next page starts right after the
                    // loaded rows. For example, with 20 goals the last visible position is 19, 19
                    // + 1 == 20 and 20 % 20 == 0, so loadGoals(20) runs. With 27 goals the modulo
                    // test fails and nothing more is fetched.
                    loadGoals(mGoals.size());
                }
            }
        });
        // Loads the first page once the adapter is set, because loadGoals calls
        // notifyDataSetChanged on mAdapter.
        loadGoals(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_GOAL && resultCode == RESULT_OK) {
            // Passes RESULT_OK on, so the screen that opened this list also learns that a goal
            // changed.
            setResult(RESULT_OK);
            // detachAll is called on the service before the list is cleared and re-listed from
            // offset 0, so the rebuilt list starts again from the first page.
            mGoalService.detachAll();
            mGoals.clear();
            loadGoals(0);
        }
    }

    /**
     * Appends one page at the given offset without checking for duplicates. Callers therefore pass
     * mGoals.size() to continue, or clear mGoals first and pass 0.
     */
    private void loadGoals(int offset) {
        mGoals.addAll(mGoalService.list(offset, PAGE_SIZE));
        mAdapter.notifyDataSetChanged();
    }
}
