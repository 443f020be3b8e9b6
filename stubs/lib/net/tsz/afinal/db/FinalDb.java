/*
 * Stand-in for afinal's FinalDb (the afinal library is served by no registry), under the package the
 * app's code names. Only the members the app calls: a SQLite database per name, one table per entity
 * class (afinal's table name, see AfinalClassUtils), whose columns are the entity's plain fields and
 * whose primary key is its field "id" or "_id" (an integer key is AUTOINCREMENT). Entity values go
 * into SQL as parameters; the where and order-by clauses are the callers' own SQL, as in afinal.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.tsz.afinal.db.utils.AfinalClassUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

    private static final String TAG = "FinalDb";

    private static final Map<String, FinalDb> sDaoMap = new HashMap<String, FinalDb>();

    private final SQLiteDatabase mDb;

    private final Set<String> mCheckedTables = new HashSet<String>();

    private FinalDb(DaoConfig config) {
        if (config.getContext() == null) {
            throw new IllegalArgumentException("DaoConfig has no context");
        }
        mDb = new OpenHelper(config).getWritableDatabase();
    }

    /**
     * The database of the config's name, opened once per process (again if it was closed).
     */
    public static synchronized FinalDb create(DaoConfig config) {
        FinalDb db = sDaoMap.get(config.getDbName());
        if (db == null || !db.mDb.isOpen()) {
            db = new FinalDb(config);
            sDaoMap.put(config.getDbName(), db);
        }
        return db;
    }

    /**
     * Inserts the entity as a new row; an integer id is left to the database and not written back.
     */
    public void save(Object entity) {
        insert(entity);
    }

    /**
     * Inserts the entity and writes the id the database gave it back into its id field.
     */
    public boolean saveBindId(Object entity) {
        long rowId = insert(entity);
        if (rowId < 0) {
            return false;
        }
        Field id = AfinalClassUtils.getPrimaryKeyField(entity.getClass());
        if (isAutoIncrement(id)) {
            try {
                if (id.getType() == int.class || id.getType() == Integer.class) {
                    id.set(entity, (int) rowId);
                } else {
                    id.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /**
     * Writes every column but the id of the rows the where clause selects (all rows when it is empty).
     */
    public void update(Object entity, String strWhere) {
        checkTable(entity.getClass());
        ContentValues values = toValues(entity, false);
        mDb.update(AfinalClassUtils.getTableName(entity.getClass()), values, emptyToNull(strWhere), null);
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        checkTable(clazz);
        mDb.delete(AfinalClassUtils.getTableName(clazz), emptyToNull(strWhere), null);
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    /**
     * Every row, ordered by the order-by clause; null when the query fails.
     */
    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, orderBy);
    }

    /**
     * The rows the where clause selects; null when the query fails.
     */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return query(clazz, strWhere, null);
    }

    private <T> List<T> query(Class<T> clazz, String where, String orderBy) {
        Cursor cursor = null;
        try {
            checkTable(clazz);
            cursor = mDb.query(AfinalClassUtils.getTableName(clazz), null, emptyToNull(where), null, null, null,
                    emptyToNull(orderBy));
            ArrayList<T> list = new ArrayList<T>();
            List<Field> fields = AfinalClassUtils.getColumnFields(clazz);
            while (cursor.moveToNext()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int col = cursor.getColumnIndex(f.getName());
                    if (col >= 0 && !cursor.isNull(col)) {
                        f.set(entity, fromCursor(cursor, col, f.getType()));
                    }
                }
                list.add(entity);
            }
            return list;
        } catch (Exception e) {
            Log.e(TAG, "query " + clazz.getName() + " failed", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private long insert(Object entity) {
        checkTable(entity.getClass());
        return mDb.insert(AfinalClassUtils.getTableName(entity.getClass()), null, toValues(entity, true));
    }

    /**
     * The entity's columns; the id only when it is not left to the database.
     */
    private ContentValues toValues(Object entity, boolean forInsert) {
        ContentValues values = new ContentValues();
        Field id = AfinalClassUtils.getPrimaryKeyField(entity.getClass());
        for (Field f : AfinalClassUtils.getColumnFields(entity.getClass())) {
            if (f.equals(id) && (!forInsert || isAutoIncrement(id))) {
                continue;
            }
            Object v = read(f, entity);
            if (v == null) {
                values.putNull(f.getName());
            } else if (v instanceof Boolean) {
                values.put(f.getName(), (Boolean) v ? 1 : 0);
            } else if (v instanceof java.util.Date) {
                values.put(f.getName(), ((java.util.Date) v).getTime());
            } else if (v instanceof Character) {
                values.put(f.getName(), v.toString());
            } else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
                values.put(f.getName(), ((Number) v).longValue());
            } else if (v instanceof Number) {
                values.put(f.getName(), ((Number) v).doubleValue());
            } else {
                values.put(f.getName(), v.toString());
            }
        }
        return values;
    }

    private static Object fromCursor(Cursor c, int col, Class<?> type) {
        if (type == String.class) {
            return c.getString(col);
        } else if (type == int.class || type == Integer.class) {
            return c.getInt(col);
        } else if (type == long.class || type == Long.class) {
            return c.getLong(col);
        } else if (type == short.class || type == Short.class) {
            return c.getShort(col);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) c.getInt(col);
        } else if (type == float.class || type == Float.class) {
            return c.getFloat(col);
        } else if (type == double.class || type == Double.class) {
            return c.getDouble(col);
        } else if (type == boolean.class || type == Boolean.class) {
            return c.getInt(col) != 0;
        } else if (type == char.class || type == Character.class) {
            String s = c.getString(col);
            return s.isEmpty() ? '\0' : s.charAt(0);
        } else if (type == java.sql.Date.class) {
            return new java.sql.Date(c.getLong(col));
        } else {
            return new java.util.Date(c.getLong(col));
        }
    }

    private static Object read(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isAutoIncrement(Field id) {
        Class<?> t = id.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    /**
     * Creates the entity's table the first time it is used.
     */
    private synchronized void checkTable(Class<?> clazz) {
        String table = AfinalClassUtils.getTableName(clazz);
        if (mCheckedTables.contains(table)) {
            return;
        }
        Field id = AfinalClassUtils.getPrimaryKeyField(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
        sql.append(quote(id.getName())).append(isAutoIncrement(id) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
        for (Field f : AfinalClassUtils.getColumnFields(clazz)) {
            if (!f.equals(id)) {
                sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
            }
        }
        mDb.execSQL(sql.append(")").toString());
        mCheckedTables.add(table);
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return "INTEGER";
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static String emptyToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s;
    }

    /**
     * Opens the database file; on a version change the config's listener upgrades it.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        private final DbUpdateListener mListener;

        OpenHelper(DaoConfig config) {
            super(config.getContext(), config.getDbName(), null, config.getDbVersion());
            mListener = config.getDbUpdateListener();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            mListener.onUpgrade(db, oldVersion, newVersion);
        }
    }

    /**
     * Called when the database's version is raised.
     */
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    /**
     * Which database to open: context, file name, version and the upgrade listener.
     */
    public static class DaoConfig {
        private Context mContext;
        private String mDbName = "afinal.db";
        private int dbVersion = 1;
        private DbUpdateListener dbUpdateListener;

        public Context getContext() {
            return mContext;
        }

        public void setContext(Context context) {
            mContext = context;
        }

        public String getDbName() {
            return mDbName;
        }

        public void setDbName(String dbName) {
            mDbName = dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public DbUpdateListener getDbUpdateListener() {
            return dbUpdateListener;
        }

        public void setDbUpdateListener(DbUpdateListener dbUpdateListener) {
            this.dbUpdateListener = dbUpdateListener;
        }
    }
}
