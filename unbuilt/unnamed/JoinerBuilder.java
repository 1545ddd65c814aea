/*
 * Holds a separator used two ways: join concatenates a list's elements with it between them, and
 * accept sends it in a Parcel to a remote service along with a ResultCallback built from the given
 * TaskSource.
 */
package unnamed;

import android.os.Parcel;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class JoinerBuilder implements ClientCall {
    public final String separator;

    public JoinerBuilder(int i, String str) {
        // Kind 1 stores the separator as given, null included; any other kind throws
        // NullPointerException on null through getClass().
        switch (i) {
            case 1:
                this.separator = str;
                return;
            default:
                str.getClass();
                this.separator = str;
                return;
        }
    }

    public static CharSequence toCharSequence(Object o) {
        Objects.requireNonNull(o);
        return o instanceof CharSequence ? (CharSequence) o : o.toString();
    }

    /**
     * First element alone, then separator plus element for each further one: ["a", 1, "b"] with ",
     * " gives "a, 1, b"; an empty iterator appends nothing.
     */
    public void appendAll(StringBuilder builder, Iterator iterator) {
        try {
            if (iterator.hasNext()) {
                ((Appendable) builder).append(toCharSequence(iterator.next()));
                while (iterator.hasNext()) {
                    ((Appendable) builder).append((CharSequence) this.separator);
                    ((Appendable) builder).append(toCharSequence(iterator.next()));
                }
            }
        } catch (IOException e) {
            // StringBuilder's append does not throw IOException, so this branch exists only for
            // the Appendable signature.
            ExceptionUtils.propagate(e);
        }
    }

    @Override
    public void accept(Object clientObj, Object sourceObj) {
        TaskSource taskSource = (TaskSource) sourceObj;
        BaseServiceClient client = (ServiceClient) clientObj;
        int marker = ClientStatics.initMarker;
        ResultCallback callback = new ResultCallback(taskSource);
        ProxyBase proxy = (ServiceInterface) client.getService();
        // Parcel order is callback binder, separator, empty string, null; the parcel is then sent
        // with transaction code 11.
        Parcel data = proxy.obtainData();
        ParcelWriter.writeBinder(data, callback);
        data.writeString(this.separator);
        data.writeString("");
        data.writeString(null);
        proxy.transact(data, 11);
    }

    public String join(List list) {
        Iterator it = list.iterator();
        StringBuilder sb = new StringBuilder();
        appendAll(sb, it);
        return sb.toString();
    }
}
