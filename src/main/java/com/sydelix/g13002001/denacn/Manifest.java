package com.sydelix.g13002001.denacn;

public final class Manifest {

    public static final class permission {

        /**
         * The name's prefix is com.sydelix.g13002001, not this class's package.
         */
        public static final String C2D_MESSAGE = "com.sydelix.g13002001.android.C2D_MESSAGE";
    }

}
