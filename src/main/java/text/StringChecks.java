package text;

import kotlin.text.StringsKt;

public final class StringChecks {
    /** True when the string is empty or holds only white space, as kotlin-stdlib decides. */
    public static boolean isBlank(String string) {
        return StringsKt.isBlank(string);
    }
}
