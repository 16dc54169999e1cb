/*
 * Shows reported issues from a list of string maps, one row each with id, description, location,
 * date-time, status and an image loaded from a link. The map keys are the static constants on the
 * issue-reporting activity. Rows are display-only, since the holder sets no click listener. Each
 * bind overwrites the shared resultp field with the row being bound.
 */
package i2i.date.waste_management.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import i2i.date.waste_management.R;
import i2i.date.waste_management.iDate_ShootandShare;
import i2i.date.waste_management.preferences.Preferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewAdapter_Issues extends RecyclerView.Adapter<RecyclerViewAdapter_Issues.ViewHolder> {

    public Preferences prefs;
    LayoutInflater inflater;
    View view;
    HashMap<String, String> resultp = new HashMap<String, String>();
    ArrayList<HashMap<String, String>> arraylist_cobilist = new ArrayList<HashMap<String, String>>();
    Context context;
    ArrayList<HashMap<String, String>> data;

    public  RecyclerViewAdapter_Issues(Context context, ArrayList<HashMap<String, String>> data){
        this.context = context;
        this.data=data;
        prefs = new Preferences(context);

    }

    @Override
    public RecyclerViewAdapter_Issues.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        prefs = new Preferences(context);
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_issue,parent,false);
        return new RecyclerViewAdapter_Issues.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter_Issues.ViewHolder holder, int position) {


        // A key missing from the map gives null, which the text views show as empty text.
        resultp = data.get(position);
        holder.tv_issueid.setText(resultp.get(iDate_ShootandShare.issueid));
        holder.tv_issuename.setText(resultp.get(iDate_ShootandShare.issuename));
        holder.tv_location.setText(resultp.get(iDate_ShootandShare.location));
        holder.tv_datetime.setText(resultp.get(iDate_ShootandShare.datetime));
        holder.tv_status.setText(resultp.get(iDate_ShootandShare.issuestatus));
        // Joining with "" turns a missing link into the text "null", which is four characters
        // long, so it fails the length check below and the row shows the no-image drawable.
        holder.string_imagelink = "" + resultp.get(iDate_ShootandShare.imagelink);

        // A link of five characters or fewer counts as absent; longer text goes to Picasso as it
        // is.
        if (holder.string_imagelink.length() > 5) {

            try {
                // Picasso loads the image in the background and shows the launcher icon until it
                // arrives, or drawable_noimage if the load fails. The catch only covers errors
                // thrown while the request is being built.
                Picasso.with(context).load(holder.string_imagelink)
                        .placeholder(R.drawable.ic_launcher)
                        .error(R.drawable.drawable_noimage)
                        .into(holder.imageView_issueimage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Setting the image here also replaces any picture that a recycled holder still shows
            // from an earlier row.
            holder.imageView_issueimage.setImageResource(R.drawable.drawable_noimage);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_issueid = (TextView)itemView.findViewById(R.id.textview_issueid);
        TextView tv_issuename = (TextView)itemView.findViewById(R.id.textview_issuedesc);
        TextView tv_location = (TextView)itemView.findViewById(R.id.textview_location);
        TextView tv_datetime = (TextView)itemView.findViewById(R.id.textview_datetime);
        TextView tv_status= (TextView)itemView.findViewById(R.id.textview_status);
        ImageView imageView_issueimage = (ImageView)itemView.findViewById(R.id.imageview_issue);
        /**
         * Holds the link bound last to this holder, so each row keeps its own copy.
         */
        String string_imagelink = "";
        String string_status = "";
        public ViewHolder(View itemView) {
            super(itemView);
        }
        }
}
