package zenneria.hrvmon;

import android.database.Cursor;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

/**
 * Code module: helpers over SQL. Table and column names go in [brackets]; values are bound as
 * parameters, as text (String.valueOf), null staying NULL.
 */
public class dbutils {
public static String _db_text = "TEXT";
/** CREATE TABLE IF NOT EXISTS with one column per map entry (name -> type), in map order. */
public static String  _createtable(BA _ba,SQL _sql,String _tablename,Map _fieldsandtypes,String _primarykey) throws Exception{
StringBuilder _sb = new StringBuilder("CREATE TABLE IF NOT EXISTS [").append(_tablename).append("] (");
for (java.util.Map.Entry<Object,Object> _e : _fieldsandtypes.getObject().entrySet()) {
if (_sb.charAt(_sb.length()-1) != '(') _sb.append(", ");
_sb.append('[').append(_e.getKey()).append("] ").append(_e.getValue());
if (String.valueOf(_e.getKey()).equals(_primarykey)) _sb.append(" PRIMARY KEY");
}
_sql.ExecNonQuery(_sb.append(')').toString());
return "";
}
/** Inserts one row per Map.MyMap of the list, all in one transaction. */
public static String  _insertmaps(BA _ba,SQL _sql,String _tablename,List _listofmaps) throws Exception{
_sql.BeginTransaction();
try {
for (int _i = 0; _i < _listofmaps.getSize(); _i++) {
Map.MyMap _m = (Map.MyMap) _listofmaps.Get(_i);
StringBuilder _cols = new StringBuilder(), _marks = new StringBuilder();
List _args = new List();
_args.Initialize();
for (java.util.Map.Entry<Object,Object> _e : _m.entrySet()) {
if (_cols.length() > 0) { _cols.append(", "); _marks.append(", "); }
_cols.append('[').append(_e.getKey()).append(']');
_marks.append('?');
_args.Add(_text(_e.getValue()));
}
_sql.ExecNonQuery2("INSERT INTO [" + _tablename + "] (" + _cols + ") VALUES (" + _marks + ")",_args);
}
_sql.TransactionSuccessful();
} finally {
_sql.EndTransaction();
}
return "";
}
/** The query's rows as String[] (NULL as null); limit 0 means all rows; args may be null. */
public static List  _executememorytable(BA _ba,SQL _sql,String _query,String[] _stringargs,int _limit) throws Exception{
List _table = new List();
_table.Initialize();
Cursor _c = _sql.ExecQuery2(_query,_stringargs);
try {
while ((_limit <= 0 || _table.getSize() < _limit) && _c.moveToNext()) {
String[] _row = new String[_c.getColumnCount()];
for (int _i = 0; _i < _row.length; _i++) _row[_i] = _c.getString(_i);
_table.Add(_row);
}
} finally {
_c.close();
}
return _table;
}
public static String  _droptable(BA _ba,SQL _sql,String _tablename) throws Exception{
_sql.ExecNonQuery("DROP TABLE IF EXISTS [" + _tablename + "]");
return "";
}
/** UPDATE [table] SET [field] = newValue WHERE every column of the where map equals its value. */
public static String  _updaterecord(BA _ba,SQL _sql,String _tablename,String _field,Object _newvalue,Map _wherefieldequals) throws Exception{
StringBuilder _sb = new StringBuilder("UPDATE [").append(_tablename).append("] SET [").append(_field).append("] = ? WHERE ");
List _args = new List();
_args.Initialize();
_args.Add(_text(_newvalue));
for (java.util.Map.Entry<Object,Object> _e : _wherefieldequals.getObject().entrySet()) {
if (_args.getSize() > 1) _sb.append(" AND ");
_sb.append('[').append(_e.getKey()).append("] = ?");
_args.Add(_text(_e.getValue()));
}
_sql.ExecNonQuery2(_sb.toString(),_args);
return "";
}
private static Object _text(Object _value) {
return _value == null ? null : String.valueOf(_value);
}
}
