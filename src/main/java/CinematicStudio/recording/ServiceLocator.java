/*
 * Finds, for a requested type, the class in this package bound to it for the running server
 * version, and returns a new instance of it. resolve checks the bound cache; otherwise find scans
 * the .class names that listFiles gives for each root the loader reports. It filters each file's
 * bytes as text and only then loads a candidate, without initializing it, to read its NmsBinding.
 */
package CinematicStudio.recording;

import dev.lone.CinematicStudio.Main;

import java.io.File;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;

/**
 * Finds the version-specific implementation of a type: the class of this package whose
 * {@link NmsBinding} names that type and the running server's version. Class files are read as
 * bytes first, so other versions' classes are never loaded.
 */
public class ServiceLocator
{
    /**
     * The class found for each type, so the class files are read once.
     */
    private static final Map<Class<?>, Class<?>> bound = new ConcurrentHashMap<>();

    /**
     * Returns null when nothing matches or when scanning or construction throws, logging the
     * exception in the latter case. A miss isn't cached, so later calls for that type scan again;
     * the bound class needs a no-argument constructor.
     */
    public static <T> T resolve(Class<T> type)
    {
        try
        {
            Class<?> clazz = bound.get(type);
            // The check and the put aren't atomic, so two threads can both scan; they load the
            // same class, so the second put changes nothing.
            if (clazz == null && (clazz = find(type)) != null)
                bound.put(type, clazz);
            return clazz != null ? type.cast(clazz.getDeclaredConstructor().newInstance()) : null;
        }
        catch (Exception e)
        {
            Main.logger.error("Failed to create the " + type.getSimpleName() + " implementation.", e);
            return null;
        }
    }

    private static Class<?> find(Class<?> type) throws Exception
    {
        // "1.21.1-R0.1-SNAPSHOT" is served by the classes bound to v1_21_1.
        String version = "v" + Bukkit.getBukkitVersion().split("-")[0].replace('.', '_');
        String folder = ServiceLocator.class.getPackageName().replace('.', '/');
        ClassLoader loader = ServiceLocator.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources(folder)))
        {
            for (String fileName : listFiles(url, folder))
            {
                byte[] bytes;
                try (InputStream in = loader.getResourceAsStream(folder + "/" + fileName))
                {
                    bytes = in.readAllBytes();
                }
                String constants = new String(bytes, StandardCharsets.ISO_8859_1);
                // ISO-8859-1 turns each byte into one char, so names in the class's constant pool
                // can be matched with contains. This cheap filter also lets near misses through
                // (v1_21_10 contains v1_21_1), and the exact check below rejects them.
                if (!constants.contains(NmsBinding.class.getSimpleName() + ";") || !constants.contains(version))
                    continue;
                // Passing false leaves static initializers unrun, so a candidate that is then
                // rejected executes none of its code.
                Class<?> clazz = Class.forName(ServiceLocator.class.getPackageName() + "." + fileName.replace(".class", ""), false, loader);
                NmsBinding binding = clazz.getAnnotation(NmsBinding.class);
                if (binding != null && binding.type() == type && binding.version().name().equals(version))
                    return clazz;
            }
        }
        return null;
    }

    /**
     * Returns bare names of .class files lying directly in folder. In a jar,
     * CinematicStudio/recording/Foo.class has its last slash at index 25, the folder's length, and
     * is kept, while CinematicStudio/recording/sub/Bar.class is dropped.
     */
    private static List<String> listFiles(URL url, String folder) throws Exception
    {
        List<String> names = new ArrayList<>();
        if (url.getProtocol().equals("jar"))
        {
            for (var entry : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries()))
            {
                String name = entry.getName();
                if (name.startsWith(folder + "/") && name.endsWith(".class") && name.lastIndexOf('/') == folder.length())
                    names.add(name.substring(folder.length() + 1));
            }
        }
        else
        {
            for (String name : new File(url.toURI()).list())
                if (name.endsWith(".class"))
                    names.add(name);
        }
        return names;
    }
}
