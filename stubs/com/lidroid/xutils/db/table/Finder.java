// Stand-in for xUtils 2 (not served): a column that loads related rows; no entity here declares
// one, so TableUtils never makes it.
package com.lidroid.xutils.db.table;

import java.lang.reflect.Field;

public class Finder extends Column {

    Finder(Field field, String name) {
        super(field, name);
    }
}
