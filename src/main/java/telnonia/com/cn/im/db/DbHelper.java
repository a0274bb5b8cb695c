/*
 * Single SQLite database for chat data with two tables, each reached through an inner DAO that
 * writes through the helper's own writable database. The helper is a lazily created singleton
 * built on the application context.
 */
package telnonia.com.cn.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat's local database: the contacts met in chat (users) and the invitations received from
 * them. Deleting a conversation removes both for that account.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static DbHelper instance;
    private final UserDao userDao = new UserDao();
    private final InviteMessageDao inviteMessageDao = new InviteMessageDao();

    private DbHelper(Context context) {
        // This is version 1 of chat.db, and onCreate runs only when the database file does not
        // exist yet.
        super(context.getApplicationContext(), "chat.db", null, 1);
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // username is the primary key, so each account has one row.
        db.execSQL("CREATE TABLE users (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
        db.execSQL("CREATE TABLE invite_message (id INTEGER PRIMARY KEY AUTOINCREMENT, sender TEXT, reason TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public InviteMessageDao getInviteMessageDao() {
        return inviteMessageDao;
    }

    public class UserDao {
        /** Keeps the name and photo of an account met in chat. */
        public void saveUser(String username, String nick, String avatar) {
            // INSERT OR REPLACE overwrites any row with the same username, so saving twice keeps
            // the newest name and photo.
            getWritableDatabase().execSQL("INSERT OR REPLACE INTO users (username, nick, avatar) VALUES (?, ?, ?)",
                    new Object[]{username, nick, avatar});
        }

        public int deleteUser(String username) {
            // Returns the number of rows removed, which is 0 when the account was unknown.
            return getWritableDatabase().delete("users", "username = ?", new String[]{username});
        }
    }

    public class InviteMessageDao {
        public int deleteByFrom(String from) {
            // Removes every invitation from that sender and returns how many were removed.
            return getWritableDatabase().delete("invite_message", "sender = ?", new String[]{from});
        }
    }
}
