/*
 * Adapts singer rows to a list with live search. The constructor keeps a full copy of the rows and
 * a visible copy, and loads fonts and text sizes once. getCount, getItem and getView all read the
 * visible list, so the list shows only what the last filter pass left. ValueFilter matches the
 * full copy against the query on a worker thread, then swaps the visible list on the main thread
 * and notifies the list.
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

public class SingersAdapter extends ArrayAdapter<Singers> implements Filterable{
	
	ValueFilter valueFilter;
    /**
     * Copied once from the constructor's items; every filter pass starts from it.
     */
    ArrayList<Singers> OriginalList = null;
    /**
     * This is the list the ListView sees. After an empty query it becomes the same object as
     * OriginalList.
     */
    ArrayList<Singers> FilteredList = null;
    Typeface tf,tf2;
    float listrow_one,listrow_two;
    
    /**
     * Lists, fonts and sizes are set only by the three-argument constructor.
     */
    public SingersAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
	public SingersAdapter(Context context, int resource, List<Singers> items) {
		super(context, resource, items);
        OriginalList = new ArrayList<Singers>(items);
        FilteredList = new ArrayList<Singers>(items);
        tf 		=  Typeface.createFromAsset(context.getAssets(),"fonts/DroidKufi-Regular.ttf");
        tf2    =  Typeface.createFromAsset(context.getAssets(),"fonts/DroidKufi-Bold.ttf");
        // Pixels divided by density give the declared value, which getView applies as sp.
        listrow_one = context.getResources().getDimension(R.dimen.listrow_one) / context.getResources().getDisplayMetrics().density;
        listrow_two = context.getResources().getDimension(R.dimen.listrow_one) / context.getResources().getDisplayMetrics().density;
	}
	/**
	 * Stored in each row view's tag, so recycled rows skip the findViewById lookups.
	 */
	static class ListHolder {
        TextView singerView;
        TextView songsCountView;
        
    }
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ListHolder holder;
        // Rows are taken from the filtered list rather than ArrayAdapter's own item list, so
        // positions match getCount.
        Singers s = FilteredList.get(position);

        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.singers_row, null);
            
            holder = new ListHolder();
            holder.singerView = (TextView) v.findViewById(R.id.singertextview);
            holder.songsCountView = (TextView) v.findViewById(R.id.songscounttextview);
          
            v.setTag(holder);
        }else {
        	
            holder = (ListHolder) v.getTag();
        
        }
        holder.singerView.setText(s.getSinger());
        // The count is shown followed by a fixed label.
        holder.songsCountView.setText(s.getSongscount() + " أغنية");
		holder.singerView.setTypeface(tf2);
		holder.songsCountView.setTypeface(tf);
		holder.singerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, listrow_one); 
		holder.songsCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, listrow_two);
        return v;
    }
	
	public Filter getFilter() {
     // Created once on first use and reused by every later filter call.
     if(valueFilter == null) {
         valueFilter = new ValueFilter();
     }

     return valueFilter;
 }

	@Override
  public int getCount() {
      return FilteredList.size();
  }

	@Override
  public Singers getItem(int position) {
      return FilteredList.get(position);
  }

	private class ValueFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();

			// Any singer whose name contains the query is kept, since startsWith is a special case
			// of contains. Matching is case-sensitive, so "ab" keeps "abc" and "cab" but not
			// "Abc". A null or empty query restores the full list.
			if (constraint != null && constraint.length() > 0) {
				ArrayList<Singers> matches = new ArrayList<Singers>();
				ArrayList<Singers> snapshot = new ArrayList<Singers>();
				// performFiltering runs on a worker thread, so the rows are copied out before
				// looping.
				synchronized (this) {
					snapshot.addAll(OriginalList);
				}

				for (int i = 0; i < snapshot.size(); i++) {

					Singers singer = snapshot.get(i);
					if (snapshot.get(i).getSinger().startsWith(constraint.toString())) {
						matches.add(singer);
					} else if (snapshot.get(i).getSinger().contains(constraint.toString())){
						matches.add(singer);
					}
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

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// publishResults runs on the main thread. No matches invalidates the list; otherwise
			// it is told to redraw.
			FilteredList = (ArrayList<Singers>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
