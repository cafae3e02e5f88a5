// Stand-in for the maker's framework (com.valsalin.framework): the client a user logged in from.
package com.valsalin.framework.auth.model;

public enum LoginFrom {
    /** back office */
    pc,
    /** customer self-service */
    xqy_dms;

    public boolean isLoginFromMall() {
        return this == xqy_dms;
    }
}
