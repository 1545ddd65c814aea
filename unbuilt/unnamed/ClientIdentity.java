/*
 * Identifies a client by package name and a strict flag. Every other value that takes part in
 * equality and hashing is fixed, so two identities are equal exactly when both of these match.
 */
package unnamed;

import java.util.Arrays;

public final class ClientIdentity {
    public final boolean strict;

    public final String packageName;

    public ClientIdentity(String packageName, boolean strict) {
        // The package name is checked with checkNotEmpty; the second check is on a fixed literal.
        JsonDecoder.checkNotEmpty(packageName);
        this.packageName = packageName;
        JsonDecoder.checkNotEmpty("com.google.android.gms");
        this.strict = strict;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClientIdentity)) {
            return false;
        }
        ClientIdentity clientIdentity = (ClientIdentity) obj;
        // Only packageName and strict can differ between instances; the other comparisons are
        // between constants.
        if (CloseableUtils.equal(this.packageName, clientIdentity.packageName)) {
            if (CloseableUtils.equal("com.google.android.gms", "com.google.android.gms")) {
                if (CloseableUtils.equal(null, null) && this.strict == clientIdentity.strict) {
                    return true;
                }
            }
        }
        return false;
    }

    public int hashCode() {
        // Folds the same fields as equals plus fixed values, so equal identities hash alike.
        Integer bindFlags = 4225;
        return Arrays.hashCode(new Object[]{this.packageName, "com.google.android.gms", null, bindFlags, Boolean.valueOf(this.strict)});
    }

    public String toString() {
        // The string form is just the package name.
        String n = this.packageName;
        if (n == null) {
            JsonDecoder.throwNull(null);
            throw null;
        }
        return n;
    }
}
