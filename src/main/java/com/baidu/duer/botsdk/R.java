package com.baidu.duer.botsdk;

/**
 * @hide
 */
public final class R {
    public static final class string {

        private string() {

        }

        public static final int app_name = 2131558440;

        public static final int bind_to_master_fail = 2131558448;

        public static final int close_request = 2131558466;

        public static final int register_fail = 2131558532;
    }

    private R() {

    }

}
