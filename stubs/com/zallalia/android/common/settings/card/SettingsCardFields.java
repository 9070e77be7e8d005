// Helper of the settings card holders stand-ins (com.zallalia.android.common.settings.card): reads a card's fields by name.
package com.zallalia.android.common.settings.card;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads a setting card's values by name (a public field, or a Kotlin property's getter), so the
 * holders build without the app's card classes (unnamed.SettingsGoData / SwitchCardItem).
 */
final class SettingsCardFields {

    private SettingsCardFields() {
    }

    static Object get(Object item, String name) {
        if (item == null) {
            return null;
        }
        try {
            Field field = item.getClass().getField(name);
            return field.get(item);
        } catch (Exception ignored) {
            // not a public field: try the getter
        }
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String getter : new String[]{"get" + suffix, "is" + suffix, name}) {
            try {
                Method method = item.getClass().getMethod(getter);
                return method.invoke(item);
            } catch (Exception ignored) {
                // next form
            }
        }
        return null;
    }

    static String string(Object item, String name) {
        Object value = get(item, name);
        return value == null ? "" : value.toString();
    }

    static boolean bool(Object item, String name, boolean fallback) {
        Object value = get(item, name);
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    static int integer(Object item, String name, int fallback) {
        Object value = get(item, name);
        return value instanceof Integer ? (Integer) value : fallback;
    }
}
