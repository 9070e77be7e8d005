/*
 * Edits a class loader's internal path list by reflection. The given folder goes first in
 * nativeLibraryDirectories, and the native path elements are then rebuilt from those folders plus
 * the system ones. Fields and the method are looked up the class hierarchy. A missing name, a
 * wrong type or a refused access ends in the catch block with a log line and leaves the loader
 * changed only as far as the steps got.
 */
package com.talrolor.mnavpncomm.load;

import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Puts a folder of copied .so files in front of a class loader's native library search path, so
 * that the next System.loadLibrary of those names loads them from there.
 */
public class Attribution {

    private static final String logTag = "LoadManager:::";

    public static void ReportAddCustomDomain(ClassLoader classLoader, String libPath) {
        if (classLoader == null || libPath == null) {
            return;
        }
        File folder = new File(libPath);
        // Null arguments and a missing or non-directory path return before any reflection, leaving
        // the loader untouched.
        if (!folder.isDirectory()) {
            Log.d(logTag, "no lib folder: " + libPath);
            return;
        }
        try {
            Object pathList = findField(classLoader.getClass(), "pathList").get(classLoader);
            Field dirsField = findField(pathList.getClass(), "nativeLibraryDirectories");
            @SuppressWarnings("unchecked")
            Collection<File> current = (Collection<File>) dirsField.get(pathList);
            // The folder is dropped from the old list, so adding the same path twice makes no
            // duplicate. For example, with [A, B], adding A gives [A, B] and adding C gives [C, A,
            // B].
            List<File> dirs = new ArrayList<>();
            dirs.add(folder);
            if (current != null) {
                for (File dir : current) {
                    if (!folder.equals(dir)) {
                        dirs.add(dir);
                    }
                }
            }
            dirsField.set(pathList, dirs);

            Field systemDirsField = findField(pathList.getClass(), "systemNativeLibraryDirectories");
            @SuppressWarnings("unchecked")
            Collection<File> systemDirs = (Collection<File>) systemDirsField.get(pathList);
            // The search elements are built from the app folders first and the system folders
            // after, so the copied libraries are found before same-named ones elsewhere.
            List<File> all = new ArrayList<>(dirs);
            if (systemDirs != null) {
                all.addAll(systemDirs);
            }
            Method makePathElements = findMethod(pathList.getClass(), "makePathElements", List.class);
            Object elements = makePathElements.invoke(
                    Modifier.isStatic(makePathElements.getModifiers()) ? null : pathList, all);
            findField(pathList.getClass(), "nativeLibraryPathElements").set(pathList, elements);
            Log.d(logTag, "native lib path added: " + libPath);
        } catch (Throwable t) {
            Log.e(logTag, "add native lib path failed: " + t.getMessage());
        }
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Method findMethod(Class<?> type, String name, Class<?>... params) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, params);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }
}
