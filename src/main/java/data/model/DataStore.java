/*
 * Holds one shared key and value string pair through a lazily created singleton whose creation is
 * guarded by the class lock.
 */
package data.model;

public class DataStore {
    public String key;
    public String value;

    public static DataStore instance = null;

    public static synchronized DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }
}
