// Stand-in for Forge's MinecraftForge: its event bus calls each @SubscribeEvent method with the events of its parameter's type.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();

    public static class EventBus {
        private record Listener(Object target, Method method) {}

        private final List<Listener> listeners = new ArrayList<>();

        public void register(Object target) {
            for (Method method : target.getClass().getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1) {
                    listeners.add(new Listener(target, method));
                }
            }
        }

        public void post(Object event) {
            for (Listener listener : listeners) {
                if (listener.method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        listener.method.invoke(listener.target, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }

        /** Drops every listener, so that a test starts from a newly loaded mod. */
        public void clear() { listeners.clear(); }
    }
}
