// Stand-in for an obfuscated outside logger (com.a.a.f.c, plain): b(String) writes one debug line.
package com.a.a.f;

import android.util.Log;

public class c {
    public static void b(String msg) {
        Log.d("c", msg);
    }
}
