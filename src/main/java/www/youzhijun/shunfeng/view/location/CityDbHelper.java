/*
 * Supplies city data from a SQLite file shipped in the assets. copyDatabase must run before the
 * first query, because query opens the copy in the app's databases folder read-only. Both loaders
 * go through query, which opens the database and maps each row's name and pinyin into a City. It
 * closes the cursor and the database before returning the list.
 */
package www.youzhijun.shunfeng.view.location;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import www.youzhijun.shunfeng.ui.adapter.model.City;

/**
 * Reads the bundled city database (assets/china_cities.db, table city(id, name, pinyin)).
 */
public class CityDbHelper {

    private static final String DB_NAME = "china_cities.db";

    private final Context context;
    private final File dbFile;

    public CityDbHelper(Context context) {
        this.context = context;
        // getDatabasePath gives a path under the app's databases folder; the file may not exist
        // yet.
        this.dbFile = context.getDatabasePath(DB_NAME);
    }

    /**
     * Copies the database out of the assets when it is not in the databases folder yet.
     */
    public void copyDatabase() {
        // A file already there is never overwritten by later calls.
        if (dbFile.exists()) {
            return;
        }
        File dir = dbFile.getParentFile();
        // FileOutputStream does not create missing folders, so the databases folder is made first.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("CityDbHelper", "copyDatabase failed", e);
            // A failed copy can leave a partial file; deleting it lets the next call try again
            // instead of stopping at the exists check.
            dbFile.delete();
        }
    }

    /**
     * Every city, ordered by pinyin.
     */
    public List<City> loadAllCities() {
        return query("SELECT name, pinyin FROM city ORDER BY pinyin", null);
    }

    /**
     * Cities whose name or pinyin contains the keyword, ordered by pinyin.
     */
    public List<City> searchCities(String keyword) {
        // The keyword is bound as an argument, not spliced into the SQL, but any % or _ in it
        // still acts as a LIKE wildcard. A null keyword becomes the text "%null%".
        String like = "%" + keyword + "%";
        return query("SELECT name, pinyin FROM city WHERE name LIKE ? OR pinyin LIKE ? ORDER BY pinyin",
                new String[]{like, like});
    }

    private List<City> query(String sql, String[] args) {
        List<City> result = new ArrayList<>();
        // Opened and closed on each query, read-only; openDatabase throws if copyDatabase has not
        // produced the file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor cursor = db.rawQuery(sql, args);
            try {
                while (cursor.moveToNext()) {
                    // Column order follows the SELECT: index 0 is name, 1 is pinyin.
                    result.add(new City(cursor.getString(0), cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return result;
    }
}
