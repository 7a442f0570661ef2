package com.beltetec.game.casual.ko.resources;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public final static int app_name = 0x7f0c0027;
        public final static int game_view_content_description = 0x7f0c0028;
    }
}
