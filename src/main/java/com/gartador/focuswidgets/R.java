package com.gartador.focuswidgets;

public final class R {
    private R() {
    }

    public static final class drawable {
        public final static int ic_folder_light_blue = 2131230880;
        public final static int ic_insert_drive_file_light_blue = 2131230883;
        public final static int ic_keyboard_arrow_right_black = 2131230884;
        public final static int ic_toolbar_more = 2131231009;

        private drawable() {
        }
    }

    public static final class id {
        public final static int iv_arrow = 2131296607;
        public final static int iv_more = 2131296613;
        public final static int tv_name = 2131297023;
        public final static int tv_remark = 2131297028;

        private id() {
        }
    }

    public static final class layout {
        public final static int item_tree_node = 2131492967;

        private layout() {
        }
    }

    public static final class string {
        public final static int node_title = 2131820783;

        private string() {
        }
    }
}
