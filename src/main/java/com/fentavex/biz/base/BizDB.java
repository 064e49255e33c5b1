/*
 * Lazily created singleton that keeps one database handle per logged-in user. switchUserDb
 * compares the current uid from BizUtils with the cached userId, closes the old handle when they
 * differ or when the uid is empty, and opens a per-user file when none is open. Call switchUserDb
 * before getDbUtils, because getDbUtils may return null.
 */
package com.fentavex.biz.base;

import android.text.TextUtils;

import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.lib.database.MyDbUtils;

public class BizDB {
    public static BizDB instance;
    public static final int DB_VERSION = 1;

    public static synchronized BizDB getInstance() {
        if (instance == null)
            instance = new BizDB();
        return instance;
    }

    public String userId = "";
    public MyDbUtils dbUtils;

    /**
     * Called for version upgrades with DB_VERSION as the target version; its body runs no
     * statements.
     */
    public MyDbUtils.DbUpgradeListener upgradeListener = new MyDbUtils.DbUpgradeListener() {

        @Override
        public void onUpgrade(MyDbUtils db, int oldVersion, int newVersion) {
            // 可以拿到db对象来运行sql 语句进行数据库升级

        }
    };

    /**
     * 切换用户数据库
     */
    public void switchUserDb() {
        // Example: userId "a", uid "b" closes a's handle and opens message_user_b.db. The same uid
        // with an open handle changes nothing. An empty uid closes the handle and opens no new
        // one.
        String uid = BizUtils.getUid();
        if (!userId.equals(uid)) {
            userId = uid;
            if (dbUtils != null) {
                dbUtils.close();
                dbUtils = null;
            }
        }
        if (TextUtils.isEmpty(uid)) {
            if (dbUtils != null) {
                dbUtils.close();
                dbUtils = null;
            }
        }
        // Also reopens for the same user after the handle was closed, because the check is only
        // that the handle is null.
        if (!TextUtils.isEmpty(userId) && dbUtils == null) {
            // 默认的数据库配置信息
            MyDbUtils.DaoConfig daoConfig = new MyDbUtils.DaoConfig(BizUtils.getContext());
            daoConfig.setDbName("message_user_" + userId + ".db");
            daoConfig.setDbVersion(DB_VERSION);
            daoConfig.setDbUpgradeListener(upgradeListener);// 设置数据库版本更新监听
            dbUtils = MyDbUtils.create(daoConfig);
            dbUtils.configDebug(true); // 开启Debug调试
        }

    }

    /**
     * 获取当前数据库实例
     */
    public MyDbUtils getDbUtils() {
        return dbUtils;
    }


}
