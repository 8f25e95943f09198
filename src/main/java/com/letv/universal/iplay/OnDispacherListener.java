/*
 * Callback that receives video information packed into a Bundle.
 */
package com.letv.universal.iplay;

import android.os.Bundle;

public interface OnDispacherListener {
    public void onSetVideoInfo(Bundle bundle);
}
