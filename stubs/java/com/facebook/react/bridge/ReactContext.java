/*
 * Stand-in for React Native's ReactContext: the activity's context; the JavaScript modules it hands
 * out record what native code sends them.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
    /** The device events sent to JavaScript, in order, as "name" or "name params". */
    public final List<String> sentEvents = new ArrayList<>();
    private final Activity currentActivity;

    public ReactContext(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        if (moduleInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("No JavaScript module " + moduleInterface.getName());
        }
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
            (name, data) -> sentEvents.add(data == null ? name : name + " " + data);
        return (T) emitter;
    }
}
