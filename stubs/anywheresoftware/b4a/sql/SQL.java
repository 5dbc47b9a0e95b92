/* Stand-in for the B4A runtime's SQL: a SQLite database file, on android.database.sqlite. */
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.objects.collections.List;

public class SQL {
	private SQLiteDatabase db;

	/** Opens dir/fileName (creating it when allowed); no android_metadata table is added. */
	public void Initialize(String dir, String fileName, boolean createIfNecessary) {
		if (db != null)
			db.close();
		db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS | (createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : 0));
	}

	public void ExecNonQuery(String statement) {
		db.execSQL(statement);
	}

	/** Runs the statement with args bound to its ? placeholders. */
	public void ExecNonQuery2(String statement, List args) {
		db.execSQL(statement, args.getObject().toArray());
	}

	/** Runs the query with args (may be null) bound to its ? placeholders; the caller closes the cursor. */
	public Cursor ExecQuery2(String query, String[] args) {
		return db.rawQuery(query, args);
	}

	public void BeginTransaction() {
		db.beginTransaction();
	}

	public void TransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void EndTransaction() {
		db.endTransaction();
	}

	public void Close() {
		db.close();
	}
}
