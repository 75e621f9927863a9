package com.bribevio.cocos2d.baseframework;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131820573;
        public static int google_iap_key = 2131820670;
        public static int mytracker_sdk_key = 2131820777;

        private string() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132017155;

        private xml() {
        }
    }
}
