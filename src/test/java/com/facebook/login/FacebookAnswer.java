package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

import java.util.Arrays;

/**
 * Test stand-in for Facebook's servers: the answer that FacebookActivity gives back to the activity
 * that started a login (it lives in the SDK's package because LoginClient.Result is package-private).
 */
public final class FacebookAnswer {

    private FacebookAnswer() {
    }

    /** The result data of a successful login of the given Facebook id, for the login intent the app started. */
    public static Intent loggedIn(Intent started, String facebookId) {
        LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken("token-of-" + facebookId, request.getApplicationId(), facebookId,
                Arrays.asList("public_profile", "email"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
    }
}
