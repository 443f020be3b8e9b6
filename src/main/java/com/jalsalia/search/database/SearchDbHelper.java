/*
 * Stores search history records in the "search" database through FinalDb. The constructor
 * configures the database name, version 1, the application context and this object as the upgrade
 * listener. Queries return all records ordered by timeStamp, and update and delete each target one
 * record by its id.
 */
package com.jalsalia.search.database;

import android.database.sqlite.SQLiteDatabase;

import com.synerel.sdk.base.BaseApplication;
import com.jalsalia.search.model.entity.HistoryRecord;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class SearchDbHelper implements FinalDb.DbUpdateListener {
    private FinalDb mFinalDb;
    private static final String DB_NAME = "search";
    private static final int CUR_VERSION = 1;

    public SearchDbHelper() {
        final FinalDb.DaoConfig config = new FinalDb.DaoConfig();
        config.setContext(BaseApplication.getAppContext());
        config.setDbName(DB_NAME);
        config.setDbVersion(CUR_VERSION);
        config.setDbUpdateListener(this);
        mFinalDb = FinalDb.create(config);
    }


    public void addSearchHistory(HistoryRecord history) {
        mFinalDb.saveBindId(history);
    }

    public List<HistoryRecord> queryHistoryRecord() {
        // Every stored record is loaded at once, ordered by the timeStamp column.
        List<HistoryRecord> list = mFinalDb.findAll(HistoryRecord.class, "timeStamp");
        return list;
    }

    public void updateHistory(HistoryRecord history) {
        // For a record whose getId() is 5 this builds the condition "id =5", so only that row is
        // updated.
        String where = "id =" + history.getId();
        mFinalDb.update(history, where);
    }

    public void deleteHistory(HistoryRecord history) {
        String where = "id =" + history.getId();
        mFinalDb.deleteByWhere(HistoryRecord.class, where);
    }

    public void clearHistory() {
        // Removes every HistoryRecord row in one call.
        mFinalDb.deleteAll(HistoryRecord.class);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
