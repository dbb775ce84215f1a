/*
 * Discovers classes in a package at run time. findClassNames looks where the given class was
 * loaded from, enumerating entries when that location is a JAR and listing the package directory
 * otherwise. findClasses loads each of those names through the same class's loader and keeps
 * subtypes of a base class. The other methods read the class path as URLs and split or join dotted
 * names as plain strings.
 */
package com.welneria.internal.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ClassFinder {
    public static <T> Collection<Class<T>> findClasses(
            Class from,
            String packageName,
            Class<T> baseClass
    ) throws IOException {
        Collection<Class<T>> results = new ArrayList<>();
        // The base class itself is skipped by name, and names that fail to load are dropped
        // silently; the unchecked cast holds because isAssignableFrom was checked first.
        for (String className : findClassNames(from, packageName)) {
            if (className.equals(baseClass.getName())) {
                continue;
            }

            try {
                // Loads through from's own loader, so names found in its code source resolve
                // against that same loader.
                Class<?> clazz = from.getClassLoader().loadClass(className);
                if (baseClass.isAssignableFrom(clazz)) {
                    results.add((Class<T>) clazz);
                }
            } catch (ClassNotFoundException e) {
                // ignore
            }
        }
        return results;
    }

    /**
     * Only top-level classes are returned, since names with '$' are skipped. In a JAR, any entry
     * below the package path matches, so subpackages are found too. On disk only the
     * package directory itself is listed.
     */
    public static Collection<String> findClassNames(
            Class from,
            String packageName
    ) throws IOException {
        List<String> results = new ArrayList<>();
        ClassLocation codeSource = ClassLocation.of(from);
        String packagePath = packageName.replace('.', '/');

        if (codeSource.isJar()) {
            // Inside a JAR — enumerate entries
            try (JarFile file = new JarFile(codeSource.getLocation(), false)) {
                Enumeration<JarEntry> entries = file.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    String entryName = entry.getName();

                    // The trailing slash in the prefix keeps package com/a from matching entries
                    // of com/ab.
                    if (!entry.isDirectory()
                            && entryName.startsWith(packagePath + "/")
                            && entryName.endsWith(".class")
                            && !entryName.contains("$")) {
                        // Removes the six characters of .class and turns separators into dots,
                        // e.g. com/a/B.class becomes com.a.B.
                        String className = entryName.substring(
                                0,
                                entryName.length() - 6
                        ).replace('\\', '.').replace('/', '.');
                        results.add(className);
                    }
                }
            }
        } else {
            // Loose .class files on disk
            File packageDir = new File(
                    codeSource.getLocation(),
                    packageName.replace('.', File.separatorChar)
            );
            if (packageDir.isDirectory()) {
                // listFiles returns null on an I/O error, which is treated like an empty
                // directory.
                for (File classFile : Objects.requireNonNullElse(
                        packageDir.listFiles(),
                        new File[0]
                )) {
                    String fileName = classFile.getName();
                    if (fileName.endsWith(".class") && !fileName.contains("$")) {
                        // Example: package com.a and file B.class give com.a.B.
                        String className = packageName + "." + fileName.substring(
                                0,
                                fileName.length() - 6
                        );
                        results.add(className);
                    }
                }
            }
        }

        return results;
    }

    public static URL[] getClassPathUrls() {
        // On Java 9 and later the system loader is no URLClassLoader, so the java.class.path
        // property is split instead.
        if (
                ClassLoader.getSystemClassLoader() instanceof URLClassLoader urlClassLoader
        ) {
            return urlClassLoader.getURLs();
        }
        else {
            String[] pathStrings = System.getProperty("java.class.path").split(
                    File.pathSeparator
            );
            URL[] urls = new URL[pathStrings.length];

            for (int i = 0; i < urls.length; ++i) {
                try {
                    // An entry that cannot become a URL is printed and leaves its slot in the
                    // array null.
                    urls[i] = new File(pathStrings[i]).toURI().toURL();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            return urls;
        }
    }

    private enum NameMode {
        PACKAGE,
        NAME
    }

    public static String join(String prefix, String name) {
        // The dot is added only for a non-empty prefix: join("", "A") gives A, join("p", "A")
        // gives p.A.
        return prefix + (!prefix.isEmpty() ? "." : "") + name;
    }

    public static String simpleName(String qualifiedName) {
        return splitName(qualifiedName, NameMode.NAME);
    }

    public static String packageName(String qualifiedName) {
        return splitName(qualifiedName, NameMode.PACKAGE);
    }

    private static String splitName(String className, NameMode mode) {
        // Splits at the last dot: a.b.C gives package a.b and name C; a name with no dot has
        // package "" and is its own simple name.
        int lastDot = className.lastIndexOf('.');

        return switch (mode) {
            case PACKAGE -> lastDot == -1
                    ? ""
                    : className.substring(0, lastDot);

            case NAME -> lastDot == -1
                    ? className
                    : className.substring(lastDot + 1);

            default -> throw new RuntimeException(mode.toString());
        };
    }
}
