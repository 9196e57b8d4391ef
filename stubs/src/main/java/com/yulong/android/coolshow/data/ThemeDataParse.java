package com.yulong.android.coolshow.data;

import java.io.Serializable;

/**
 * Stand-in for Coolpad's theme-store app type (an OEM program, not rebuilt): the theme entry the
 * store's detail page is opened with.
 */
public class ThemeDataParse {
    public static class ThemeEntry implements Serializable {
        private long cpid;

        public void setCpid(long cpid) {
            this.cpid = cpid;
        }
    }
}
