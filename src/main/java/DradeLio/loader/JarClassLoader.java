package DradeLio.loader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Class loader for the classes and resources that JarFile reads out of a JAR. Classes are kept
 * as bytes and defined in this loader; other entries are served by getResourceAsStream.
 */
public class JarClassLoader extends ClassLoader {

    /**
     * The loader JarFile.main puts the JAR into.
     */
    public static JarClassLoader ourLoader = new JarClassLoader();

    // class name -> byte[]
    private Hashtable m_classBytes = new Hashtable();
    // resource name -> byte[]
    private Hashtable m_resources = new Hashtable();

    public JarClassLoader() {
        // Parent delegation comes first, so a class the parent can load is never defined from JAR
        // bytes.
        super(JarClassLoader.class.getClassLoader());
    }

    /**
     * JarFile names each class entry here and each JAR file it has read (addLoadedFile); nothing
     * asks for them again.
     */
    public void putClassResource(String name, String mime) {
    }

    public void putLocalResource(String name, byte[] data, String mime) {
        m_resources.put(name, data);
    }

    public void addLoadedFile(String canonicalPath) {
    }

    /**
     * Defines the class now when it can be. A JAR may hold a class before its superclass; such a
     * class stays kept as bytes and is defined when it is first loaded, after the whole JAR is in.
     */
    public Class defineClassFromBytes(String className, byte[] bytes) {
        // The bytes are stored before loadClass, because findClass looks them up here.
        m_classBytes.put(className, bytes);
        try {
            return loadClass(className);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }

    /**
     * The bytes stay in the table after the class is defined. A repeated loadClass finds the
     * loaded class first, so it is not defined twice.
     */
    protected synchronized Class findClass(String name) throws ClassNotFoundException {
        byte[] bytes = (byte[]) m_classBytes.get(name);
        if (bytes == null)
            throw new ClassNotFoundException(name);
        return defineClass(name, bytes, 0, bytes.length);
    }

    /**
     * Entries of the JAR first, then the parent's resources.
     */
    public InputStream getResourceAsStream(String name) {
        // A JAR entry hides a parent resource of the same name.
        byte[] bytes = (byte[]) m_resources.get(name);
        if (bytes != null)
            return new ByteArrayInputStream(bytes);
        return super.getResourceAsStream(name);
    }
}
