// Stand-in server (stands in for the app's own web servers' database): the one shared store.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Tables of rows that every part shares, so that what one part's endpoint saves another's reads.
 * A row is a map of field names to plain values (String, Number, Boolean, List, Map); each row
 * gets a numeric "id" (Long) on insert unless it brings one. Fields are compared by their text, so
 * 7 and "7" are the same. Rows handed out are copies: change them through {@link #update}.
 *
 * <p>The data lives in the JVM, not in this class, so that test classes loaded by different
 * Robolectric sandboxes read and write the same tables.
 */
public final class Store {
    private final Map<String, List<Map<String, Object>>> tables;
    private final Map<String, Long> ids;

    Store(Map<String, List<Map<String, Object>>> tables, Map<String, Long> ids) {
        this.tables = tables;
        this.ids = ids;
    }

    /** A row (or any object) from name/value pairs, in order. */
    public static Map<String, Object> row(Object... nameValues) {
        return Json.obj(nameValues);
    }

    /** The next id of a table (1, 2, ...). */
    public long nextId(String table) {
        synchronized (tables) {
            long id = ids.getOrDefault(table, 0L) + 1;
            ids.put(table, id);
            return id;
        }
    }

    /** Inserts a row; gives it the next "id" unless it has one. Returns a copy of the stored row. */
    public Map<String, Object> insert(String table, Map<String, ?> row) {
        synchronized (tables) {
            Map<String, Object> r = new LinkedHashMap<>(row);
            if (r.get("id") == null) {
                r.put("id", nextId(table));
            } else if (r.get("id") instanceof Number) {
                long given = ((Number) r.get("id")).longValue();
                if (given > ids.getOrDefault(table, 0L)) ids.put(table, given);
            }
            tables.computeIfAbsent(table, k -> new ArrayList<>()).add(r);
            return new LinkedHashMap<>(r);
        }
    }

    /** Every row of a table, in insertion order. */
    public List<Map<String, Object>> all(String table) {
        return where(table, r -> true);
    }

    /** The rows whose fields equal the given values: {@code find("resume", "userId", 7)}. */
    public List<Map<String, Object>> find(String table, Object... fieldValues) {
        return where(table, matcher(fieldValues));
    }

    /** The first row whose fields equal the given values, or null. */
    public Map<String, Object> one(String table, Object... fieldValues) {
        List<Map<String, Object>> l = find(table, fieldValues);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The row with this id, or null. */
    public Map<String, Object> get(String table, Object id) {
        return one(table, "id", id);
    }

    /** The rows that the test accepts. */
    public List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        synchronized (tables) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : tables.getOrDefault(table, List.of())) {
                if (test.test(r)) out.add(new LinkedHashMap<>(r));
            }
            return out;
        }
    }

    public int count(String table, Object... fieldValues) {
        return find(table, fieldValues).size();
    }

    /** Puts the changes into the row with this id; returns a copy of the changed row, or null. */
    public Map<String, Object> update(String table, Object id, Map<String, ?> changes) {
        synchronized (tables) {
            for (Map<String, Object> r : tables.getOrDefault(table, List.of())) {
                if (same(r.get("id"), id)) {
                    r.putAll(changes);
                    return new LinkedHashMap<>(r);
                }
            }
            return null;
        }
    }

    /** Puts the changes into every row that the test accepts; returns how many. */
    public int updateWhere(String table, Predicate<Map<String, Object>> test, Map<String, ?> changes) {
        synchronized (tables) {
            int n = 0;
            for (Map<String, Object> r : tables.getOrDefault(table, List.of())) {
                if (test.test(new LinkedHashMap<>(r))) {
                    r.putAll(changes);
                    n++;
                }
            }
            return n;
        }
    }

    /** Deletes the row with this id. */
    public boolean delete(String table, Object id) {
        return deleteWhere(table, r -> same(r.get("id"), id)) > 0;
    }

    /** Deletes every row that the test accepts; returns how many. */
    public int deleteWhere(String table, Predicate<Map<String, Object>> test) {
        synchronized (tables) {
            List<Map<String, Object>> rows = tables.get(table);
            if (rows == null) return 0;
            int before = rows.size();
            rows.removeIf(r -> test.test(new LinkedHashMap<>(r)));
            return before - rows.size();
        }
    }

    /** Empties a table (its ids go on counting). */
    public void clear(String table) {
        synchronized (tables) {
            tables.remove(table);
        }
    }

    /** A test that matches rows whose fields equal the given values (compared as text). */
    public static Predicate<Map<String, Object>> matcher(Object... fieldValues) {
        return r -> {
            for (int i = 0; i + 1 < fieldValues.length; i += 2) {
                if (!same(r.get(String.valueOf(fieldValues[i])), fieldValues[i + 1])) return false;
            }
            return true;
        };
    }

    /** Two field values are the same when their texts are ("7", 7 and 7L alike). */
    public static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        return Objects.equals(text(a), text(b));
    }

    private static String text(Object v) {
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d)) return String.valueOf((long) d);
        }
        return String.valueOf(v);
    }
}
