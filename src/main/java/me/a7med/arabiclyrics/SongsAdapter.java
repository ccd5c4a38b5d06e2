/*
 * Shows song and singer pairs in list rows and narrows them by typed text. The three-argument
 * constructor keeps two copies of the given list: OriginalList stays as the full set, and
 * FilteredList is what getCount, getItem and getView read. getFilter creates one ValueFilter on
 * first use. Its performFiltering builds matches from a snapshot of OriginalList, and its
 * publishResults replaces FilteredList on the UI thread. Both fonts and both text sizes are loaded
 * once here and reapplied to every row.
 */
package me.a7med.arabiclyrics;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SongsAdapter extends ArrayAdapter<Singers> implements Filterable {
    static class ListHolder {
        TextView songText;
        TextView singerText;
    }

    ValueFilter valueFilter;
    ArrayList<Singers> OriginalList = null;
    ArrayList<Singers> FilteredList = null;
    Typeface tf;
    Typeface tf2;
    float listrow_one;
    float listrow_two;

    public SongsAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public SongsAdapter(Context context, int resource,List<Singers> list) {
        super(context, resource, list);
        this.OriginalList = new ArrayList<Singers>(list);
        this.FilteredList = new ArrayList<Singers>(list);
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/DroidKufi-Regular.ttf");
        tf2 = Typeface.createFromAsset(context.getAssets(), "fonts/DroidKufi-Bold.ttf");

        // getDimension returns pixels, so dividing by density turns the size back into dp units.
        // getView then applies that number as sp. For example, 32px at density 2 gives 16.
        listrow_one = context.getResources().getDimension(R.dimen.listrow_one) / context.getResources().getDisplayMetrics().density;
        listrow_two = context.getResources().getDimension(R.dimen.listrow_one) / context.getResources().getDisplayMetrics().density;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ListHolder holder = null;
        // Reads FilteredList rather than the base adapter's list, so positions line up with
        // getCount after filtering.
        Singers singer = FilteredList.get(position);
        // A recycled row already carries its ListHolder in its tag. Only a new row pays for
        // inflation and findViewById.
        if(row == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(R.layout.songs_row, null);
            holder = new ListHolder();
            holder.songText = (TextView) row.findViewById(R.id.songsongsrow);
            holder.singerText = (TextView) row.findViewById(R.id.singersongrow);
            row.setTag(holder);
        } else {
            holder = (ListHolder)row.getTag();
        }

        holder.songText.setText(singer.getSong());
        holder.singerText.setText(singer.getSinger());

        holder.songText.setTypeface(tf2);
        holder.singerText.setTypeface(tf);
        holder.songText.setTextSize(TypedValue.COMPLEX_UNIT_SP, listrow_one);
        holder.singerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, listrow_two);

        return row;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null)
            valueFilter = new ValueFilter();
        return valueFilter;
    }

    @Override
    public int getCount() {
        // The list view asks for this count, so it shows only the current matches.
        return FilteredList.size();
    }

    @Override
    public Singers getItem(int position) {
        return FilteredList.get(position);
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint skips matching and returns OriginalList itself, which
            // restores the full set.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Singers> matches = new ArrayList<Singers>();
                ArrayList<Singers> snapshot = new ArrayList<>();
                // Copying under a lock lets the loop below walk a stable list while the UI thread
                // keeps working.
                synchronized (this) {
                    snapshot.addAll(OriginalList);
                }
                for (int i = 0; i < snapshot.size(); i++) {
                    Singers elem = snapshot.get(i);
                    // Matching is case-sensitive. A row matches when its song contains the text,
                    // or its singer starts with it. For example, "lo" matches the song "Hello" but
                    // not the singer "Louis".
                    if (snapshot.get(i).getSong().startsWith(constraint.toString()) || snapshot.get(i).getSinger().startsWith(constraint.toString()) || snapshot.get(i).getSong().contains(constraint.toString()))
                        matches.add(elem);

                }
                results.count = matches.size();
                results.values = matches;

            } else {
                synchronized (this) {
                    results.count = OriginalList.size();
                    results.values = OriginalList;
                }
            }
            return results;

        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            FilteredList = (ArrayList<Singers>) results.values;
            // When there are zero matches, the adapter reports the data invalidated instead of
            // changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

}
