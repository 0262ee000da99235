package com.gartador.focus.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments; a page in a pager gives its title.
 */
public class BaseFragment extends Fragment {

    public String getTitle() {
        return null;
    }
}
