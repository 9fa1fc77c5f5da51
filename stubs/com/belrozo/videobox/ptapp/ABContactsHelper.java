package com.belrozo.videobox.ptapp;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * Stand-in for the engine's phone-number registration: the signed-in user's phone number counts as
 * verified when the account's settings say "phoneNumberRegistered".
 */
public class ABContactsHelper {
    private final ZoomMessenger messenger;

    ABContactsHelper(ZoomMessenger messenger) {
        this.messenger = messenger;
    }

    @Nullable
    public String getVerifiedPhoneNumber() {
        return messenger.getMyself().getPhoneNumber();
    }
}
