package com.VALLETIA.cbsl.Model;

/**
 * One row of the cache or unsent table: a record's JSON.
 */
public class DbRecord {

    private String json;

    public DbRecord(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
