// Stand-in for AndroidX FragmentFactory (androidx.fragment, an AAR off the class path): makes a
// fragment of the named class through its no-argument constructor.
package androidx.fragment.app;

public class FragmentFactory {
    public Fragment instantiate(ClassLoader classLoader, String className) {
        try {
            return (Fragment) classLoader.loadClass(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to instantiate fragment " + className, e);
        }
    }
}
