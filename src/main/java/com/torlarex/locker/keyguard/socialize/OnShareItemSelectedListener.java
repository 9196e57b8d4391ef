/*
 * Receives the ShareTarget picked in a share chooser. ShareChooserDialog keeps one of these.
 */
package com.torlarex.locker.keyguard.socialize;

public interface OnShareItemSelectedListener {
    void onShareItemSelected(ShareTarget target);
}
