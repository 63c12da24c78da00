/*
 * Hook matching the Activity onActivityResult callback: request code, result code, returned
 * Intent.
 */
package com.velberia.wordback.interfaces;

import android.content.Intent;

/**onActivityResult*/
public interface IOnActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
