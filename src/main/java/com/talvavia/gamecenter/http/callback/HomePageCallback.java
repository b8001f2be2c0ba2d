/*
 * Receives the home page model that HomePageHandler.parseJson assembles, or an error message.
 */
package com.talvavia.gamecenter.http.callback;

import com.talvavia.gamecenter.model.entity.HomePage;

public abstract class HomePageCallback {
    public abstract void onSuccess(HomePage homePage);

    public abstract void onFail(String errInfo);
}
