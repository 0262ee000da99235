/*
 * Performs the view binding for RichTextEditorActions that ButterKnife.bind(this) triggers in
 * setupView. The constructor looks up each annotated view by id in source and writes it into the
 * target's fields. It then attaches debounced click listeners that call onFontColor to the six
 * font colour views. A lookup throws if an id is missing from the inflated layout, and the error
 * message names the field or method. unbind reverses this work once, nulling the target fields and
 * detaching the colour listeners; a second call throws IllegalStateException.
 */
package com.gartador.focus.widget.richtexteditor;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class RichTextEditorActions_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state marks the bindings as cleared.
     */
    private RichTextEditorActions target;

    /**
     * Each colour view is kept only so that unbind can remove its click listener.
     */
    private View viewActionFontBlack;
    private View viewActionFontGray;
    private View viewActionFontRed;
    private View viewActionFontGreen;
    private View viewActionFontBlue;
    private View viewActionFontOrange;

    public RichTextEditorActions_ViewBinding(RichTextEditorActions target) {
        // Uses the target itself as the view tree to search, so a custom view binds its own
        // inflated children.
        this(target, target);
    }

    /**
     * target is final because the anonymous listeners below capture it.
     */
    public RichTextEditorActions_ViewBinding(final RichTextEditorActions target, View source) {
        this.target = target;

        // The type is checked here too, so a view with the right id that is not an ImageButton (or
        // a LinearLayout, for the panel) fails the lookup.
        target.mFontButton = Utils.findRequiredViewAsType(source, R.id.action_font, "field 'mFontButton'", ImageButton.class);
        target.mBoldButton = Utils.findRequiredViewAsType(source, R.id.action_bold, "field 'mBoldButton'", ImageButton.class);
        target.mItalicButton = Utils.findRequiredViewAsType(source, R.id.action_italic, "field 'mItalicButton'", ImageButton.class);
        target.mUnderlineButton = Utils.findRequiredViewAsType(source, R.id.action_underline, "field 'mUnderlineButton'", ImageButton.class);
        target.mStrikethroughButton = Utils.findRequiredViewAsType(source, R.id.action_strikethrough, "field 'mStrikethroughButton'", ImageButton.class);
        target.mTxtBgColorButton = Utils.findRequiredViewAsType(source, R.id.action_txt_bg_color, "field 'mTxtBgColorButton'", ImageButton.class);
        target.mSubscriptButton = Utils.findRequiredViewAsType(source, R.id.action_subscript, "field 'mSubscriptButton'", ImageButton.class);
        target.mSuperscriptButton = Utils.findRequiredViewAsType(source, R.id.action_superscript, "field 'mSuperscriptButton'", ImageButton.class);
        target.mInsertCheckboxButton = Utils.findRequiredViewAsType(source, R.id.action_insert_checkbox, "field 'mInsertCheckboxButton'", ImageButton.class);
        target.mHorizontalRuleButton = Utils.findRequiredViewAsType(source, R.id.action_horizontal_rule, "field 'mHorizontalRuleButton'", ImageButton.class);
        target.mBulletsButton = Utils.findRequiredViewAsType(source, R.id.action_bullets, "field 'mBulletsButton'", ImageButton.class);
        target.mNumbersButton = Utils.findRequiredViewAsType(source, R.id.action_numbers, "field 'mNumbersButton'", ImageButton.class);
        target.mOutdentButton = Utils.findRequiredViewAsType(source, R.id.action_outdent, "field 'mOutdentButton'", ImageButton.class);
        target.mIndentButton = Utils.findRequiredViewAsType(source, R.id.action_indent, "field 'mIndentButton'", ImageButton.class);
        target.mBlockquote = Utils.findRequiredViewAsType(source, R.id.action_blockquote, "field 'mBlockquote'", ImageButton.class);
        target.mExtensionalActons = Utils.findRequiredViewAsType(source, R.id.ll_extensional_actions, "field 'mExtensionalActons'", LinearLayout.class);
        target.mHideInput = Utils.findRequiredViewAsType(source, R.id.btnHideInput, "field 'mHideInput'", ImageButton.class);
        // One local is reused for each colour view, and its value is copied into a field before
        // the next lookup overwrites it.
        View view;
        view = Utils.findRequiredView(source, R.id.action_font_black, "method 'onFontColor'");
        viewActionFontBlack = view;
        // DebouncingOnClickListener drops rapid repeat clicks and passes the clicked view on, so
        // onFontColor can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFontColor(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_font_gray, "method 'onFontColor'");
        viewActionFontGray = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFontColor(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_font_red, "method 'onFontColor'");
        viewActionFontRed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFontColor(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_font_green, "method 'onFontColor'");
        viewActionFontGreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFontColor(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_font_blue, "method 'onFontColor'");
        viewActionFontBlue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFontColor(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_font_orange, "method 'onFontColor'");
        viewActionFontOrange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFontColor(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        RichTextEditorActions target = this.target;
        // Guards against unbinding twice. The field is cleared before anything else, so the check
        // still holds if a later step throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The target's view fields go back to null, so the target must not use its buttons after
        // unbinding.
        target.mFontButton = null;
        target.mBoldButton = null;
        target.mItalicButton = null;
        target.mUnderlineButton = null;
        target.mStrikethroughButton = null;
        target.mTxtBgColorButton = null;
        target.mSubscriptButton = null;
        target.mSuperscriptButton = null;
        target.mInsertCheckboxButton = null;
        target.mHorizontalRuleButton = null;
        target.mBulletsButton = null;
        target.mNumbersButton = null;
        target.mOutdentButton = null;
        target.mIndentButton = null;
        target.mBlockquote = null;
        target.mExtensionalActons = null;
        target.mHideInput = null;

        // Listeners are removed before the fields are cleared, because each field is the only
        // handle on its view. The removed listeners captured the target, so the views stop
        // referencing it.
        viewActionFontBlack.setOnClickListener(null);
        viewActionFontBlack = null;
        viewActionFontGray.setOnClickListener(null);
        viewActionFontGray = null;
        viewActionFontRed.setOnClickListener(null);
        viewActionFontRed = null;
        viewActionFontGreen.setOnClickListener(null);
        viewActionFontGreen = null;
        viewActionFontBlue.setOnClickListener(null);
        viewActionFontBlue = null;
        viewActionFontOrange.setOnClickListener(null);
        viewActionFontOrange = null;
    }
}
