package com.Lanvotor.Listeners;

/**
 * Removes the device's push token of the user who logs out. The answer is not used.
 */
public class NewLogOutService extends RegisterTokenOfFireBase {

    public NewLogOutService(String userId, String regId) {
        super(regId, userId, "UserToken/LogOut");
    }
}
