package com.quaterio.shop;

public final class Manifest {
    public static final class permission {
        /**
         * Full permission string carrying the com.quaterio.shop package prefix.
         */
        public static final String JPUSH_MESSAGE="com.quaterio.shop.permission.JPUSH_MESSAGE";
    }
}
