/*
 * Receives a core's event or error code with an optional Bundle, often null.
 */
package com.letv.universal.iplay;

import android.os.Bundle;

public interface OnPlayStateListener {
    public void videoState(int event, Bundle bundle);

}
