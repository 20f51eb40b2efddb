/*
 * Stand-in for ActiveAndroid (not served here): a small ORM over Android's SQLite, written from
 * this app's callers. See README, "stubs/".
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.List;

/** new Select().from(X.class).where("name = ?", value).execute() / executeSingle() */
public final class Select {

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<T>(type);
    }

    /** Reads one or all rows; the values of the where clause are bound as SQL parameters. */
    public static final class From<T extends Model> {
        private final Class<T> type;
        private String where;
        private String[] args;

        From(Class<T> type) {
            this.type = type;
        }

        public From<T> where(String clause, Object... values) {
            where = clause;
            args = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                args[i] = String.valueOf(values[i]);
            }
            return this;
        }

        public List<T> execute() {
            return ActiveAndroid.query(type, where, args, null);
        }

        public T executeSingle() {
            List<T> rows = ActiveAndroid.query(type, where, args, "1");
            return rows.isEmpty() ? null : rows.get(0);
        }
    }
}
