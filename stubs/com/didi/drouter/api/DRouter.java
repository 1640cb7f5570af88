/*
 * Stand-in for the router library (its route table is made by a Gradle plugin): the app registers
 * its routes and services itself. build(path).start(context) starts the registered activity with
 * the extras; a path outside this code is only recorded in `started`. build(Class).getService()
 * answers the registered implementation.
 */
package com.didi.drouter.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.drouter.annotation.Router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DRouter {
    private static final Map<String, Class<? extends Activity>> routes = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    /** Every route started, in order, with its extras. */
    public static final List<Request> started = Collections.synchronizedList(new ArrayList<>());

    /** Registers an activity under the path of its @Router annotation. */
    public static void registerRoute(Class<? extends Activity> activity) {
        routes.put(activity.getAnnotation(Router.class).path(), activity);
    }

    public static <T> void registerService(Class<T> type, T implementation) {
        services.put(type, implementation);
    }

    public static Class<? extends Activity> routeOf(String path) {
        return routes.get(path);
    }

    public static Request build(String path) {
        return new Request(path);
    }

    public static <T> ServiceRequest<T> build(Class<T> type) {
        return new ServiceRequest<>(type);
    }

    public static class Request {
        public final String path;
        public final Bundle extras = new Bundle();

        Request(String path) {
            this.path = path;
        }

        public Request putExtra(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Request putExtra(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        public Request putExtra(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public Request putExtras(Bundle bundle) {
            extras.putAll(bundle);
            return this;
        }

        public void start(Context context) {
            started.add(this);
            Class<? extends Activity> target = routes.get(path);
            if (target != null) {
                Intent intent = new Intent(context, target).putExtras(extras);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }

    public static class ServiceRequest<T> {
        private final Class<T> type;

        ServiceRequest(Class<T> type) {
            this.type = type;
        }

        public T getService() {
            return type.cast(services.get(type));
        }
    }
}
