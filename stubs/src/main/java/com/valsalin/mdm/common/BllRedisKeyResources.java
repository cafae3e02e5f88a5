// Stand-in for the mdm service's client: Redis keys of mdm's cached data.
package com.valsalin.mdm.common;

public class BllRedisKeyResources {

    private static final String COMPANY_MAP_KEY = "mdm:company:map";

    public static String getCompanyMapKey() {
        return COMPANY_MAP_KEY;
    }
}
