/*
 * Callbacks a sign-in flow invokes on success, on password reset, and to query staff-only sign-in.
 */
package com.welneza.authui.signin;

public interface SignInCallbacks {
    Boolean shouldFailNonStaff();
    void onSignIn();
    void onPasswordReset();
}
