package com.gartador.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gartador.core.utils.DateUtils;
import com.gartador.core.utils.DisplayMetricsUtils;
import com.gartador.core.widget.ActionSheetDialog;
import com.gartador.core.widget.dialog.AlertDialog;
import com.gartador.focus.R;
import com.gartador.focus.testutil.AppState;
import com.gartador.focuswidgets.treeview.TreeNode;
import com.gartador.focuswidgets.treeview.TreeViewAdapter;
import com.gartador.focuswidgets.treeview.TreeViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of com.gartador.core that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    /**
     * The reminder picker builds its text without zero padding; a missing date shows as nothing.
     */
    @Test
    public void datesParseUnpaddedFieldsAndFormatNullAsEmpty() {
        Date date = DateUtils.fromString(String.format("%s-%s-%s %s:%s:00", 2024, 3, 7, 9, 5), DateUtils.FORMAT_LONG);
        assertEquals("2024-03-07 09:05:00", DateUtils.toDateTimeString(date));
        assertEquals("2024-03-07", DateUtils.toDateString(date));
        assertNull(DateUtils.fromString("soon", DateUtils.FORMAT_LONG));
        assertEquals("", DateUtils.toDateTimeString(null));
        assertTrue(DateUtils.getMinDate().before(DateUtils.getToday()));
        assertEquals("00:00:00", DateUtils.toString(DateUtils.getToday(), "HH:mm:ss"));
    }

    /**
     * A row reports the id it was added with, not its position, and closes the sheet.
     */
    @Test
    public void actionSheetReportsTheRowsIdAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] chosen = {0};
        ActionSheetDialog.build(activity)
                .addSheetItem("Rename", ActionSheetDialog.SheetItemColor.Blue, 11)
                .addSheetItem("Delete", ActionSheetDialog.SheetItemColor.Red, 12)
                .setCancelable(true)
                .setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onSheetItemClick(int which) {
                        chosen[0] = which;
                    }
                })
                .show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout rows = dialog.findViewById(R.id.ll_sheet_items);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof TextView && "Delete".contentEquals(((TextView) row).getText())) {
                row.performClick();
            }
        }
        assertEquals(12, chosen[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * Children stay in name order under their parent; a clone keeps the parent but none of the
     * children, so the adapter's snapshots never touch the live tree.
     */
    @Test
    public void treeNodesKeepNameOrderAndCloneWithoutChildren() {
        TreeNode<String> top = new TreeNode<>("TOP", "My notebooks");
        TreeNode<String> work = new TreeNode<>("w", "Work", "TOP");
        TreeNode<String> home = new TreeNode<>("h", "Home", "TOP");
        TreeNode<String> bills = new TreeNode<>("b", "Bills", "h");
        top.addChild(work);
        top.addChild(home);
        home.addChild(bills);
        assertSame(home, top.getChildren().get(0));
        assertEquals(2, bills.getLevel());

        TreeNode<String> copy = home.clone();
        assertSame(top, copy.getParent());
        assertTrue(copy.isLeaf());
        copy.addChild(bills.clone());
        assertEquals(1, home.getChildren().size());

        top.removeChild(work);
        assertNull(work.getParent());
        assertEquals(1, top.getChildren().size());
    }

    /** The rows' names in display order, each bound to the one holder as the list binds a recycled row. */
    private static List<String> rows(TreeViewAdapter<String> tree, TreeViewHolder<String> holder) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tree.getItemCount(); i++) {
            tree.onBindViewHolder(holder, i);
            names.add(((TextView) ((RecyclerView.ViewHolder) holder).itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * The tree adapter puts a new root in name order, shows a node moved to the top among the roots,
     * takes a removed node's shown branch with it, and a recycled row drops the icon it showed.
     */
    @Test
    public void treeAdapterKeepsRootsInOrderAndBranchesWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TreeViewAdapter<String> tree = new TreeViewAdapter<>(new ArrayList<>());
        TreeViewHolder<String> holder = tree.onCreateViewHolder(new FrameLayout(activity), R.layout.item_tree_node);
        tree.addItem(new TreeNode<>("m", "Music"));
        tree.addItem(new TreeNode<>("a", "Art"));
        assertEquals(Arrays.asList("Art", "Music"), rows(tree, holder));

        tree.addItem(new TreeNode<>("s", "Scores", "m"));
        tree.addItem(new TreeNode<>("o", "Opera", "s"));
        tree.expand("o");
        assertEquals(Arrays.asList("Art", "Music", "Scores", "Opera"), rows(tree, holder));
        tree.updateItem(new TreeNode<>("s", "Scores"));
        assertEquals(Arrays.asList("Art", "Music", "Scores", "Opera"), rows(tree, holder));
        tree.removeItem("s");
        assertEquals(Arrays.asList("Art", "Music"), rows(tree, holder));

        TreeNode<String> withIcon = new TreeNode<>("i", "Icon");
        withIcon.setIconResId(R.drawable.ic_toolbar_back);
        holder.setValue(withIcon);
        holder.setValue(new TreeNode<>("p", "Plain"));
        assertNull(((TextView) ((RecyclerView.ViewHolder) holder).itemView.findViewById(R.id.tv_name)).getCompoundDrawables()[0]);
    }

    /** A dialog leaves its 16dp margins on both sides at any density. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void alertDialogKeepsItsMarginsInDp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new AlertDialog().setTitle("Title").setMessage("Message").show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DisplayMetricsUtils.getScreenWidth() - 2 * 32,
                ShadowDialog.getLatestDialog().getWindow().getAttributes().width);
    }
}
