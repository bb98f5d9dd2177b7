// Stand-in for the messaging SDK's CreateTableSql: no IM server here; plain defaults.
package cn.zensaro.biz.db.sql;

public class CreateTableSql {
    public static String build(String table) { return null; }
}
