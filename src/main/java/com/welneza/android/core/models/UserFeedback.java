package com.welneza.android.core.models;

/**
 * A message from a user to the Soko team (auth/userfeedback/).
 */
public class UserFeedback {
    private final int userId;
    private final String message;

    public UserFeedback(int userId, String message) {
        this.userId = userId;
        this.message = message;
    }

    public int getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }
}
