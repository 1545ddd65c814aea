/*
 * Forwards each played name to whatever callback the container holds at that moment. Because the
 * callback is read on every call, a callback set or cleared later is picked up, and when none is
 * set the name is dropped.
 */
package unnamed;

import dk.braravel.play.views.CustomContainer;

import kotlin.jvm.functions.Function1;

/**
 * The video players' "played" report as the video container hands it on (mode 2, the one the app
 * creates): the name a video was played with goes to the container's onVideoPlayedCallback, if set.
 */
public final class PlayerCallback implements Function1<String, kotlin.Unit> {
    public final int mode;
    public final Object captured;

    public PlayerCallback(int mode, Object captured) {
        this.mode = mode;
        this.captured = captured;
    }

    @Override
    public final kotlin.Unit invoke(String name) {
        Function1<String, kotlin.Unit> callback = ((CustomContainer) this.captured).getOnVideoPlayedCallback();
        if (callback != null) {
            callback.invoke(name);
        }
        return kotlin.Unit.INSTANCE;
    }
}
