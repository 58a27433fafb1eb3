package com.torbelio.works;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int curr_time_tv = 2131296490;
        public static final int file_duration = 2131296605;
        public static final int file_name = 2131296606;
        public static final int ll_root = 2131296942;
        public static final int lv_files = 2131296948;
        public static final int play_state_iv = 2131297092;
        public static final int play_state_sb = 2131297093;
        public static final int total_time_tv = 2131297329;
        public static final int tv_back = 2131297348;
        public static final int tv_des = 2131297350;

        private id() {
        }
    }

    public static final class layout {
        public static final int a_music_play = 2131492864;
        public static final int act_audio_file = 2131492893;
        public static final int item_local_audio = 2131493060;
        public static final int layout_paly = 2131493085;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820652;

        private string() {
        }
    }

    public static final class style {
        public static final int dialog_media_default = 2131886833;
        public static final int release_av_seek_bar_style = 2131886847;

        private style() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int gray = 2131099807;
        public static final int white = 2131099966;

        private color() {
        }
    }

    public static final class drawable {
        public static final int release_av_seekbar_progress_style = 2131231139;
        public static final int seek_bar_drawable = 2131231142;
        public static final int selector_play = 2131231226;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int release_av_pause_bt = 2131623936;
        public static final int release_av_play_bt = 2131623937;
        public static final int release_av_seekbar_thumb = 2131623938;
        public static final int seek_bar_thumbs = 2131623939;

        private mipmap() {
        }
    }
}
