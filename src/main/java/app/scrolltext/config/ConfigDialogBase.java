/*
 * A final subclass of d_2 whose constructor hands null and 0 to it.
 */
package app.scrolltext.config;

import androidx.appcompat.app.d_2;

public final class ConfigDialogBase extends d_2 {
    public static final int DEFAULT_VALUE = 0;

    protected ConfigDialogBase() {
        super(null, 0);
    }
}
