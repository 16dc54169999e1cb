/*
 * Feeds a list view from a list of strings. The row count comes from the list size, and every row
 * shows the same fixed drawable.
 */
package i2i.date.waste_management.getset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import i2i.date.waste_management.R;

import java.util.ArrayList;

public class GetSetImage extends ArrayAdapter<String> {

	/**
	 * Keeps the caller's list reference. The ArrayAdapter superclass also receives that same list.
	 */
	ArrayList<String> prdctlist;
	int Resource;
	/**
	 * Reused across getView calls and overwritten on each one, so it only holds the last row's
	 * holder.
	 */
	ViewHolder2 holder;
	LayoutInflater vi;

	public GetSetImage(Context context, int resource, ArrayList<String> objects) {
		super(context, resource, objects);
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		prdctlist = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when no recycled view is offered. Recycled rows carry their
		// holder in the tag, which avoids running findViewById again.
		if (convertView == null) {
			holder = new ViewHolder2();

			convertView = vi.inflate(Resource, null);
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.img_proerty);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		// Sets the same icon on every row, whatever the position, so the strings in the list never
		// appear.
		holder.imageview.setImageResource(R.drawable.ic_launcher);

		return convertView;
	}

	static class ViewHolder2 {
		public ImageView imageview;

	}
}
