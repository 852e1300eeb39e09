// Stand-in for the IM SDK's bundled event bus: hands every call on to greenrobot's EventBus 2.4, which
// has the same onEvent* method naming (onEventMainThread runs on the main thread).
package io.rong.eventbus;

public class EventBus {
    private static final EventBus sDefault = new EventBus();
    private final de.greenrobot.event.EventBus mBus = de.greenrobot.event.EventBus.getDefault();

    public static EventBus getDefault() {
        return sDefault;
    }

    public void register(Object subscriber) {
        mBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        mBus.unregister(subscriber);
    }

    public void post(Object event) {
        mBus.post(event);
    }
}
