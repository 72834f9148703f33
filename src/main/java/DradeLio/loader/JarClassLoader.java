package DradeLio.loader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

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
    // resource name -> MIME type, class files included
    private Hashtable m_types = new Hashtable();
    private Vector m_loadedFiles = new Vector();

    public JarClassLoader() {
        super(JarClassLoader.class.getClassLoader());
    }

    public void putClassResource(String name, String mime) {
        m_types.put(name, mime);
    }

    public void putLocalResource(String name, byte[] data, String mime) {
        m_resources.put(name, data);
        m_types.put(name, mime);
    }

    public void addLoadedFile(String canonicalPath) {
        if (!m_loadedFiles.contains(canonicalPath))
            m_loadedFiles.addElement(canonicalPath);
    }

    /**
     * Defines the class now when it can be. A JAR may hold a class before its superclass; such a
     * class stays kept as bytes and is defined when it is first loaded, after the whole JAR is in.
     */
    public Class defineClassFromBytes(String className, byte[] bytes) {
        m_classBytes.put(className, bytes);
        try {
            return loadClass(className);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }

    protected synchronized Class findClass(String name) throws ClassNotFoundException {
        byte[] bytes = (byte[]) m_classBytes.get(name);
        if (bytes == null)
            throw new ClassNotFoundException(name);
        return defineClass(name, bytes, 0, bytes.length);
    }

    /**
     * Entries of the JAR first, class files included; then the parent's resources.
     */
    public InputStream getResourceAsStream(String name) {
        byte[] bytes = (byte[]) m_resources.get(name);
        if (bytes == null && m_types.containsKey(name) && name.endsWith(".class"))
            bytes = (byte[]) m_classBytes.get(name.substring(0, name.length() - 6).replace('/', '.'));
        if (bytes != null)
            return new ByteArrayInputStream(bytes);
        return super.getResourceAsStream(name);
    }
}
