/*
 * Maps binding layouts to their generated binding classes for the data-binding library.
 * getDataBinder first checks, through getLayoutId, that the view's tag names the same layout as
 * the requested id. Only then does it build the matching binding. getLayoutId is the tag-to-id
 * table, and convertBrIdToString is the table from BR id to name.
 */
package com.gartador.focus;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gartador.focus.databinding.ActivityAboutBindingImpl;
import com.gartador.focus.databinding.ActivityGuideBindingImpl;
import com.gartador.focus.databinding.ActivityUserInfoBindingImpl;
import com.gartador.focus.databinding.DialogLinkBindingImpl;
import com.gartador.focus.databinding.DialogPromptBindingImpl;

/**
 * The app's binding mapper, layout id to binding class, as the data-binding compiler writes it. Each binding layout's
 * root carries the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // String.valueOf turns a missing tag into "null", which maps to 0. A view whose tag names
        // another layout, e.g. tag "layout/dialog_link_0" asked for as activity_about, gets no
        // binding.
        if (getLayoutId(String.valueOf(view.getTag())) != layoutId) {
            return null;
        }
        switch (layoutId) {
            case R.layout.activity_about:
                return new ActivityAboutBindingImpl(component, view);
            case R.layout.activity_guide:
                return new ActivityGuideBindingImpl(component, view);
            case R.layout.activity_user_info:
                return new ActivityUserInfoBindingImpl(component, view);
            case R.layout.dialog_prompt:
                return new DialogPromptBindingImpl(component, view);
            case R.layout.dialog_link:
                return new DialogLinkBindingImpl(component, view);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Bindings built from several root views are not supported, so every layout gets null
        // here.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_about_0".equals(tag)) return R.layout.activity_about;
        if ("layout/activity_guide_0".equals(tag)) return R.layout.activity_guide;
        if ("layout/activity_user_info_0".equals(tag)) return R.layout.activity_user_info;
        if ("layout/dialog_prompt_0".equals(tag)) return R.layout.dialog_prompt;
        if ("layout/dialog_link_0".equals(tag)) return R.layout.dialog_link;
        // 0 for any tag not in the table, including a missing one.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Names for BR ids 0 to 3; any other id gives null.
        return id == BR._all ? "_all" : id == BR.inputHint ? "inputHint"
                : id == BR.linkTitle ? "linkTitle" : id == BR.linkUrl ? "linkUrl" : null;
    }
}
