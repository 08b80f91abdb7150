package com.sonyericsson.httpfacebook.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class for storing string-string mappings.
 */
public class StringMap {
    /**
     * Parallel vectors: the value for keys[i] is values[i], so every change must update both at
     * the same index.
     */
    private Vector keys;
    private Vector values;

    /**
     * Creates a StringMap.
     */
    public StringMap() {
        keys = new Vector();
        values = new Vector();
    }

    /**
     * Creates a StringMap with the specified initial capacity.
     */
    public StringMap(int initialCapacity) {
        keys = new Vector(initialCapacity);
        values = new Vector(initialCapacity);
    }

    /**
     * Adds a mapping string between the specified key and value. If the key
     * has already been mapped, the old value will be replaced.
     *
     * @param key    The key string
     * @param value  The value string
     */
    public void put(String key, String value) {
        put(key, value, keys.size());
    }

    /**
     * Adds a mapping string between the specified key and value at the
     * specified position. If the key has already been mapped, the old value
     * will be replaced. It is up to the caller to ensure that elements are
     * not inserted at random places, to ensure that  keys() and values()
     * enumerates and mappings in a predictable way.
     *
     * @param key    The key string
     * @param value  The value string
     * @param pos    The position
     */
    public void put(String key, String value, int pos) {
        if (key != null) {
            // Any existing mapping is removed first, so pos counts positions after that removal
            // and replacing a key moves it to pos.
            delete(key);

            // A null value leaves the key unmapped, so put(key, null) acts as delete; a null key
            // is ignored.
            if (value != null) {
                // A pos at or past the end appends; a negative pos throws from insertElementAt.
                if (pos < keys.size()) {
                    keys.insertElementAt(key, pos);
                    values.insertElementAt(value, pos);
                } else {
                    keys.addElement(key);
                    values.addElement(value);
                }
            }
        }
    }

    /**
     * Returns the value mapped to the specified key.
     *
     * @param key The key
     * @return The value of the mapped key -or null if no mapping existed
     */
    public String get(String key) {
        String value = null;

        // Keys are matched with equals, not by identity.
        int pos = keys.indexOf(key);
        if (pos >= 0) {
            value = (String) values.elementAt(pos);
        }

        return value;
    }

    /**
     * Deletes the mapping for the specified key, if one exists.
     *
     * @param key The key to delete
     */
    public void delete(String key) {
        int pos = keys.indexOf(key);
        if (pos >= 0) {
            keys.removeElementAt(pos);
            values.removeElementAt(pos);
        }
    }

    /**
     * Deletes all mappings.
     */
    public void deleteAll() {
        keys.removeAllElements();
        values.removeAllElements();
    }

    /**
     * Returns the size of this map, i.e. the number of mappings.
     *
     * @return The size
     */
    public int size() {
        return keys.size();
    }

    /**
     * Returns an enumeration of the mapped keys. The order of the enumeration
     * is predictable, i.e. it is the order in which the mappings were added or
     * the order specified in put().
     *
     * @return An Enumeration of the keys
     */
    public Enumeration keys() {
        return keys.elements();
    }

    /**
     * Returns an enumeration of the mapped values. The order of the enumeration
     * is predictable, i.e. it is the order in which the mapped keys were added
     * or the order in which they were specified in put().
     *
     * @return an Enumeration of the values
     */
    public Enumeration values() {
        return values.elements();
    }

    /**
     * Returns a String representation of this StringMap.
     *
     * @return The String representation
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            sb.append(keys.elementAt(i));
            sb.append("=");
            sb.append(values.elementAt(i));
            sb.append("\n");
        }
        return sb.toString();
    }
}
