/*
 * Inflates the splash layout and adds no behaviour of its own; when it appears and when it goes is
 * set by the code that adds and removes it.
 */
package me.a7med.arabiclyrics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Covers the screen while MainActivity prepares the database.
 */
public class Splash extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False keeps the view out of the container here, since the fragment manager attaches the
        // returned view itself.
        return inflater.inflate(R.layout.splash, container, false);
    }
}
