/*
 * Callback through which list fragments pass a tapped row and its source tag to the host.
 */
package me.a7med.arabiclyrics;

public interface OnFragmentInteractionListener {
 void onFragmentMessage(String TAG, Singers data);
}
