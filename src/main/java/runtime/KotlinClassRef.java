package runtime;

/** A reference to a class, as Kotlin code names one; jClass is the Java class. */
public final class KotlinClassRef {
    public final Class jClass;

    public KotlinClassRef(Class jClass) {
        this.jClass = jClass;
    }
}
