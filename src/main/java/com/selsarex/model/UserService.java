/*
 * Keeps one UserModel for the object's lifetime. The constructor reads it once, callers change its
 * fields in place, and saveUser writes the whole object back.
 */
package com.selsarex.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Loads the user model from SharedPreferences when created and saves it back as Gson JSON.
 */
public class UserService {

    private static final String PREFS_NAME = "user";
    private static final String KEY_USER = "userModel";

    private final SharedPreferences preferences;
    private final UserModel userModel;

    public UserService(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // An empty stored string makes Gson return null, so a first run falls back to a fresh
        // model with empty strings.
        UserModel saved = new Gson().fromJson(preferences.getString(KEY_USER, ""), UserModel.class);
        userModel = saved != null ? saved : new UserModel();
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void saveUser() {
        preferences.edit().putString(KEY_USER, new Gson().toJson(userModel)).apply();
    }
}
