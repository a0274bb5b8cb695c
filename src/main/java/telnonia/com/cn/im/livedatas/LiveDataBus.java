/*
 * Lazily creates one MutableLiveData per key and returns that same instance for every later
 * request of the key.
 */
package telnonia.com.cn.im.livedatas;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide channels of LiveData by key ("message_change", "conversation_delete", ...): a screen
 * posts an event to a key and every screen observing that key receives it.
 */
public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();
    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        // The type argument is only cast, never checked. Two callers using one key with different
        // types share one channel, and the wrong type fails only where an observer uses the value.
        MutableLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(key, channel);
        }
        return (MutableLiveData<T>) channel;
    }

    /**
     * Delegates to the typed form, so it shares the same lock and map.
     */
    public MutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }
}
