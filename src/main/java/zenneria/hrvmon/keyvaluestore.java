package zenneria.hrvmon;

import android.database.Cursor;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.sql.SQL;

/**
 * Class module: a key/value store kept in the table main of a SQLite file. Values are stored as
 * text (String.valueOf), so 300 reads back as "300".
 */
public class keyvaluestore {
private SQL _sql1 = null;
public boolean IsInitialized() {
return _sql1 != null;
}
public String  _initialize(BA _ba,String _dir,String _filename) throws Exception{
_sql1 = new SQL();
_sql1.Initialize(_dir,_filename,true);
_sql1.ExecNonQuery("CREATE TABLE IF NOT EXISTS main(key TEXT PRIMARY KEY, value TEXT)");
return "";
}
public String  _putsimple(String _key,Object _value) throws Exception{
_sql1.ExecNonQuery2("INSERT OR REPLACE INTO main VALUES(?, ?)",_args(_key,String.valueOf(_value)));
return "";
}
/** The value stored under the key, or null when the key is missing. */
public String  _getsimple(String _key) throws Exception{
Cursor _c = _sql1.ExecQuery2("SELECT value FROM main WHERE key = ?",new String[]{_key});
try {
return _c.moveToFirst() ? _c.getString(0) : null;
} finally {
_c.close();
}
}
/** The keys in the order their rows were written (a replaced key moves to the end). */
public List  _listkeys() throws Exception{
List _res = new List();
_res.Initialize();
Cursor _c = _sql1.ExecQuery2("SELECT key FROM main ORDER BY rowid",null);
while (_c.moveToNext())
_res.Add(_c.getString(0));
_c.close();
return _res;
}
public String  _deleteall() throws Exception{
_sql1.ExecNonQuery("DELETE FROM main");
return "";
}
private static List _args(Object... _values) {
List _l = new List();
_l.Initialize();
for (Object _v : _values)
_l.Add(_v);
return _l;
}
}
