/*
 * Implements a formatting toolbar for a RichTextEditor. It inflates its button layout, binds the
 * buttons through ButterKnife and forwards each click to the matching editor command, such as
 * bold, lists, indentation or text colour. setTextEditor must be called before the toolbar is
 * used, because the focus listener, the soft-keyboard observer and every click handler dereference
 * mEditor, and show(false), hideSoftInput and isInterceptBackPress use the EmotionKeyboard built
 * there. Focus changes and soft-keyboard changes decide whether the toolbar is shown, and both are
 * reported to an optional OnSoftInputShowHandler. The font button is bound as the toggle for the
 * extensional actions panel, which the keyboard observer also hides.
 */
package com.gartador.focus.widget.richtexteditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartador.core.utils.EmotionKeyboard;
import com.gartador.core.utils.SoftInputUtils;
import com.gartador.focus.R;

/**
 * RichTextEditor Action View
 */

public class RichTextEditorActions extends LinearLayout {
    /**
     * Set only by setTextEditor, and null until then.
     */
    private RichTextEditor mEditor;
    /**
     * Kept from the constructor and cast to Activity for the soft-input helpers and
     * EmotionKeyboard, so this view must be built with an Activity context or a ClassCastException
     * follows.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Built in setTextEditor, so show(false), hideSoftInput and isInterceptBackPress need that
     * call first.
     */
    private EmotionKeyboard mEmotionKeyboard;
    /**
     * Optional listener that setSoftInputVisible skips while it is null.
     */
    private OnSoftInputShowHandler mOnSoftInputShowHandler;

    /**
     * Panel that holds the font colour buttons. It is passed to EmotionKeyboard as its emotion
     * view, and the keyboard observer in setupView hides it.
     */
    @BindView(R.id.ll_extensional_actions)
    protected LinearLayout mExtensionalActons;

    @BindView(R.id.action_bold)
    protected ImageButton mBoldButton;

    @BindView(R.id.action_italic)
    protected ImageButton mItalicButton;

    /**
     * Bound to EmotionKeyboard as its emotion button instead of getting a click listener in
     * initActions. Its touch listener only reports the soft input as visible.
     */
    @BindView(R.id.action_font)
    protected ImageButton mFontButton;

    @BindView(R.id.action_underline)
    protected ImageButton mUnderlineButton;

    @BindView(R.id.action_strikethrough)
    protected ImageButton mStrikethroughButton;

    @BindView(R.id.action_txt_bg_color)
    protected ImageButton mTxtBgColorButton;

    @BindView(R.id.action_subscript)
    protected ImageButton mSubscriptButton;

    @BindView(R.id.action_superscript)
    protected ImageButton mSuperscriptButton;

    @BindView(R.id.action_insert_checkbox)
    protected ImageButton mInsertCheckboxButton;

    @BindView(R.id.action_horizontal_rule)
    protected ImageButton mHorizontalRuleButton;

    @BindView(R.id.action_bullets)
    protected ImageButton mBulletsButton;

    @BindView(R.id.action_numbers)
    protected ImageButton mNumbersButton;

    @BindView(R.id.action_outdent)
    protected ImageButton mOutdentButton;

    @BindView(R.id.action_indent)
    protected ImageButton mIndentButton;

    @BindView(R.id.action_blockquote)
    protected ImageButton mBlockquote;

    @BindView(R.id.btnHideInput)
    protected ImageButton mHideInput;

    public RichTextEditorActions(Context context) {
        super(context);
        setupView(context);
    }

    public RichTextEditorActions(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public RichTextEditorActions(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    public RichTextEditorActions(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView(context);
    }

    /**
     * Set the binding text editor
     *
     * @param editor
     */
    public void setTextEditor(RichTextEditor editor, View contentView) {
        mEditor = editor;
        // Focus drives visibility. When the editor is editable, gaining focus shows the toolbar
        // and reports input shown, and losing focus hides it and reports hidden. A read-only
        // editor leaves both untouched.
        mEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mEditor.isEditable()) {
                    show(hasFocus);
                    setSoftInputVisible(hasFocus);
                }
            }
        });
        // Registers the colour panel, the caller's content view, the editor and the font button
        // with EmotionKeyboard. This must follow the assignment of mEditor above, because
        // bindToEditView receives it.
        mEmotionKeyboard = EmotionKeyboard.with((Activity) mContext)
                .setEmotionView(mExtensionalActons) //绑定表情面板
                .bindToContent(contentView) //绑定内容view
                .bindToEditView(mEditor) //判断绑定那种EditView
                .bindToEmotionButton(mFontButton) //绑定表情按钮
                .build();
    }

    /**
     * Hiding also calls reset on the EmotionKeyboard, which must already exist. Showing only
     * changes visibility.
     */
    public void show(boolean isShow) {
        if (isShow) {
            setVisibility(VISIBLE);
        } else {
            mEmotionKeyboard.reset();
            setVisibility(GONE);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // Hides the system keyboard first and then the colour panel, so one button clears both.
        SoftInputUtils.hideInput((Activity) mContext, true);
        //隐藏表情面板
        mEmotionKeyboard.hideEmotionLayout(false);
    }

    /**
     * Every show/hide report reaches the handler through this method.
     */
    private void setSoftInputVisible(boolean isShow) {
        if (mOnSoftInputShowHandler != null) {
            mOnSoftInputShowHandler.onShow(isShow);
        }
    }

    public void setOnSoftInputShowHandler(OnSoftInputShowHandler mOnSoftInputShowHandler) {
        this.mOnSoftInputShowHandler = mOnSoftInputShowHandler;
    }

    /**
     * Returns whatever EmotionKeyboard.interceptBackPress returns, so it also needs setTextEditor
     * to have run.
     */
    public boolean isInterceptBackPress() {
        //拦截返回事件
        return mEmotionKeyboard.interceptBackPress();
    }

    private void setupView(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot true makes the inflated views children of this view, so the binding
        // that follows can find them.
        mInflater.inflate(R.layout.rich_text_actions, this, true);
        // This must run after inflation, because binding looks up each id and fails on a missing
        // view. It must also run before initActions, which dereferences the bound buttons.
        ButterKnife.bind(this);

        initActions();
        // The callback reads mEditor, so it relies on setTextEditor having run before the keyboard
        // first changes.
        SoftInputUtils.observeSoftKeyboard((Activity) mContext, new SoftInputUtils.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, int screenHeight, boolean rootViewVisible) {
                // When the root view is visible and the editor is editable and focused, an open
                // colour panel is hidden; if the panel is not open, the handler hears that input
                // is visible.
                if (rootViewVisible && mEditor.isEditable() && mEditor.isFocused()) {
                    if (mExtensionalActons.isShown()) {
                        mExtensionalActons.setVisibility(GONE);
                    } else {
                        setSoftInputVisible(true);
                    }
                } else {
                    // In every other case the handler hears hidden only while the colour panel is
                    // off screen, so an open panel is never reported as input gone.
                    if (!mExtensionalActons.isShown()) {
                        setSoftInputVisible(false);
                    }
                }
            }
        });
    }

    private void initActions() {
        mBoldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBold();
            }
        });

        mItalicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setItalic();
            }
        });

        mUnderlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setUnderline();
            }
        });

        mStrikethroughButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setStrikeThrough();
            }
        });

        // A touch listener is used instead of a click listener. Returning false leaves the event
        // unconsumed, so the button's other click handling still runs, and visibility is reported
        // on finger lift.
        mFontButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setSoftInputVisible(true);
                }
                return false;
            }
        });

        mTxtBgColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setMark();
            }
        });

        mSubscriptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setSubscript();
            }
        });

        mSuperscriptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setSuperscript();
            }
        });

        mInsertCheckboxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.insertTodoList();
            }
        });

        mHorizontalRuleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.insertHorizontalRule();
            }
        });

        mBulletsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBullets();
            }
        });

        mNumbersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setNumbers();
            }
        });

        mOutdentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setOutdent();
            }
        });

        mIndentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setIndent();
            }
        });

        mBlockquote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBlockquote();
            }
        });

        // Hides the keyboard and the colour panel together through hideSoftInput.
        mHideInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
    }

    /**
     * Wired by RichTextEditorActions_ViewBinding with debounced listeners. The switch maps each
     * colour button's id to a colour, and any other id does nothing.
     */
    @OnClick({R.id.action_font_black, R.id.action_font_gray, R.id.action_font_red, R.id.action_font_green, R.id.action_font_blue, R.id.action_font_orange})
    protected void onFontColor(View view) {
        switch (view.getId()) {
            case R.id.action_font_black:
                mEditor.setTextColor(Color.BLACK);
                break;
            case R.id.action_font_gray:
                mEditor.setTextColor(Color.GRAY);
                break;
            case R.id.action_font_red:
                mEditor.setTextColor(Color.RED);
                break;
            case R.id.action_font_green:
                mEditor.setTextColor(Color.GREEN);
                break;
            case R.id.action_font_blue:
                mEditor.setTextColor(Color.BLUE);
                break;
            case R.id.action_font_orange:
                // Orange has no Color constant, so a hex string goes to the editor's String
                // overload of setTextColor.
                mEditor.setTextColor("#EEB422");
                break;
        }
    }

    /**
     * Receives true or false whenever focus, the keyboard observer or the font button changes
     * whether input counts as shown.
     */
    public interface OnSoftInputShowHandler {
        void onShow(boolean isShow);
    }
}
