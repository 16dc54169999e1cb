/*
 * Lists equipment templates from a list of string maps, one header row per template. Each row
 * shows the template and equipment ids and names plus a guid, and is tinted by the template's
 * name. The map keys are the static constants on the template activity. Tapping a row reads those
 * values back from its text views and stores them in preferences. It then opens the equipment list
 * activity with the entity id given to the constructor.
 */
package i2i.date.waste_management.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import i2i.date.waste_management.R;
import i2i.date.waste_management.iDate_EquipmentList;
import i2i.date.waste_management.iDate_EquipmentTemplate;
import i2i.date.waste_management.preferences.Preferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewAdapter_EquipmentTemplate extends RecyclerView.Adapter<RecyclerViewAdapter_EquipmentTemplate.ViewHolder> {

    public Preferences prefs;
    LayoutInflater inflater;
    View view;
    public static String cobiid = "cobiid";
    public static String cobivalue = "cobivalue";
    public static String cobidate = "cobidate";
    public static String cobino = "cobino";
    HashMap<String, String> resultp = new HashMap<String, String>();
    ArrayList<HashMap<String, String>> arraylist_cobilist = new ArrayList<HashMap<String, String>>();
    Context context;
    /**
     * Each map is one row; its size is the item count.
     */
    ArrayList<HashMap<String, String>> data;
    String string_locationid = "";
    View customView;
    /**
     * One entity id for the whole adapter, passed unchanged to every activity that a row tap
     * opens.
     */
    String aEntityId;
    public  RecyclerViewAdapter_EquipmentTemplate(Context context, ArrayList<HashMap<String, String>> data,String aEntityId){

        this.context = context;
        this.data = data;
        prefs = new Preferences(context);
        this.aEntityId = aEntityId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        prefs = new Preferences(context);
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_equipment_header,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {




        // resultp is a shared field, so each bind overwrites it; after binding, it holds the row
        // bound most recently, not the one the user sees.
        resultp = data.get(position);
        // A key missing from the map gives null, which a TextView shows as empty text.
        holder.tv_templateid.setText(resultp.get(iDate_EquipmentTemplate.templateid));
        holder.tv_templatename.setText(resultp.get(iDate_EquipmentTemplate.templatename));
        holder.tv_equipmentid.setText(resultp.get(iDate_EquipmentTemplate.EquipmentID));
        holder.tv_equipmentname.setText(resultp.get(iDate_EquipmentTemplate.EquipmentName));
        // The guid is displayed so that the tap handler can read it back into preferences; it is
        // the only route the guid takes from the data to a tap.
        holder.tv_guid.setText(resultp.get(iDate_EquipmentTemplate.guid));

        // Null or empty template names get the layout's default color, and so does a name that
        // matches none of the cases below, not the color of a template this row showed before.
        holder.Rv_backColor.setBackgroundColor(ContextCompat.getColor(context, R.color.row_default));
        // Names are compared ignoring case, so "dry waste" and "DRY WASTE" both give dark blue;
        // the first matching case wins.
        if((resultp.get(iDate_EquipmentTemplate.templatename)!=null)&&(resultp.get(iDate_EquipmentTemplate.templatename).length()>0)){
           if(resultp.get(iDate_EquipmentTemplate.templatename).equalsIgnoreCase("Dry Waste")){
               holder.Rv_backColor.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_blue));
           }else  if(resultp.get(iDate_EquipmentTemplate.templatename).equalsIgnoreCase("Wet Waste")){
               holder.Rv_backColor.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_green));
           }else  if(resultp.get(iDate_EquipmentTemplate.templatename).equalsIgnoreCase("Sanitary Waste")){
               // Sanitary Waste and Solid Waste share the same red.
               holder.Rv_backColor.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
           }else  if(resultp.get(iDate_EquipmentTemplate.templatename).equalsIgnoreCase("Solid Waste")){
               holder.Rv_backColor.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
           }else  if(resultp.get(iDate_EquipmentTemplate.templatename).equalsIgnoreCase("Sambar Waste")){
               holder.Rv_backColor.setBackgroundColor(ContextCompat.getColor(context, R.color.soil_brown));
           }else  if(resultp.get(iDate_EquipmentTemplate.templatename).equalsIgnoreCase("Rejects")){
               holder.Rv_backColor.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
           }else  if(resultp.get(iDate_EquipmentTemplate.templatename).equalsIgnoreCase("Paper")){
               holder.Rv_backColor.setBackgroundColor(ContextCompat.getColor(context, R.color.paper));
           }else  if(resultp.get(iDate_EquipmentTemplate.templatename).equalsIgnoreCase("Glass")){
               holder.Rv_backColor.setBackgroundColor(ContextCompat.getColor(context, R.color.glass));
           }else  if(resultp.get(iDate_EquipmentTemplate.templatename).equalsIgnoreCase("Plastic")){
               holder.Rv_backColor.setBackgroundColor(ContextCompat.getColor(context, R.color.plastic));
           }else  if(resultp.get(iDate_EquipmentTemplate.templatename).equalsIgnoreCase("Metal")){
               holder.Rv_backColor.setBackgroundColor(ContextCompat.getColor(context, R.color.metal));
           }else  if(resultp.get(iDate_EquipmentTemplate.templatename).equalsIgnoreCase("Semi Sorted Dry Waste")){
               holder.Rv_backColor.setBackgroundColor(ContextCompat.getColor(context, R.color.semi_sorted));
           }else  if(resultp.get(iDate_EquipmentTemplate.templatename).equalsIgnoreCase("Count of Employees")){
               holder.Rv_backColor.setBackgroundColor(ContextCompat.getColor(context, R.color.count_employee));
           }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Only tv_equipmentid gets an initializer in this declaration, bound to the
         * text_categoryid view; the other two names in it stay null.
         */
        TextView tv_categoryid,tv_categoryname,tv_equipmentid = (TextView)itemView.findViewById(R.id.text_categoryid);
        /**
         * The equipment name is shown in the view with the category-name id, and onClick reads it
         * from that same id, so binding and tap handling must keep the same view ids.
         */
        TextView tv_equipmentname = (TextView)itemView.findViewById(R.id.text_categoryname);
        TextView tv_templateid = (TextView)itemView.findViewById(R.id.text_templateid);
        TextView tv_templatename = (TextView)itemView.findViewById(R.id.text_templatename);
        TextView tv_guid = (TextView)itemView.findViewById(R.id.text_guid);
        RelativeLayout Rv_backColor = (RelativeLayout)itemView.findViewById(R.id.Rv_backColor);

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each value is read from the tapped row's views rather than from data, so it is
            // whatever the last bind displayed there.
            String string_templateid = ((TextView)v.findViewById(R.id.text_templateid)).getText().toString();
            String string_templatename = ((TextView) v.findViewById(R.id.text_templatename)).getText().toString();
            String string_equipmentid = ((TextView) v.findViewById(R.id.text_categoryid)).getText().toString();
            String string_equipmentname = ((TextView)v.findViewById(R.id.text_categoryname)).getText().toString();
            String string_guid = ((TextView)v.findViewById(R.id.text_guid)).getText().toString();

            // These keys are written before the activity starts, and each tap overwrites the
            // values stored by the one before.
            prefs.setString("SP_TemplateID", string_templateid);
            prefs.setString("SP_TemplateName", string_templatename);
            prefs.setString("SP_EquipmentId", string_equipmentid);
            prefs.setString("SP_EquipmentName", string_equipmentname);
            prefs.setString("Current_GUID", string_guid);

            // The entity id goes as an intent extra rather than a preference.
            Intent intent = new Intent(context, iDate_EquipmentList.class);
            intent.putExtra("aEntityId",aEntityId);
            // If the equipment list activity is already in the task, the activities above it are
            // closed rather than a second copy being pushed on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
