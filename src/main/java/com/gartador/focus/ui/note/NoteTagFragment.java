/*
 * Lists note tags through NoteTagAdapter and hands a tapped tag's uuid to an optional listener set
 * by the host. A long press opens an action sheet with add, rename and delete. Add and rename read
 * a name from a PromptDialog and pass it to the adapter's insertItem or updateItem. Delete first
 * counts the notes linked to the tag and shows an alert instead when that count is above zero. The
 * list and adapter are built in onCreateView.
 */
package com.gartador.focus.ui.note;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartador.core.utils.ResourceManager;
import com.gartador.core.widget.ActionSheetDialog;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.core.widget.dialog.AlertDialog;
import com.gartador.core.widget.dialog.PromptDialog;
import com.gartador.focus.R;
import com.gartador.focus.model.note.NoteTag;
import com.gartador.focus.service.note.NoteTagRelationService;
import com.gartador.focus.ui.BaseFragment;

public class NoteTagFragment extends BaseFragment {

    /**
     * Receives the tag's uuid instead of the NoteTag itself.
     */
    private RecyclerViewWrap.OnItemClickListener<String> onItemClickListener;
    private RecyclerView rvNoteTag;
    private NoteTagAdapter mNoteTagAdapter;
    private final NoteTagRelationService mNoteTagRelationService = NoteTagRelationService.newInstance();

    public void setOnItemClickListener(RecyclerViewWrap.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public NoteTagFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored; the fragment gets an empty argument bundle.
     */
    public static NoteTagFragment newInstance(String param1, String param2) {
        NoteTagFragment fragment = new NoteTagFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_tag, container, false);
        // Must be found before initNoteTagRecyclerView, which configures this view.
        rvNoteTag = view.findViewById(R.id.rv_note_tag);
        initNoteTagRecyclerView();
        return view;
    }

    @Override
    public String getTitle() {
        return ResourceManager.singleton().getString(R.string.note_tag);
    }

    private void initNoteTagRecyclerView() {
        rvNoteTag.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvNoteTag.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter's constructor loads the tags, so the list has rows once it is set.
        mNoteTagAdapter = new NoteTagAdapter();
        rvNoteTag.setAdapter(mNoteTagAdapter);
        mNoteTagAdapter.setOnItemClickListener(new RecyclerViewWrap.OnItemClickListener<NoteTag>() {
            @Override
            public void onItemClick(View view, NoteTag entity, int position) {
                if (onItemClickListener != null) {
                    // Called only when a host listener is set. The position is the one captured
                    // when the row bound.
                    onItemClickListener.onItemClick(view, entity.getUuid(), position);
                }
            }
        });
        mNoteTagAdapter.setOnItemLongClickListenner(new RecyclerViewWrap.OnItemLongClickListener<NoteTag>() {
            @Override
            public boolean onItemLongClick(View view, NoteTag entity, int position) {
                showActionSheetDialog(entity);
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    private void showActionSheetDialog(NoteTag entity) {
        ActionSheetDialog.build(getActivity())
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.add), ActionSheetDialog.SheetItemColor.Blue, 1)
                .addSheetItem(getString(R.string.rename), ActionSheetDialog.SheetItemColor.Blue, 2)
                .addSheetItem(getString(R.string.delete), ActionSheetDialog.SheetItemColor.Red, 3)
                .setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onSheetItemClick(int which) {
                        switch (which){
                            case 1:
                                // Add does not use the long-pressed tag; the new tag takes its
                                // name from the prompt.
                                PromptDialog.newInstance().setInputHint(R.string.note_tag_name)
                                        .setOnClickListener(new PromptDialog.OnClickListener() {
                                            @Override
                                            public boolean onClick(String value) {
                                                mNoteTagAdapter.insertItem(value);
                                                return true;
                                            }
                                        }).show(getActivity());
                                break;
                            case 2:
                                // Rename opens the prompt filled with the tag's current name.
                                // updateItem then looks the tag up again by its uuid.
                                PromptDialog.newInstance().setInputHint(R.string.note_tag_name)
                                        .setValue(entity.getName())
                                        .setOnClickListener(new PromptDialog.OnClickListener() {
                                            @Override
                                            public boolean onClick(String value) {
                                                mNoteTagAdapter.updateItem(entity.getUuid(), value);
                                                return true;
                                            }
                                        }).show(getActivity());
                                break;
                            case 3:
                                // Example: a tag linked to 3 notes gives count 3 and shows the
                                // alert; with 0 links the tag is removed from the store and the
                                // list.
                                long count = mNoteTagRelationService.countWithTheTag(entity.getUuid());
                                if(count > 0){
                                    new AlertDialog().setMessage(R.string.note_tag_delete_fail_tip).show(getActivity());
                                }
                                else{
                                    mNoteTagAdapter.removeItem(entity);
                                }                              
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }
}
