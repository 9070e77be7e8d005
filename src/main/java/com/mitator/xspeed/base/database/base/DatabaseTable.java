package com.mitator.xspeed.base.database.base;

/**
 * A table as the current code defines it: its name and its CREATE TABLE statement.
 */
public class DatabaseTable {
    private final String tableName;
    private final String createStatement;

    public DatabaseTable(String tableName, String createStatement) {
        this.tableName = tableName;
        this.createStatement = createStatement;
    }

    public String getTableName() {
        return tableName;
    }

    public String getCreateStatement() {
        return createStatement;
    }
}
