/*
 * Result of a tube load, giving the fragment that shows the content.
 */
package com.kc.openset.video;

import androidx.fragment.app.Fragment;

public interface VideoContentResult {

    Fragment getFragment();
}
