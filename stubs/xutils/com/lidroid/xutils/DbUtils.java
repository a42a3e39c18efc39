// Replacement for the outside library xUtils 2 (not served by any registry here): only what this project calls.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A real SQLite database: one table per entity class, named after the class, made when first needed,
 * with the integer field "id" as its key and a column for each other instance field.
 */
public class DbUtils {
	/** One open database per file: each create() for it hands back the same one */
	private static final Map<String, DbUtils> opened = new HashMap<String, DbUtils>();

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils dbUtils = opened.get(path);
		if (dbUtils == null || !dbUtils.db.isOpen()) {
			dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			opened.put(path, dbUtils);
		}
		return dbUtils;
	}

	public void save(Object entity) throws DbException {
		try {
			Field id = entity.getClass().getField("id");
			id.setInt(entity, (int) db.insertOrThrow(table(entity.getClass()), null, values(entity)));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
		try {
			ContentValues all = values(entity);
			ContentValues values = new ContentValues();
			for (String column : updateColumnNames) {
				values.put(column, all.getAsString(column));
			}
			db.update(table(entity.getClass()), values, whereBuilder.clause, whereBuilder.args);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private String table(Class<?> type) {
		String table = type.getName().replace('.', '_');
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(type)) {
			sql.append(", ").append(field.getName());
		}
		db.execSQL(sql.append(')').toString());
		return table;
	}

	private static ContentValues values(Object entity) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : columns(entity.getClass())) {
			Object value = field.get(entity);
			values.put(field.getName(), value == null ? null : String.valueOf(value));
		}
		return values;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.getName().equals("id")) {
				fields.add(field);
			}
		}
		return fields;
	}
}
