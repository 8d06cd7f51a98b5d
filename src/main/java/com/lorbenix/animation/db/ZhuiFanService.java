/*
 * Lazily opens the ZHUI_FAN database and a single session in static fields. It copies all stored
 * ZhuiFan rows into ZhuiFanManager and saves entries keyed by tagid. getZhuiFanDaoSession() opens
 * the database first when needed.
 */
package com.lorbenix.animation.db;

import com.lorbenix.animation.app.App;
import com.lorbenix.animation.datamanager.ZhuiFanManager;

import java.util.List;

public class ZhuiFanService {
    private static ZhuiFanDaoMaster zhuiFanDaoMaster;
    private static ZhuiFanDaoSession zhuiFanDaoSession;

    public static ZhuiFanDaoMaster getZhuiFanDaoMaster() {
        if (zhuiFanDaoMaster == null) {
            ZhuiFanDaoMaster.OpenHelper helper = new ZhuiFanDaoMaster.DevOpenHelper(App.instance, "ZHUI_FAN", null);
            zhuiFanDaoMaster = new ZhuiFanDaoMaster(helper.getWritableDatabase());
        }
        return zhuiFanDaoMaster;
    }

    public static ZhuiFanDaoSession getZhuiFanDaoSession() {
        if (zhuiFanDaoSession == null) {
            if (zhuiFanDaoMaster == null) {
                getZhuiFanDaoMaster();
            }
            zhuiFanDaoSession = zhuiFanDaoMaster.newSession();
        }
        return zhuiFanDaoSession;
    }

    /**
     * Adds every stored row to ZhuiFanManager in the order loadAll returns them; an empty table
     * adds nothing.
     */
    public static void loadAllToCache() {
        List<ZhuiFan> list = getZhuiFanDaoSession().getZhuiFanDao().loadAll();
        for (int i = 0; i < list.size(); i++) {
            ZhuiFanManager.addZhuiFan(list.get(i));
        }
    }

    /**
     * Looks up tagid first: no stored row leads to an insert, and an existing row is overwritten
     * with this object's lastvideo.
     */
    public static void saveToDB(ZhuiFan zhuiFan) {
        ZhuiFan z = getZhuiFanDaoSession().getZhuiFanDao().load(zhuiFan.getTagid());
        if (z == null) {
            getZhuiFanDaoSession().getZhuiFanDao().insert(zhuiFan);
        } else {
            getZhuiFanDaoSession().getZhuiFanDao().update(zhuiFan);
        }
    }
}
