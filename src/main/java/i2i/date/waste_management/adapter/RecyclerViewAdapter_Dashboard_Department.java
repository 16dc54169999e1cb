/*
 * Shows one row per department from a JSON array, each with its id, its name and a "Met"
 * percentage drawn as an animated circular progress. Binding reads the fields straight from the
 * array by position. Tapping a row reads the values back from that row's own text views and
 * replays the progress animation. It then asks the hosting dashboard activity to load that
 * department's data, so the context passed in must be that activity.
 */
package i2i.date.waste_management.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.eralp.circleprogressview.CircleProgressView;

import i2i.date.waste_management.R;
import i2i.date.waste_management.iDate_Dashboard;
import i2i.date.waste_management.preferences.Preferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class RecyclerViewAdapter_Dashboard_Department extends RecyclerView.Adapter<RecyclerViewAdapter_Dashboard_Department.ViewHolder> {

    public Preferences prefs;
    LayoutInflater inflater;
    View view;
    HashMap<String, String> resultp = new HashMap<String, String>();
    ArrayList<HashMap<String, String>> arraylist_cobilist = new ArrayList<HashMap<String, String>>();
    Context context;
    /**
     * Backing array; each element needs DepartmentId, DepartmentName and Met, and its length is
     * the item count.
     */
    JSONArray data;

    public  RecyclerViewAdapter_Dashboard_Department(Context context, JSONArray data){

        this.context = context;
        this.data=data;
        prefs = new Preferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        prefs = new Preferences(context);
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_dashboard_department,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // A missing key throws JSONException, caught below, and the recycled holder then keeps
            // whatever an earlier row put in it.
            String departmentId = data.getJSONObject(position).getString("DepartmentId");
            String DepartmentName = data.getJSONObject(position).getString("DepartmentName");
            String Percentage = data.getJSONObject(position).getString("Met");
            // Met must be numeric text, e.g. "75.5" gives 75.5f; non-numeric text throws
            // NumberFormatException, which the JSONException catch does not take.
            Float Floatpercentage = Float.parseFloat(Percentage);

            holder.tv_departmentid.setText(departmentId);
            String shownName=DepartmentName;
            // The name can arrive HTML-escaped; only this exact "M&amp;E" form is turned back into
            // "M&E", and any other entity is shown as it is.
            if(DepartmentName.equals("M&amp;E")){
                shownName="M&E";
            }
            holder.tv_departmentname.setText(shownName);
            holder.tv_met.setText(Percentage);

            holder.circleProgressView_progress.setTextEnabled(true);
            holder.circleProgressView_progress.setInterpolator(new AccelerateDecelerateInterpolator());
            holder.circleProgressView_progress.setStartAngle(270);
            // Animates the circle to the parsed percentage over 2500 ms.
            holder.circleProgressView_progress.setProgressWithAnimation(Floatpercentage, 2500);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Field initializers run after super(itemView) in the constructor, so itemView is already
         * set when these lookups execute.
         */
        TextView tv_departmentid = (TextView)itemView.findViewById(R.id.textview_departmentid);
        TextView tv_departmentname = (TextView)itemView.findViewById(R.id.textview_department);
        TextView tv_met = (TextView)itemView.findViewById(R.id.textview_met);
        CircleProgressView circleProgressView_progress=(CircleProgressView)itemView.findViewById(R.id.circle_progress_view);

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Values come from the tapped row's text views, not from the array, so they are what
            // the last bind wrote; Met is parsed again from its displayed text.
            String dept_id = ((TextView)v.findViewById(R.id.textview_departmentid)).getText().toString() ;
            String dept_name = ((TextView) v.findViewById(R.id.textview_department)).getText().toString();
            Float Floatpercentage = Float.parseFloat(((TextView) v.findViewById(R.id.textview_met)).getText().toString());

            circleProgressView_progress.setTextEnabled(true);
            circleProgressView_progress.setInterpolator(new AccelerateDecelerateInterpolator());
            circleProgressView_progress.refreshDrawableState();
            circleProgressView_progress.setStartAngle(270);
            // Setting 0 and then the percentage, each over 2500 ms, replays the fill on every tap
            // before the host activity is told to load the department.
            circleProgressView_progress.setProgressWithAnimation(0, 2500);
            circleProgressView_progress.setProgressWithAnimation(Floatpercentage, 2500);
            ((iDate_Dashboard) context).LoadDashboardData(dept_id,dept_name);

        }
    }
}
