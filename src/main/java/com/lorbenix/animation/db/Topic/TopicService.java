/*
 * Lazily opens the TOPIC_LIST database and one DaoSession on it, reached through a single shared
 * instance, and uses that session to look up and insert TopicList rows. getDaoSession() opens the
 * database first when needed, so the query and save methods need no separate set-up call.
 */
package com.lorbenix.animation.db.Topic;

import com.meldarex.android.common.collection.CollectionUtils;
import com.lorbenix.animation.app.App;

import java.util.List;

public class TopicService {

    private static TopicService instance = null;

    private TopicService() {
    }

    /**
     * The second null test inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static TopicService getInstance() {
        if (instance == null) {
            synchronized (TopicService.class) {
                if (instance == null) {
                    instance = new TopicService();
                }
            }
        }

        return instance;
    }
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    public DaoMaster getDaoMaster() {
        if (null == mDaoMaster) {
            // The database is opened writable once and then kept in mDaoMaster for later sessions.
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(App.instance, "TOPIC_LIST", null);
            mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return mDaoMaster;
    }

    public DaoSession getDaoSession() {
        if (null == mDaoSession) {
            // A session needs the master's database, so the master is built first if it is still
            // absent.
            if (null == mDaoMaster) {
                getDaoMaster();
            }
            mDaoSession = mDaoMaster.newSession();
        }
        return mDaoSession;
    }

    /**
     * Queries rows matching both TYPE and ID, and returns true when at least one comes back; a
     * result of size 0 gives false.
     */
    public boolean isExist(String type, String id){
        List<TopicList> topicLists = getDaoSession().getTopicListDao().queryRaw("WHERE TYPE = ? AND ID = ?", String.valueOf(type), String.valueOf(id));
        return CollectionUtils.sizeOf(topicLists)==0?false:true;
    }

    public  void loadAllToCache() {
        List<TopicList> list = getDaoSession().getTopicListDao().loadAll();
        for (int i = 0; i < list.size(); i++) {
        }
    }

    /**
     * Inserts only when no row with the same type and id exists, so saving a repeat leaves the
     * stored row as it was rather than updating it.
     */
    public  void saveToDB(TopicList topicList) {
        if(!isExist(topicList.getType(),topicList.getId())){
            getDaoSession().getTopicListDao().insert(topicList);
        }
    }

}
