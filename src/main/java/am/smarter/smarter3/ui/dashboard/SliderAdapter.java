/*
 * Adapts a list of strings to row views for a selector. The count and the items come straight from
 * the list, which is held by reference, so changes to it show once the adapter is told the data
 * changed.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import java.util.List;

/**
 * Rows for a SelectorView: one inflated row per string, its text in the row's tvTitle.
 */
public class SliderAdapter extends BaseAdapter {

    private final List<String> items;
    @LayoutRes
    private final int layoutId;

    /**
     * Rows use the plain slider_item layout.
     */
    public SliderAdapter(List<String> items) {
        this(items, R.layout.slider_item);
    }

    /**
     * @param layoutId a row layout containing a TextView with id tvTitle
     */
    public SliderAdapter(List<String> items, @LayoutRes int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused and only its text is reset. Inflating with attachToRoot false
        // lets the parent add the view itself.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        TextView title = view.findViewById(R.id.tvTitle);
        title.setText(items.get(position));
        return view;
    }
}
