/*
 * Reuses CaptainLoginActivity whole and changes only the title it puts in the header.
 */
package com.prirenia.kgl_2020.activity;

/**
 * First login from the player's room button: the same form and request as the owner's room
 * login, under its own title.
 */
public class PlayerloginActivity extends CaptainLoginActivity {

    @Override
    protected String getHeaderTitle() {
        return "Player's Room Login";
    }
}
