/*
 * Stand-in for afinal's class helper (the afinal library is served by no registry), under the package
 * the app's code names: how FinalDb maps an entity class to its table.
 */
package net.tsz.afinal.db.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class AfinalClassUtils {

    /**
     * afinal's table name: the class's full name with its dots replaced by underscores.
     */
    public static String getTableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }

    /**
     * The primary key: the field "id", else "_id".
     */
    public static Field getPrimaryKeyField(Class<?> clazz) {
        Field underscore = null;
        for (Field f : getColumnFields(clazz)) {
            if ("id".equals(f.getName())) {
                return f;
            }
            if ("_id".equals(f.getName())) {
                underscore = f;
            }
        }
        if (underscore == null) {
            throw new IllegalArgumentException(clazz.getName() + " has no id field");
        }
        return underscore;
    }

    /**
     * The fields stored as columns: the instance fields of plain types (numbers, booleans, chars,
     * strings, dates) of the class and its super classes; static and transient ones are skipped.
     */
    public static List<Field> getColumnFields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !isBaseType(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static boolean isBaseType(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == Integer.class || t == Long.class || t == Short.class
                || t == Byte.class || t == Float.class || t == Double.class || t == Boolean.class
                || t == Character.class || java.util.Date.class.isAssignableFrom(t);
    }
}
