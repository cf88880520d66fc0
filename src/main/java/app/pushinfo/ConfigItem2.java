/*
 * Holds a key/value pair whose identity is the key alone. Two items with the same key but
 * different values compare equal and hash alike, so in a set or map key a later value does not
 * displace an earlier one.
 */
package app.pushinfo;

public final class ConfigItem2 {
    public String mKey;
    public String mValue;

    public ConfigItem2(String key, String value) {
        mKey = key;
        mValue = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ConfigItem2 other = (ConfigItem2) obj;
        // Two null keys count as equal; a null and a non-null key do not.
        if (mKey == null) {
            if (other.mKey != null) {
                return false;
            }
        } else if (!mKey.equals(other.mKey)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null key hashes to 31; otherwise it is the key's hash plus 31.
        int result = mKey == null ? 0 : mKey.hashCode();
        return result + 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ConfigItem{mKey='");
        builder.append(mKey);
        builder.append("', mValue='");
        builder.append(mValue);
        builder.append("'");
        builder.append('}');
        return builder.toString();
    }
}
