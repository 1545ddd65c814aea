/*
 * Passes a value to owner, with kind chosen at construction deciding the value's type and the
 * owner method called. Kind 0 takes a Configuration, 1 an Integer, 2 a MultiWindowModeInfo, and
 * any other kind a PipModeInfo. Each branch acts only when owner.N() returns true.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigConsumer implements ValueConsumer {
    public final int kind;
    public final androidx.fragment.app.e owner;

    public ConfigConsumer(androidx.fragment.app.e e, int i) {
        this.kind = i;
        this.owner = e;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        androidx.fragment.app.e owner = this.owner;
        // The argument is cast to the type its kind expects, so a value of another type throws
        // ClassCastException.
        switch (kind) {
            case 0:
                Configuration newConfig = (Configuration) obj;
                if (owner.N()) {
                    // The Configuration is passed on together with false.
                    owner.i(false, newConfig);
                }
                break;
            case 1:
                Integer it = (Integer) obj;
                // Kind 1 acts only for the value 80; any other Integer is ignored.
                if (owner.N() && it.intValue() == 80) {
                    owner.m(false);
                }
                break;
            case 2:
                MultiWindowModeInfo multiWindowInfo = (MultiWindowModeInfo) obj;
                if (owner.N()) {
                    boolean z = multiWindowInfo.inMultiWindowMode;
                    owner.n(false);
                }
                break;
            // Any kind other than 0, 1 or 2 ends up here.
            default:
                PipModeInfo pipInfo = (PipModeInfo) obj;
                if (owner.N()) {
                    boolean z2 = pipInfo.inPictureInPictureMode;
                    owner.s(false);
                }
                break;
        }
    }
}
