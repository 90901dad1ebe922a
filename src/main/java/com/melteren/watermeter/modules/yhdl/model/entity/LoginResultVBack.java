/*
 * Holds the logged-in user and mirrors it to preferences as JSON under the key "user". This lets
 * getUser rebuild it when the in-memory copy is gone.
 */
package com.melteren.watermeter.modules.yhdl.model.entity;

import com.google.gson.Gson;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.util.PreferenceUtils;

import java.io.Serializable;

public class LoginResultVBack implements Serializable  {

    private static final long serialVersionUID = -7925014676906585664L;

    private LoginVBackUser user = new LoginVBackUser();

    public LoginResultVBack(LoginVBackUser loginVBack) {
        this.user = loginVBack;
    }

    public LoginResultVBack() {
    }

    public LoginVBackUser getUser() {
        // Reloads from preferences when this field is null or the static
        // MainApplicaton.loginResultVBack is unset, then refills that static with a new wrapper.
        // If nothing was stored, Gson yields null.
        if (user == null || MainApplicaton.loginResultVBack == null) {
            String str = PreferenceUtils.getInstance(MainApplicaton.getContext()).getString("user");
            Gson gson = new Gson();
            user = gson.fromJson(str, LoginVBackUser.class);
            MainApplicaton.loginResultVBack = new LoginResultVBack(user);
        }
        return user;
    }

    public void setUser(LoginVBackUser youJiaUser) {
        Gson gson = new Gson();
        String str = gson.toJson(youJiaUser);
        // The preference copy is written before the field, so a later reload returns the same
        // user.
        PreferenceUtils.getInstance(MainApplicaton.getContext()).setString("user", str);
        user = youJiaUser;
    }


}
