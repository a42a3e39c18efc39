// Replacement for the outside library xUtils 2 (not served by any registry here): only what this project calls.
package com.lidroid.xutils.db.sqlite;

/** One condition "column op ?", its value passed as an SQL parameter. */
public class WhereBuilder {
	public final String clause;
	public final String[] args;

	private WhereBuilder(String clause, String[] args) {
		this.clause = clause;
		this.args = args;
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder(columnName + " " + op + " ?", new String[] { String.valueOf(value) });
	}
}
