package com.sydelix.lcm.store;

import java.util.HashMap;

/**
 * The store implementation (a StoreInterface with a public (Activity, String) constructor) for
 * each apiProvider that auth/initNew answers, by class name. This build has one store, the
 * channel alliance, which serves every store type.
 */
public class StoreClassMap extends HashMap<String, String> {
    private static final String ALLIANCE_STORE_PROVIDER = "com.sydelix.lcm.store.alliance.DeNAAllianceStoreProvider";

    public StoreClassMap() {
        put(StoreProvider.StoreType.GOOGLE, ALLIANCE_STORE_PROVIDER);
        put(StoreProvider.StoreType.LCM_A_TW, ALLIANCE_STORE_PROVIDER);
        put(StoreProvider.StoreType.LCM_A_CN, ALLIANCE_STORE_PROVIDER);
        put(StoreProvider.StoreType.LCM_A_KR, ALLIANCE_STORE_PROVIDER);
        put(StoreProvider.StoreType.DEFAULT_STORE_TYPE, ALLIANCE_STORE_PROVIDER);
    }
}
