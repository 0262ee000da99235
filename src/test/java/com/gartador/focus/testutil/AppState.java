package com.gartador.focus.testutil;

import android.Manifest;

import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Robolectric keeps one class loader across tests, and so the app's singletons (preferences, database session, sync
 * services, the signed-in user) would outlive the Application they were made from. Call {@link #reset()} first in
 * each test: it clears every static, non-final field of the app's own types, so they are made again from this test's
 * Application.
 */
public final class AppState {
    private static List<Class<?>> sClasses;

    private AppState() {
    }

    public static void reset() throws Exception {
        for (Class<?> type : appClasses()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && field.getType().getName().startsWith("com.gartador.")
                        && !field.getType().getName().equals("com.gartador.focus.FocusApplication")) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Material's snackbar queue is static too: one that an earlier test left showing would hold back the next.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        // Allowed, so MainActivity asks for nothing.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** {@link #reset()}, then a local user (id 7) is signed in, with no server behind it. */
    public static void resetWithLocalUser() throws Exception {
        reset();
        User user = new User();
        user.setId(7L);
        UserManager.initCurrentUser(user);
    }

    private static List<Class<?>> appClasses() throws Exception {
        if (sClasses == null) {
            ClassLoader loader = AppState.class.getClassLoader();
            URL url = loader.getResource("com/gartador/focus/FocusApplication.class");
            Path root = Paths.get(url.toURI()).getParent().getParent().getParent().getParent();
            try (Stream<Path> files = Files.walk(root.resolve("com/gartador"))) {
                List<String> names = files.map(p -> root.relativize(p).toString())
                        .filter(n -> n.endsWith(".class"))
                        .map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.'))
                        .collect(Collectors.toList());
                List<Class<?>> classes = new java.util.ArrayList<>();
                for (String name : names) {
                    classes.add(Class.forName(name, false, loader));
                }
                sClasses = classes;
            }
        }
        return sClasses;
    }
}
