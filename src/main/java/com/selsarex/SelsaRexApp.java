package com.selsarex;

import android.app.Application;

import com.selsarex.model.UserModel;
import com.selsarex.model.UserService;
import com.selsarex.sql.DBHelper;
import com.selsarex.utils.Resources;

import java.io.File;

public class SelsaRexApp extends Application {

    // 离线任务数据库; DBMyNotification keeps its own file, SQLConfig.DB_NAME
    private static final String TASK_DB_NAME = "DB_SelsaRex_Task";

    public static DBHelper dbHelper;

    private UserService userService;

    @Override
    public void onCreate() {
        super.onCreate();
        // The saved user has to be in place before any screen reads it.
        userService = new UserService(this);

        File base = getExternalFilesDir(null);
        if (base == null) {
            base = getCacheDir();
        }
        Resources.IMAGEBASEPATH = base.getAbsolutePath() + "/images";
        Resources.SDPATH = base.getAbsolutePath() + "/";

        // DB_NAME is read by the DBHelper constructor, so it is set first.
        DBHelper.DB_NAME = TASK_DB_NAME;
        dbHelper = new DBHelper(this);
        dbHelper.initTable();
    }

    public UserModel getUserModel() {
        return userService.getUserModel();
    }

    public UserService getUserService() {
        return userService;
    }
}
