/*
 * Describes an activity target as an Intent plus a mime type. applyAttributes reads the inflated
 * XML attributes, fills the package, component, action and data of a lazily created Intent, and
 * swaps the app's package name in for the ${applicationId} placeholder in the package, data and
 * mime type strings. equals and hashCode combine the base class's result with Intent filter
 * equality and the mime type, and toString names the target class or, lacking one, the action.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

public final class AppIntentAttributes extends Session {
    public Intent intent;
    public String mimeType;

    public AppIntentAttributes(DestinationNavigator navigator) {
        super(navigator);
    }

    /**
     * Null in gives null out; otherwise the string goes to StringReplacer.replaceAll with the
     * placeholder and this context's package name.
     */
    public static String replaceApplicationId(Context context, String str) {
        if (str != null) {
            String packageName = context.getPackageName();
            packageName.getClass();
            return StringReplacer.replaceAll(str, "${applicationId}", packageName);
        }
        return null;
    }

    @Override
    public final void applyAttributes(Context context, AttributeSet set) {
        // Base attributes are applied first so the parent's state is set before the intent parts.
        super.applyAttributes(context, set);
        TypedArray obtainAttributes = context.getResources().obtainAttributes(set, DestinationStyleable.ACTIVITY);
        obtainAttributes.getClass();
        // Index 4 is read as the target package; setPackage runs even with null, clearing any
        // earlier package.
        String replaceApplicationId = replaceApplicationId(context, obtainAttributes.getString(4));
        Intent intent = this.intent;
        if (intent == null) {
            intent = new Intent();
            this.intent = intent;
        }
        intent.setPackage(replaceApplicationId);
        String string = obtainAttributes.getString(0);
        if (string != null) {
            // A leading dot means a class relative to the app: package a.b with ".Main" becomes
            // "a.b.Main".
            if (string.charAt(0) == '.') {
                string = context.getPackageName() + string;
            }
            ComponentName componentName = new ComponentName(context, string);
            Intent intent2 = this.intent;
            if (intent2 == null) {
                intent2 = new Intent();
                this.intent = intent2;
            }
            intent2.setComponent(componentName);
        }
        String string2 = obtainAttributes.getString(1);
        Intent intent3 = this.intent;
        if (intent3 == null) {
            intent3 = new Intent();
            this.intent = intent3;
        }
        // The action is set even when the attribute is absent, leaving it null.
        intent3.setAction(string2);
        String replaceApplicationId2 = replaceApplicationId(context, obtainAttributes.getString(2));
        // Data is set only when present, so an earlier data URI survives a missing attribute.
        if (replaceApplicationId2 != null) {
            Uri parse = Uri.parse(replaceApplicationId2);
            Intent intent4 = this.intent;
            if (intent4 == null) {
                intent4 = new Intent();
                this.intent = intent4;
            }
            intent4.setData(parse);
        }
        // Overwritten on each call, with null when the attribute is absent.
        this.mimeType = replaceApplicationId(context, obtainAttributes.getString(3));
        // Recycling hands the TypedArray back, so it must follow the last read.
        obtainAttributes.recycle();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && (obj instanceof AppIntentAttributes) && super.equals(obj)) {
            Intent intent = this.intent;
            // filterEquals compares the intent's filter parts such as action, data, type, class
            // and categories while ignoring extras; two null intents count as equal.
            if ((intent != null ? intent.filterEquals(((AppIntentAttributes) obj).intent) : ((AppIntentAttributes) obj).intent == null) && Intrinsics.areEqual(this.mimeType, ((AppIntentAttributes) obj).mimeType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = super.hashCode() * 31;
        Intent intent = this.intent;
        // Uses filterHashCode so it agrees with the filterEquals test in equals.
        int filterHashCode = (hashCode + (intent != null ? intent.filterHashCode() : 0)) * 31;
        String str = this.mimeType;
        return filterHashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String action;
        Intent intent = this.intent;
        ComponentName component = intent != null ? intent.getComponent() : null;
        StringBuilder sb = new StringBuilder(super.toString());
        // A component class is preferred; the action is shown only when no component is set.
        if (component != null) {
            sb.append(" class=");
            sb.append(component.getClassName());
        } else {
            Intent intent2 = this.intent;
            if (intent2 == null) {
                action = null;
            } else {
                action = intent2.getAction();
            }
            if (action != null) {
                sb.append(" action=");
                sb.append(action);
            }
        }
        return sb.toString();
    }
}
