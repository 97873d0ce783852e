package runtime;

public final class ClassReflection {
    public static KotlinClassRef getKotlinClass(Class jClass) {
        return new KotlinClassRef(jClass);
    }
}
