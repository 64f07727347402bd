// Stand-in for the YouTube Android Player API (not served; plays from YouTube): an empty fragment.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment {
}
