package com.drateno.majormayhem2.resources;

public final class R {

    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 0x7f060000;
        public static final int drateno_backup_rules = 0x7f060001;
    }

}
